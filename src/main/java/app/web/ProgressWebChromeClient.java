package app.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.article.CommentFragment;

import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.articledetails.PartnerPostActivity;

/**
 * Chrome client shared by the web screens. kind picks the host: 1 CommentActivity, 2
 * CommentFragment, 3 LiveChatFragment, 4 PartnerPostActivity. The host's progress bar follows
 * the page load and is hidden once the page is loaded; the live chat has no progress bar.
 */
public final class ProgressWebChromeClient extends WebChromeClient {
    public final int kind;
    public final Object host;

    public ProgressWebChromeClient(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressBar progressBar;
        switch (kind) {
            case 1:
                progressBar = ((CommentActivity) host).progressBar;
                break;
            case 2:
                progressBar = ((CommentFragment) host).progressBar;
                break;
            case 4:
                progressBar = ((PartnerPostActivity) host).progressBar;
                break;
            default:
                super.onProgressChanged(view, newProgress);
                return;
        }
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
