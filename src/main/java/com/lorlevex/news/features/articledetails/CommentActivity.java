/*
 * Shows an article's comment count and title above a WebView, for a screen started with the
 * article URL, title and count as intent extras. onCreate reads the extras and wires the toolbar.
 * It builds a WebView with JavaScript, DOM storage and the app's user-agent suffix, then clears
 * cookies. It then observes the local repository's LiveData and records event 3 through
 * ActivityLogViewModel. onDestroy detaches and destroys the WebView created in onCreate, so that
 * view must exist by then.
 */
package com.lorlevex.news.features.articledetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import app.ads.AdWebViewClient;

import app.support.ViewModelHolder;

import java.util.Calendar;

import app.core.AppComponents;

import app.article.CommentClickListener;
import app.article.BackKeyListener;
import app.article.ArticleRepositoryHolder;

import app.player2.ResultObserver;

import app.ui.ActivityLogViewModel;

import app.web.ProgressWebChromeClient;

public class CommentActivity extends AppCompatActivity {
    public static final String EXTRA_COMMENT_COUNT = "extra_comment_count";
    public int commentCount;
    public static final int DEFAULT_COUNT = 0;
    public String articleUrl;
    public String articleTitle;
    public boolean loaded = false;
    public ArticleRepositoryHolder viewModel;


    public TextView commentCountView;
    public TextView guidelinesView;
    public TextView titleView;
    public ViewGroup webViewContainer;
    public WebView webView;
    public ProgressBar progressBar;
    public Button addCommentButton;


    /**
     * Both clear-top and single-top are applied, because addFlags adds to the flags already set.
     */
    public static void start(Context context, int commentCount,
                             String articleUrl, String articleTitle) {


        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("extra_article_url", articleUrl);
        intent.putExtra(EXTRA_COMMENT_COUNT, commentCount);
        intent.putExtra("extra_article_title", articleTitle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }


    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);

        Intent intent = getIntent();
        articleUrl = intent.getStringExtra("extra_article_url");
        // The count is -1 when the extra is absent, and that value goes straight into the plural
        // string below.
        commentCount = intent.getIntExtra(EXTRA_COMMENT_COUNT, -1);

        webViewContainer = (ViewGroup) findViewById(R.id.web_view_container);
        commentCountView = (TextView) findViewById(R.id.tv_comment);
        titleView = (TextView) findViewById(R.id.title);
        guidelinesView = (TextView) findViewById(R.id.guidelines);
        addCommentButton = (Button) findViewById(R.id.bt_add_comment);

        articleTitle = intent.getStringExtra("extra_article_title");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        commentCountView.setVisibility(View.VISIBLE);
        // The plural form follows the count. In English, for example, 1 uses the "one" form and 5
        // uses the "other" form, with the number itself filled into the text.
        commentCountView.setText(getResources().getQuantityString(R.plurals.n_comment, commentCount, commentCount));
        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(articleTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(articleTitle);
        }

        // The WebView is created in code and added to the container so that onDestroy can detach
        // and destroy it explicitly.
        webView = new WebView(this);
        webViewContainer.addView(webView);
        guidelinesView.setOnClickListener(new CommentClickListener(this,0));
        webView.setWebViewClient(new AdWebViewClient(this,2));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The app's user-agent suffix is appended to the WebView default rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + CommonUtils.buildUserAgent(getApplicationContext()));
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.setOnKeyListener(new BackKeyListener( this, 0));
        webView.setWebChromeClient(new ProgressWebChromeClient(this, 1));
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));



        // All WebView cookies are cleared on every create, with no completion callback. flush then
        // persists the removal to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        viewModel = new ViewModelHolder(this).get(ArticleRepositoryHolder.class);

        AppComponents c = AppComponents.getInstance(this);
        // Observing with this activity as lifecycle owner stops delivery once the activity is
        // destroyed.
        c.localRepository.liveData.observe(this, new ResultObserver(this, 1));


        ActivityLogViewModel v = new ViewModelHolder(this).get(ActivityLogViewModel.class);
        long time = Calendar.getInstance().getTimeInMillis();
        // Records event type 3 with the current time in milliseconds.
        v.record(3, time);
    }


    @Override
    public final void onDestroy() {
        // The view is detached from its container before destroy. The field is then nulled so the
        // destroyed view is not used again.
        webView.removeAllViews();
        webViewContainer.removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();

    }


    @Override
    public final boolean onOptionsItemSelected( MenuItem item) {
        // The home arrow finishes the activity, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
