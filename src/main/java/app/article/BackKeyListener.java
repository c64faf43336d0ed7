/*
 * Turns the back key on a web view into in-page history navigation for four kinds of host. Each
 * host exposes a public webView field. The stored host is cast to the class its kind names on the
 * first back press, so the caller must pair each kind with the matching host class.
 */
package app.article;

import android.view.KeyEvent;
import android.view.View;

import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.articledetails.PartnerPostActivity;

/**
 * Lets a web view consume the back key while it has history. kind selects the host type: 0
 * comments activity, 1 comments fragment, 2 live chat, others partner post.
 */
public final class BackKeyListener implements View.OnKeyListener {
    public final int kind;
    public final Object host;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        int kind = this.kind;
        Object host = this.host;

        // Every branch reacts only to ACTION_DOWN (0) of KEYCODE_BACK (4); the key-up event and
        // all other keys return false and pass on.
        switch (kind) {
            case 0:
                if (event.getAction() == 0 && keyCode == 4) {
                    CommentActivity activity = (CommentActivity) host;
                    // Returning true only when the web view has history consumes the press; at the
                    // first page, false lets the activity or fragment handle back in its usual
                    // way.
                    if (activity.webView.canGoBack()) {
                        activity.webView.goBack();
                        handled = true;
                    }
                }
                return handled;
            case 1:
                if (event.getAction() == 0 && keyCode == 4) {
                    CommentFragment fragment = (CommentFragment) host;
                    if (fragment.webView.canGoBack()) {
                        fragment.webView.goBack();
                        handled = true;
                    }
                }
                return handled;
            case 2:
                if (event.getAction() == 0 && keyCode == 4) {
                    LiveChatFragment page = (LiveChatFragment) host;
                    if (page.webView.canGoBack()) {
                        page.webView.goBack();
                        handled = true;
                    }
                }
                return handled;
            default:
                if (event.getAction() == 0 && keyCode == 4) {
                    PartnerPostActivity activity = (PartnerPostActivity) host;
                    if (activity.webView.canGoBack()) {
                        activity.webView.goBack();
                        handled = true;
                    }
                }
                return handled;
        }
    }

    public BackKeyListener(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }
}
