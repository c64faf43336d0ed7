package app.login;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.features.setting.SettingPageActivity;

/**
 * Links in the sign-up texts: kind 0 opens the terms of service page, 1 the privacy policy page,
 * and any other kind opens login in place of the sign-up screen.
 */
public final class SignUpLinkSpan extends ClickableSpan {

    public final int kind;
    public final SignUpActivity activity;

    public SignUpLinkSpan(SignUpActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        switch (kind) {
            case 0:
                SettingPageActivity.start(43216L, activity, activity.getString(R.string.misc_term_condition));
                break;
            case 1:
                SettingPageActivity.start(219797L, activity, activity.getString(R.string.signup_privacy_policy));
                break;
            default:
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                break;
        }
    }
}
