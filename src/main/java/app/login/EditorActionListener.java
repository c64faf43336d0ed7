/*
 * Routes the keyboard's Done action to the submit method of one of four auth screens, chosen by
 * kind: 0 change password, 1 login, 2 reset password, 3 sign-up. Other action ids and other kinds
 * do nothing.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorlevex.news.features.login.ChangePasswordActivity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.ResetPasswordActivity;
import com.lorlevex.news.features.login.SignUpActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final int kind;
    /**
     * Must be the activity that matches kind, since it is cast on each Done action and a mismatch
     * throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public EditorActionListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((ChangePasswordActivity) target).changePassword();
                }
                break;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((LoginActivity) target).login();
                }
                break;
            case 2:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((ResetPasswordActivity) target).resetPassword();
                }
                break;
            case 3:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((SignUpActivity) target).register();
                }
                break;
        }
        // Always false, so the event is not consumed and the editor's default Done handling still
        // runs.
        return false;
    }
}
