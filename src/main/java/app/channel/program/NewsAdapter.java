/*
 * Shows a list of posts in a RecyclerView, keeping the list in an AsyncListDiffer and using each
 * post's post type as the view type. onCreateViewHolder maps that type to a layout and holder
 * class, and onBindViewHolder casts the holder back by the same type and fills it, so both methods
 * must keep the same mapping. Click listeners made during binding look up clickListener through
 * the holder's adapter when clicked. The firstPosition and lastPosition pair is exposed through
 * IntSetting and passed to every video row on bind.
 */
package app.channel.program;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.adrequest.AdRequestBuilder;
import ads2.NativeAdHolder;
import app.adview.BannerAdView;
import app.article.ClickDispatcher;
import app.download.ui.ClickRelay;
import app.download.ui.DiffCallback;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.player.IntSetting;
import app.player.PlayerPrefs;
import app.time.DateFormatter;
import app.ui.PlayerFeedListener;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdRequest;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.MainApplication;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.utils.CommonUtils;

import java.util.concurrent.ExecutorService;

public final class NewsAdapter extends RecyclerView.Adapter implements IntSetting {
    /**
     * Shared by every instance; the differ uses it to compare old and new lists on a background
     * thread before dispatching updates.
     */
    public static final DiffCallback DIFF_CALLBACK = new DiffCallback(6);
    public final PlayerFeedListener adsHelper;
    public final Context context;
    /**
     * Holds the displayed list; count, id, type and bind all read getCurrentList, so a new list
     * reaches the adapter only when submitted to this differ.
     */
    public final AsyncListDiffer differ = new AsyncListDiffer(this, DIFF_CALLBACK);
    /**
     * Starts at -1; returned by getDefault and handed with lastPosition to TopVideoViewHolder.bind
     * on each type 70 bind.
     */
    public int firstPosition = -1;
    /**
     * Not final: ItemClickListener and TabletClickListener read it through holder.adapter at click
     * time, so replacing it also affects their rows bound earlier.
     */
    public FeedActions clickListener;
    /**
     * Starts at -1; setValue changes it without notifying, so video rows see a new value only when
     * they are next bound.
     */
    public int lastPosition = -1;
    public final RequestManager requestManager;

    public NewsAdapter(Context context, RequestManager requestManager, FeedActions feedActions, PlayerFeedListener adsHelper) {
        this.context = context;
        this.requestManager = requestManager;
        this.clickListener = feedActions;
        this.adsHelper = adsHelper;
        // Stable ids let RecyclerView match holders to posts across list changes; getItemId must
        // then give each post a distinct id that does not change.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public long getItemId(int position) {
        PostItem post = (PostItem) differ.getCurrentList().get(position);
        return post.getId();
    }

    @Override
    public int getItemViewType(int position) {
        PostItem item = (PostItem) differ.getCurrentList().get(position);
        // The post type doubles as view type, so a value such as 70 picks the TopVideoViewHolder
        // branch in both create and bind.
        return item.getPostType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater from = LayoutInflater.from(context);
        View view;
        // Type 101 is the tablet top story; apart from the default row it is the only holder that
        // receives the request manager.
        if (type == 101) {
            view = from.inflate(R.layout.item_tablet_ntd_top_news_default, viewGroup, false);
            return new TabletTopNewsViewHolder(this, view, requestManager);
        } else if (type == 71 || type == 72) {
            view = from.inflate(R.layout.item_ntd_top_video_youtube, viewGroup, false);
            return new TopNewsViewHolder(this, view);
        } else if (type == 69) {
            view = from.inflate(R.layout.item_ntd_top_news_default, viewGroup, false);
            return new TopNewsViewHolder(this, view);
        } else if (type == 70) {
            view = from.inflate(R.layout.item_ntd_top_video_default, viewGroup, false);
            return new TopVideoViewHolder(this, view);
        } else if (type == 68) {
            view = from.inflate(R.layout.banner_ad_layout, viewGroup, false);
            return new ads2.BannerAdHolder(view, 68);
        } else if (type == 82) {
            view = from.inflate(R.layout.native_ad_layout, viewGroup, false);
            return new NativeAdHolder(view);
        } else if (type == 83) {
            view = from.inflate(R.layout.native_ad_layout, viewGroup, false);
            return new NativeAdHolder(view);
        } else {
            // Any type not matched above, for example 0, gets the plain news row.
            RequestManager requestManager = this.requestManager;
            View view2 = from.inflate(R.layout.item_ntd_news_default, viewGroup, false);
            return new NewsViewHolder(this, view2, requestManager);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PostItem item = (PostItem) differ.getCurrentList().get(position);
        // Read from the same position as the item, so the cast in each branch below matches the
        // holder onCreateViewHolder built for that type; a mismatch would throw
        // ClassCastException.
        int type = getItemViewType(position);

        if (type == 82) {
            ((NativeAdHolder) viewHolder).getClass();
            ExecutorService executor = MainApplication.executor;
        } else if (type == 83) {
            ((NativeAdHolder) viewHolder).getClass();
            ExecutorService executor2 = MainApplication.executor;
        } else if (type == 69 || type == 71 || type == 72) {
            TopNewsViewHolder holder = (TopNewsViewHolder) viewHolder;
            NewsAdapter adapter = holder.adapter;
            // Glide loads the thumbnail from getRegion into the image view with no placeholder,
            // unlike the other row types.
            RequestBuilder requestBuilder = adapter.requestManager.load(item.getRegion());

            requestBuilder.into(holder.thumbnailView);
            String theTitle = item.getTitle();
            holder.titleView.setText(theTitle);
            CommonUtils.applyReadStyle(item, holder.titleView);
            Context context = holder.itemView.getContext();
            FeedActions feedActions = adapter.clickListener;
            android.support.v4.media.NewsActionHolder actionHolder = holder.actionHelper;
            actionHolder.bindNews(context, item, feedActions);
            String timeLabel = DateFormatter.formatTime(adapter.context, item.getUpdatedTime());
            holder.timeView.setText(timeLabel);
            // The item must be a PostWrapper or this cast throws; a null category becomes empty
            // text before Html.fromHtml.
            String category = ((PostWrapper) item).getCategoryName();
            String theCategory = "";
            if (category != null) {
                theCategory = category;
            }
            holder.categoryView.setText(Html.fromHtml(theCategory));
            // Only pinned posts show the bookmark icon; isLive then selects the filled icon over
            // the outlined one, e.g. pinned and live gives ic_bookmark_24dp.
            boolean pinned = item.isPinned();
            ImageView bookmarkIcon = holder.bookmarkIcon;
            if (pinned) {
                bookmarkIcon.setVisibility(View.VISIBLE);
                bookmarkIcon.setOnClickListener(new ClickRelay(8, holder, item));
                int resId = R.drawable.ic_bookmark_border_24dp;
                if (item.isLive()) {
                    resId = R.drawable.ic_bookmark_24dp;
                }
                bookmarkIcon.setImageResource(resId);
            } else {
                bookmarkIcon.setVisibility(View.GONE);
            }
        } else if (type == 68) {
            ads2.BannerAdHolder adHolder = (ads2.BannerAdHolder) viewHolder;
            boolean loaded = adHolder.adLoaded;
            // A banner is requested only while adLoaded is false; each such bind builds a fresh
            // AdRequest and wraps the holder's ad view to load it.
            if (!loaded) {
                AdRequestBuilder requestBuilder = new AdRequestBuilder();
                AdRequest adRequest = requestBuilder.build();
                BannerAdView adView = new BannerAdView(adHolder.adView);
                adView.getClass();
                adView.loadAd(adRequest);
            }
        } else if (type == 70) {
            TopVideoViewHolder holder = (TopVideoViewHolder) viewHolder;
            NewsAdapter adapter = holder.adapter;
            int firstPosition = adapter.firstPosition;
            int lastPosition = adapter.lastPosition;
            // The playback preference is read on every bind, so a changed setting applies to the
            // next rows bound.
            boolean enabled = PlayerPrefs.getInstance(holder.itemView.getContext()).playbackEnabled;
            holder.bind(item, firstPosition, lastPosition, enabled, true);
            holder.titleView.setOnClickListener(new ClickDispatcher(holder, item, 5));
            RequestBuilder requestBuilder = (RequestBuilder) adapter.requestManager.load(item.getRegion())
                    .placeholder(R.drawable.launch_screen);
            requestBuilder.into(holder.thumbnail);
            String theTitle = item.getTitle();
            TextView titleView = holder.titleView;
            titleView.setText(theTitle);
            CommonUtils.applyReadStyle(item, titleView);
            String timeStr = DateFormatter.formatTime(adapter.context, item.getUpdatedTime());
            holder.timeView.setText(timeStr);
            ((PostWrapper) item).parseContent();
            holder.categoryView.setText(item.getImageUrl());
            Context context2 = holder.itemView.getContext();
            FeedActions feedActions = adapter.clickListener;
            android.support.v4.media.NewsActionHolder actionHolder = holder.actionHelper;
            actionHolder.bindNews(context2, item, feedActions);
            // An empty slug hides the duration with INVISIBLE, keeping its space in the layout;
            // otherwise the slug itself is shown as the duration text.
            boolean isEmpty = TextUtils.isEmpty(item.getSlug());
            TextView durationView = holder.durationView;
            if (isEmpty) {
                durationView.setVisibility(View.INVISIBLE);
            } else {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(item.getSlug());
            }
            boolean pinned = item.isPinned();
            ImageView bookmarkIcon = holder.bookmarkIcon;
            if (pinned) {
                bookmarkIcon.setVisibility(View.VISIBLE);
                // Bookmark taps use listener type 0, which calls onItemClicked; the whole-row
                // listener set below uses type 1, which calls onItemShared.
                bookmarkIcon.setOnClickListener(new ItemClickListener(holder, item, 0));
                int resId = R.drawable.ic_bookmark_border_24dp;
                if (item.isLive()) {
                    resId = R.drawable.ic_bookmark_24dp;
                }
                bookmarkIcon.setImageResource(resId);
            } else {
                bookmarkIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new ItemClickListener(holder, item, 1));
        } else if (type == 101) {
            TabletTopNewsViewHolder holder = (TabletTopNewsViewHolder) viewHolder;
            holder.getClass();
            String theTitle = item.getTitle();
            TextView titleView = holder.titleView;
            titleView.setText(theTitle);
            CommonUtils.applyReadStyle(item, titleView);
            // Tablet rows load the thumbnail from getContent through the holder's own request
            // manager, showing launch_screen until it arrives.
            RequestBuilder requestBuilder = (RequestBuilder) holder.requestManager.load(item.getContent())
                    .placeholder(R.drawable.launch_screen);
            requestBuilder.into(holder.thumbnailView);
            String category = ((PostWrapper) item).getCategoryName();
            String theCategory = "";
            if (category != null) {
                theCategory = category;
            }
            holder.categoryView.setText(Html.fromHtml(theCategory));

            Context context = holder.itemView.getContext();
            // Formats the time with the row's context, where the phone branches use the adapter's
            // context.
            String timeLabel = DateFormatter.formatTime(context, item.getUpdatedTime());
            holder.timeView.setText(timeLabel);
            Context context2 = holder.itemView.getContext();
            FeedActions feedActions = holder.adapter.clickListener;
            android.support.v4.media.NewsActionHolder actionHolder = holder.actionHelper;
            actionHolder.bindNews(context2, item, feedActions);
            boolean pinned = item.isPinned();
            ImageView bookmarkIcon = holder.bookmarkIcon;
            if (pinned) {
                bookmarkIcon.setVisibility(View.VISIBLE);
                bookmarkIcon.setOnClickListener(new TabletClickListener(holder, item, 0));
                int resId = R.drawable.ic_bookmark_border_24dp;
                if (item.isLive()) {
                    resId = R.drawable.ic_bookmark_24dp;
                }
                bookmarkIcon.setImageResource(resId);
            } else {
                bookmarkIcon.setVisibility(View.GONE);
            }
            // Without a video URL both play icon and duration are GONE; with one the play icon
            // shows and the slug rule applies, e.g. a URL with an empty slug gives a visible icon
            // and an invisible duration.
            boolean isEmpty = TextUtils.isEmpty(item.getVideoUrl());
            ImageView playIcon = holder.playIcon;
            TextView durationView = holder.durationView;
            if (isEmpty) {
                playIcon.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
            } else {
                playIcon.setVisibility(View.VISIBLE);
                isEmpty = TextUtils.isEmpty(item.getSlug());
                if (isEmpty) {
                    durationView.setVisibility(View.INVISIBLE);
                } else {
                    durationView.setVisibility(View.VISIBLE);
                    durationView.setText(item.getSlug());
                }
            }
            holder.itemView.setOnClickListener(new TabletClickListener(holder, item, 1));
        } else {
            // No row click listener is set here because NewsViewHolder attaches its own in its
            // constructor.
            NewsViewHolder holder = (NewsViewHolder) viewHolder;
            holder.getClass();
            String theTitle = item.getTitle();

            holder.titleView.setText(theTitle);
            CommonUtils.applyReadStyle(item, holder.titleView);

            // The plain row loads from getContent with image_placeholder shown while loading.
            RequestBuilder requestBuilder = (RequestBuilder) holder.requestManager.load(item.getContent()).placeholder(R.drawable.image_placeholder);
            requestBuilder.into(holder.thumbnailView);
            String timeLabel = DateFormatter.formatTime(holder.adapter.context, item.getUpdatedTime());

            holder.timeView.setText(timeLabel);
            boolean isEmpty = TextUtils.isEmpty(item.getSlug());
            TextView durationView = holder.durationView;
            if (isEmpty) {
                durationView.setVisibility(View.INVISIBLE);
            } else {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(item.getSlug());
            }
        }
    }

    /**
     * IntSetting maps getDefault to firstPosition, and getValue and setValue to lastPosition.
     */
    @Override
    public int getDefault() {
        return this.firstPosition;
    }

    @Override
    public int getValue() {
        return this.lastPosition;
    }

    @Override
    public void setValue(int value) {
        this.lastPosition = value;
    }
}
