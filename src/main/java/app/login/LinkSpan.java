/*
 * Makes a span of text act as a navigation link whose action depends on kind. Only kind 0 has an
 * action; a click with any other kind is ignored.
 */
package app.login;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;

/**
 * Clickable text span. Kind 0 opens sign-up from the login screen.
 */
public final class LinkSpan extends ClickableSpan {

    public int kind;
    public final KeyEvent.Callback target;

    public LinkSpan(KeyEvent.Callback target, int kind) {
        // use kind = 0: login
        super();
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View widget) {
        switch (kind) {
            case 0:
                LoginActivity activity = ((LoginActivity) target);
                // Finishing the login activity after starting sign-up removes it from the back
                // stack, so pressing back from sign-up does not return to it.
                activity.startActivity(new Intent(activity, SignUpActivity.class));
                activity.finish();
                break;
            default:
                break;
        }

    }
}
