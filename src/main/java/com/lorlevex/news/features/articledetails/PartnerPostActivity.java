/*
 * Displays a partner or publisher page in a WebView, loaded either by URL or from HTML passed in
 * the intent. openPrivacyNotice and start pass a URL and a title, while openArticleData passes a
 * base URL and the markup. onCreate chooses the toolbar text, configures the WebView and loads
 * whichever source is present. The options menu hides test items, offers sharing and opens a
 * text-size dialog whose pre-checked choice follows textSizePercent. onDestroy detaches and
 * destroys the WebView created in onCreate.
 */
package com.lorlevex.news.features.articledetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;

import app.ads.AdWebViewClient;

import java.util.Objects;

import app.article.BackKeyListener;
import app.article.TextZoomClickListener;
import app.article.TextZoomDialogClickListener;

import app.web.ProgressWebChromeClient;

public class PartnerPostActivity  extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public String articleUrl;
    public String articleData;
    public String baseWebViewUrl;
    public ViewGroup webViewContainer;
    /**
     * This is a text zoom percentage where 100 is normal, and it decides which radio button starts
     * checked in the size dialog.
     */
    public int textSizePercent = 100;
    public int scrollPosition;
    public String publisher;

    /**
     * Opens the fixed privacy-notice URL. publisher is set to null so that onCreate takes the
     * toolbar text from the given title.
     */
    public static void openPrivacyNotice(Context from, String title) {
        Intent intent = new Intent(from, PartnerPostActivity.class);
        intent.putExtra("extra_article_url", "https://www.publisher.example/privacy-notice");
        intent.putExtra("extra_publisher", (String) null);
        intent.putExtra("extra_toolbar_title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    /**
     * Opens a partner page by URL, with the given title in the toolbar.
     */
    public static void start(Context from, String url, String title) {
        Intent intent = new Intent(from, PartnerPostActivity.class);
        intent.putExtra("extra_article_url", url);
        intent.putExtra("extra_toolbar_title", title);
        // No flags are set, so each call stacks a new instance.
        from.startActivity(intent);
    }

    /**
     * Shows HTML from the intent instead of a URL. With an empty toolbar title and no publisher,
     * the title text ends up empty.
     */
    public static void openArticleData(Context from, String baseUrl, String articleData) {
        Intent intent = new Intent(from, PartnerPostActivity.class);
        intent.putExtra("extra_base_webview_url", baseUrl);
        intent.putExtra("extra_article_data", articleData);
        intent.putExtra("extra_toolbar_title", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Single-top is added alongside clear-top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_partner_post);

        Intent intent = getIntent();
        // Each extra is null when its starter did not set it, and the loading step below branches
        // on which ones are present.
        articleUrl = intent.getStringExtra("extra_article_url");
        baseWebViewUrl = intent.getStringExtra("extra_base_webview_url");
        articleData = intent.getStringExtra("extra_article_data");
        publisher = intent.getStringExtra("extra_publisher");
        intent.getBooleanExtra("extra_article_detail_only", false);


        webViewContainer = (ViewGroup) findViewById(R.id.web_view_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        AppPreferences.getTextSize(this);
        TextView titleView = (TextView) findViewById(R.id.text_title);
        String toolbarTitle = intent.getStringExtra("extra_toolbar_title");

        // The title comes from the publisher upper-cased, else the toolbar title, else empty. For
        // example, publisher "abc" shows "ABC" even when a title was also passed.
        if (!TextUtils.isEmpty(publisher)) {
            titleView.setText(publisher.toUpperCase());
        } else if (!TextUtils.isEmpty(toolbarTitle)) {
            titleView.setText(toolbarTitle);
        } else {
            titleView.setText("");
        }


        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The WebView is created in code so that onDestroy can remove and destroy it.
        webView = new WebView(this);
        webViewContainer.addView(webView);
        webView.setWebViewClient(new AdWebViewClient(this,3));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Pinch zoom works through the built-in controls, but the on-screen zoom buttons are
        // hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.setOnKeyListener(new BackKeyListener(this,3));
        webView.setWebChromeClient(new ProgressWebChromeClient(this, 4));
        // A URL wins over inline data, and with neither the WebView stays blank. Inline HTML is
        // read as UTF-8 and resolves relative links against baseWebViewUrl.
        if (!TextUtils.isEmpty(articleUrl)) {
            webView.loadUrl(articleUrl);
        } else if (!TextUtils.isEmpty(articleData)) {
            webView.loadDataWithBaseURL(baseWebViewUrl, articleData, "text/html", "utf-8", null);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu( Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.article_detail_menu, menu);


        // The test entries of the shared article menu are hidden on this screen.
        menu.findItem(R.id.test_json).setVisible(false);
        menu.findItem(R.id.test_execute_pipa).setVisible(false);
        menu.findItem(R.id.test_show_offer).setVisible(false);
        menu.findItem(R.id.test_reset_pageview).setVisible(false);
        return true;
    }

    @Override
    public final void onDestroy() {
        webView.removeAllViews();
        webViewContainer.removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();

    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.change_text_size:
                // A new dialog is built on each selection. The radios get TextZoomClickListener
                // with indices 0, 1 and 2, and cancel and apply get TextZoomDialogClickListener
                // with 0 and 1, each given this activity.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.change_text_size);
                final RadioButton smallRadio = (RadioButton) dialog.findViewById(R.id.small_button);
                final RadioButton normalRadio = (RadioButton) dialog.findViewById(R.id.normal_button);
                final RadioButton largeRadio = (RadioButton) dialog.findViewById(R.id.large_button);
                final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
                final TextView applyBtn = (TextView) dialog.findViewById(R.id.apply_btn);

                // Exactly one radio starts checked. For example, 90 checks small, 100 checks
                // normal and 120 checks large.
                smallRadio.setChecked(textSizePercent < 100);
                normalRadio.setChecked(textSizePercent == 100);
                largeRadio.setChecked(textSizePercent > 100);

                smallRadio.setOnClickListener(new TextZoomClickListener(this, 0));
                normalRadio.setOnClickListener(new TextZoomClickListener(this, 1));
                largeRadio.setOnClickListener(new TextZoomClickListener(this, 2));
                cancelBtn.setOnClickListener(new TextZoomDialogClickListener(this, dialog, 0));
                applyBtn.setOnClickListener(new TextZoomDialogClickListener(this, dialog, 1));



                dialog.show();
                Window window = dialog.getWindow();
                // requireNonNull turns a missing dialog window into an immediate
                // NullPointerException.
                Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.menu_background)));

            break;
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_share:
                // Shares articleUrl as plain text through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, articleUrl);
                startActivity(Intent.createChooser(intent, getString(R.string.share_article_chooser)));
                break;
            default:
                break;
        }
        // Every branch, including the handled ones, falls through to super, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
