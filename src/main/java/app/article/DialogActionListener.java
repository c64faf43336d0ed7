/*
 * Handles a button press in an alert dialog, with kind choosing the host passed as target. Kind 0
 * treats target as ArticleDetailFragment and opens SignUpActivity from its activity; kind 1 and
 * any other kind close the LoginActivity or SignUpActivity given as target. Each branch dismisses
 * the dialog before acting.
 */
package app.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogActionListener(Object obj,int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity;
        switch (kind) {
            case 0:
                // The cast fails with ClassCastException when target does not match the kind.
                ArticleDetailFragment fragment = (ArticleDetailFragment)target;
                dialog.dismiss();
                Intent intent = new Intent((android.content.Context)fragment.getActivity(), SignUpActivity.class);
                fragment.getActivity().startActivity(intent);
                break;
            case 1:
                activity = (LoginActivity)target;
                activity.getClass();
                dialog.dismiss();
                activity.finish();
                break;
            default:
                activity = (SignUpActivity)target;
                activity.getClass();
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
