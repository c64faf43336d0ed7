/*
 * Decides which links a web view keeps and which leave the app. Only shouldOverrideUrlLoading
 * behaves differently by kind; the page start and finish callbacks reach WebViewClient for every
 * kind. For kind 3, and for kind 2 when the owner's commentCount is -1 or lower, mailto, tel and
 * social-network links are handed to other apps while all other links load in place. Kind 2 with a
 * commentCount of 0 or more sends every link to a Custom Tab; other kinds keep the default
 * WebViewClient handling.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.articledetails.PartnerPostActivity;

/**
 * One client shared by several screens. kind picks the behaviour and fixes the owner type: 2 needs
 * a CommentActivity, 3 a PartnerPostActivity. A wrong pairing throws ClassCastException at the
 * first cast.
 */
public final class AdWebViewClient extends WebViewClient {
    /**
     * Only 2 and 3 have their own branches; every other value falls to the default cases.
     */
    public final int kind;
    /**
     * Used to start activities and, for kind 2, to read commentCount on each link.
     */
    public final Object owner;

    public AdWebViewClient(Object owner,int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // All three branches make the same super call, so kind has no effect on page-start
        // handling.
        switch (kind) {
            case 2:
                super.onPageStarted(view, url, favicon);
                break;
            case 3:
                super.onPageStarted(view, url, favicon);
                break;
            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // As in onPageStarted, each branch reaches the superclass unchanged.
        switch (kind) {
            case 2:
                super.onPageFinished(view, url);
                break;
            case 3:
                super.onPageFinished(view, url);
                break;
            default:
                super.onPageFinished(view, url);
                break;
        }
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        switch (kind) {
            case 3:
                String uriString1 = request.getUrl().toString();
                Uri url = request.getUrl();
                // Checks run in the order mailto, tel, then host, and the first match wins;
                // returning true stops the WebView from loading the URL itself.
                if (url.toString().startsWith("mailto:")) {
                    final Intent intent = new Intent(Intent.ACTION_SENDTO, url);
                    try {
                        ((PartnerPostActivity) owner).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    // True is returned even when no activity can handle the intent, so the link is
                    // dropped rather than loaded in the page.
                    return true;
                } else if (url.toString().startsWith("tel:")) {
                    final Intent intent = new Intent(Intent.ACTION_DIAL, url);
                    try {
                        ((PartnerPostActivity) owner).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                } else if (url.getHost()!=null && (url.getHost().contains("youtube") || url.getHost().contains("twitter") || url.getHost().contains("facebook") || url.getHost().contains("instagram"))) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    try {
                        ((PartnerPostActivity) owner).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // False lets the WebView load every other link inside the page.
                return false;

            case 2:
                String uriString = request.getUrl().toString();
                Uri url2 = request.getUrl();
                // Checked before the scheme tests, so with commentCount 0 a tel:123 link goes to
                // launchUrl, while with commentCount -1 it reaches the dialer branch.
                if (((CommentActivity) owner).commentCount > -1) {
                    new CustomTabsIntent.Builder().build().launchUrl(((CommentActivity) owner), Uri.parse(uriString));
                    return true;
                } else if (url2.toString().startsWith("mailto:")) {
                    final Intent intent = new Intent(Intent.ACTION_SENDTO, url2);
                    try {
                        ((CommentActivity) owner).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                } else if (url2.toString().startsWith("tel:")) {
                    final Intent intent = new Intent(Intent.ACTION_DIAL, url2);
                    try {
                        ((CommentActivity) owner).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                } else if (url2.getHost()!=null && (url2.getHost().contains("youtube") || url2.getHost().contains("twitter") || url2.getHost().contains("facebook") || url2.getHost().contains("instagram"))) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, url2);
                    try {
                        ((CommentActivity) owner).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                } else return false;
            default:
                // Kinds other than 2 and 3 keep WebViewClient's default decision.
                return super.shouldOverrideUrlLoading(view, request);
        }

    }

}
