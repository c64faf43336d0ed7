package app.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.view.ReadMoreTextView;

/**
 * Clickable text span. Kind 0 opens sign-up from the login screen; kind 1 only recolours read-more
 * links.
 */
public final class LinkSpan extends ClickableSpan {

    public int kind;
    public final KeyEvent.Callback target;

    /**
     * Always kind 1, with a ReadMoreTextView as target.
     */
    public LinkSpan(ReadMoreTextView target) {
        this(target, 1);
        kind = 1;
    }

    public LinkSpan(KeyEvent.Callback target, int kind) {
        // use kind = 0: login; kind = 1, readmore
        super();
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View widget) {
        switch (kind) {
            case 0:
                LoginActivity activity = ((LoginActivity) target);
                activity.startActivity(new Intent(activity, SignUpActivity.class));
                // The login screen is finished after sign-up starts, so it is not left in the back
                // stack.
                activity.finish();
                break;
            // Other kinds ignore clicks.
            default:
                break;
        }

    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        switch (kind) {
            // Uses the view's link colour and skips the default styling, so no underline is drawn.
            case 1:
                ReadMoreTextView textView = ((ReadMoreTextView) target);
                ds.setColor(textView.linkColor);
                break;
            // Other kinds get the standard link look.
            default:
                super.updateDrawState(ds);
        }

    }
}
