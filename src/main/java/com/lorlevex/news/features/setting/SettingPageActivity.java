/*
 * Shows a page of items for one id in a RecyclerView backed by ArticleAdapter. The id and title
 * arrive either as extras written by start or, for a VIEW intent, by parsing the id out of the
 * URI. After the toolbar and list are set up, a SettingObserver bound to that id watches the
 * current user's LiveData. A ResultObserver watches the SettingViewModel result. Nearly all of the
 * feed and player callbacks the activity implements do nothing here. onPairResult opens a partner
 * post, and onDestroy drops the adapter's references before the activity goes away.
 */
package com.lorlevex.news.features.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleAdapter;
import app.article.PairCallback;
import app.channel.program.PostCounts;
import app.core.AppComponents;
import app.data.PostListState;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.player2.ResultObserver;
import app.settings.ItemsState;
import app.settings.SettingObserver;
import app.settings.SettingViewModel;
import app.support.ViewModelHolder;
import app.ui.PlayerFeedListener;
import app.video.ui.VideoViewHolder;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.db.PostDownloadTuple;
import com.lorlevex.news.features.articledetails.PartnerPostActivity;
import com.lorlevex.news.features.home.HomeActivity;

import java.util.ArrayList;

public class SettingPageActivity extends AppCompatActivity implements FeedActions, PairCallback, PlayerFeedListener {
    public static final int DEFAULT_VALUE = 0;
    public final PostListState itemStates = new PostListState(false);
    public ArrayList items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ArticleAdapter settingAdapter;
    public SettingViewModel settingViewModel;
    public boolean isTablet;
    public ItemsState tracker;

    /**
     * Writes the two extras that onCreate reads back; the title is shown in text_title and the id
     * goes to the SettingObserver.
     */
    public static void start(long id, Context context, String title) {
        Intent intent = new Intent(context, SettingPageActivity.class);
        intent.putExtra("extra_article_id", id);
        intent.putExtra("extra_article_title", title);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        Intent intent = getIntent();
        // Defaults to -1 when no id extra was sent, for example when the screen is opened from a
        // link.
        long articleId = intent.getLongExtra("extra_article_id", -1);
        String articleTitle = intent.getStringExtra("extra_article_title");
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                // drop the query, then read the id between the last '_' and the 5-character suffix
                int queryStart = data.indexOf("?");
                // A '?' at index 0 is not cut; only a query after at least one character is
                // dropped.
                if (queryStart > 0) {
                    data = data.substring(0, queryStart);
                }
                // Example: ".../some-title_12345.html?x=1" becomes ".../some-title_12345.html",
                // and the slice between the last '_' and the last five characters gives 12345. If
                // there is no '_', the slice starts at 0 and parsing normally fails.
                articleId = Long.parseLong(data.substring(data.lastIndexOf("_") + 1, data.length() - 5));
            } catch (Exception e) {
                // On any parse failure the home screen opens and finish() is called, but onCreate
                // keeps running the setup below with articleId unchanged.
                Intent homeIntent = new Intent(this, HomeActivity.class);
                startActivity(homeIntent);
                finish();
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The text size is handed to the adapter after it is built.
        int textSize = AppPreferences.getTextSize(this);
        TextView textView = findViewById(R.id.text_title);
        textView.setText(articleTitle);

        progressBar = findViewById(R.id.progressbar);

        recyclerView = findViewById(R.id.setting_content_list);
        // Orientation 1 is vertical and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));

        // Glide.with(this) ties image loads to this activity's lifecycle; the activity itself is
        // passed in three argument positions.
        settingAdapter = new ArticleAdapter(this, com.bumptech.glide.Glide.with(this), null, null,
                this, true, this);
        settingAdapter.textSize = textSize;
        recyclerView.setAdapter(settingAdapter);
        // Keeps up to 16 off-screen item views ready. Setting no item animator turns off change
        // animations.
        recyclerView.setItemViewCacheSize(16);
        recyclerView.setItemAnimator(null);

        settingViewModel = (SettingViewModel)
                new ViewModelHolder(this).get(SettingViewModel.class);

        tracker = new ItemsState();

        AppComponents components = AppComponents.getInstance(this);
        // The observer carries the article id and runs each time currentUserLive changes while
        // this activity is active.
        SettingObserver observer = new SettingObserver(this, articleId);
        components.localRepository.currentUserLive.observe(this, observer);
        settingViewModel.result.observe(this, new ResultObserver(this, 12));
    }

    @Override
    public final void onDestroy() {
        // The adapter's activity and config references are cleared before super.onDestroy, so the
        // adapter no longer points at the destroyed activity.
        settingAdapter.activity = null;
        settingAdapter.config = null;
        settingAdapter = null;
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up behaves exactly like back and reports the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * From here on, the callbacks are no-ops, and the two boolean ones answer false.
     */
    @Override
    public final void refreshPlayback() {}

    @Override
    public final void onResumeVideo() {}

    @Override
    public final void onMessageShown(int id, String title) {}

    @Override
    public final void attachPlayerView(StyledPlayerView playerView) {}

    @Override
    public final void onVideoHolderAttached(RecyclerView.ViewHolder holder) {}

    @Override
    public final void onVideoClicked(VideoViewHolder viewHolder) {}

    @Override
    public final void onRefresh() {}

    @Override
    public final void onItemShared(PostItem item) {}

    @Override
    public final void onPostSaved(long postId, String title, String category, boolean dvrRequested,
                            PostCounts postCounts, int position) {}

    @Override
    public final void onPostDeleted(long postId) {}

    @Override
    public final void onItemLoaded(PostItem item, int pos) {}

    @Override
    public final void onItemClicked(PostItem item) {}

    @Override
    public final void onDownloadFinished(PostDownloadTuple download) {}

    @Override
    public final void onDownloadProgress(String id, long progress) {}

    @Override
    public final boolean onPlayRequested(PostItem item, boolean autoPlay) {
        return false;
    }

    @Override
    public final void setActive(boolean active) {}

    @Override
    public final boolean canShowPlayer() {
        return false;
    }

    @Override
    public final void onPostStateChanged(long postId, boolean dvrRequested) {}

    @Override
    public final void onPairResult(String pairTitle, String pairId) {
        // The pair's title and id are passed straight to PartnerPostActivity.
        PartnerPostActivity.openArticleData(this, pairTitle, pairId);
    }
}
