/*
 * Handles the two links on the comment screen: kind 0 opens the commenting policy page in the
 * settings screen, and any other kind opens the login activity. Both use the host activity passed
 * to the constructor as the context.
 */
package app.article;

import android.content.Intent;
import android.view.View;

import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.setting.SettingPageActivity;

public final class CommentClickListener implements View.OnClickListener {
    public final int kind;
    public final CommentActivity activity;

    @Override
    public final void onClick(View v) {
        CommentActivity activity = this.activity;
        switch (kind) {
            case 0:
                int defaultCount = CommentActivity.DEFAULT_COUNT;
                // The numeric id and title go straight to SettingPageActivity.start, with this
                // activity as the context.
                SettingPageActivity.start(3275587L, activity, "Commenting Policies and Regulations");
                return;

            default:
                int defaultLoginCount = CommentActivity.DEFAULT_COUNT;
                // An explicit intent targets LoginActivity, with no extras.
                Intent intentLogin = new Intent(activity, LoginActivity.class);
                activity.startActivity(intentLogin);
        }
    }

    public CommentClickListener(CommentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
