package app.article;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.WebNewsFragment;

/**
 * WebView client of a page shown in the app; the kind says whose. Kind 1: WebNewsFragment (a
 * category's web page, named pageName, e.g. "category/12/page"): its progress bar shows while a
 * page loads; http(s) links stay in the WebView, any other scheme (mail, phone, market, app
 * links) goes to the app that handles it.
 */
public final class ArticleWebViewClient extends WebViewClient {

    private static final String TAG = "ArticleWebViewClient";

    public final Fragment fragment;
    public final Context context;
    public final String pageName;
    public final FragmentActivity activity;
    public final String screenName;
    public final int kind;

    public ArticleWebViewClient(Fragment fragment, Context context, String pageName, FragmentActivity activity,
            String screenName, int kind) {
        this.fragment = fragment;
        this.context = context;
        this.pageName = pageName;
        this.activity = activity;
        this.screenName = screenName;
        this.kind = kind;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (kind == 1 && ((WebNewsFragment) fragment).progressBar != null) {
            ((WebNewsFragment) fragment).progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (kind == 1 && ((WebNewsFragment) fragment).progressBar != null) {
            ((WebNewsFragment) fragment).progressBar.setVisibility(View.GONE);
        }
        Log.d(TAG, pageName + " loaded " + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openOutside(request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openOutside(Uri.parse(url));
    }

    /** Hands a link of another scheme than http(s) to the app that handles it. */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + uri);
        }
        return true;
    }
}
