package app.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsavio.custom.CustomPlayerView;
import com.alsavio.custom.VideoActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.FeatureFlags;
import com.lorlevex.news.MainApplication;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.PostDownloadTuple;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.BookmarkEntity;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.articledetails.PartnerPostActivity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.utils.CommonUtils;
import com.lorlevex.news.utils.VideoPlaybackUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.callbacks.ResultHandler;
import app.compat.DrawableLoader;
import app.core.AppComponents;
import app.data.AccountWriteTask;
import app.data.ReadActivityTask;
import app.data.PostActionTask;
import app.data.PostListState;
import app.data.PostRepository;
import app.data.SaveUserTask;
import app.data.UserRepository;
import app.data.VideoViewCallback;
import app.video.ui.VideoViewHolder;
import app.feed.items.FeedActions;
import app.feed.items.FeedItem;
import app.feed.items.PostItem;
import app.feed.items.PostListItem;
import app.feed.items.SimplePostItem;
import app.feed.items.SingleLiveEvent;
import app.measure.PostBodyParser;
import app.measure.PostIdTask;
import app.model.LiveEvent;
import pipa.PipaRepository;
import app.player.PlayerViewModel;
import app.program.ProgramItem;
import app.rule.CloseListener;
import app.rule.RuleEngineViewModel;
import app.rule.FlowNodeState;
import app.rule.TimeSource;
import model.text.DelayConfig;
import app.support.ControllerBuilder;
import app.support.ViewModelHolder;
import app.text.TextHelper;
import app.transition.DetectorListener;
import app.transition.TransitionController;
import app.transition.TransitionDetector;
import app.transition.detectors.PagerDetector;
import app.transition.detectors.RecyclerDetector;
import app.transition.pager.PhotoPageTransformer;
import app.ui.ConsentFragment;
import app.ui.PlayerFeedListener;
import app.ui.ActivityLogViewModel;
import app.youtube.YoutubeEmbedFragment;
import app.youtube.common.Checks;
import app.youtube.internal.EmbeddedPlayerProxy;
import app.youtube.internal.YoutubePlayerHandle;
import purchases.BillingViewModel;

public class ArticleDetailFragment extends Fragment implements ListCallbacks, PairCallback, CloseListener, Player.Listener, FeedActions, PlayerFeedListener {
    public static final int MODE_NONE = 0;
    public TextView imagePagerTitle;
    /**
     * Posted on handler by scheduleAutoAdvance, either after the node's countdown or at once;
     * onDestroyView removes any pending post so it cannot run once the view is gone.
     */
    public Runnable autoAdvanceRunnable;
    public TextView meterLabel;
    public boolean paywallBlocked;
    public Button actionButton;
    public View liveInfoForeground;
    public View closeButton;
    public TextView liveStartTimeLabel;
    /**
     * Set from AppComponents.localRepository in onViewCreated; purchaseProduct reads its
     * currentUser, showLiveComments its access token, and its accountLive feeds
     * ArticleDetailObserver kind 5.
     */
    public UserRepository repository;
    public TextView liveNowLabel;
    public AppComponents appContainer;
    public View liveInfoLabel;
    /**
     * Source of the local_plan.json asset read by loadLocalPlan; onViewCreated sets it to the same
     * PipaRepository instance as ruleContextViewModel.
     */
    public PipaRepository assetLoader;
    /** Holds the reader's rule context (geo location) that the paywall rules are run with. */
    public PipaRepository ruleContextViewModel;
    /**
     * The two values an offer's text takes for its "$1" and "$2" placeholders (ArticleDetailObserver
     * kind 0); both 0 until the paywall gives others.
     */
    public android.util.Pair<Object, Object> offerArgs = new android.util.Pair<>(0, 0);
    /** Id of the post shown, once its body has been rendered. */
    public long postId;
    /** Set once the post has been rendered and its id and category tags are known. */
    public boolean postReady;
    /** The article's view model, under the name the article observers use. */
    public ArticleRepositoryHolder articleViewModel;
    /** Subscriptions are refreshed at most once per fragment (ArticleObserver kind 0). */
    public boolean subscriptionsRefreshed;
    public View liveInfoGroup;
    /**
     * Paywall bottom sheet holding the meter label, action button and close button; setupViews
     * hides it and a successful request 12 result hides it again.
     */
    public ConstraintLayout bottomSheet;
    public View liveOnlineCountGroup;
    public View paywallView;
    public TextView liveOnlineCounter;
    /**
     * Activity-scoped rule engine, fetched in observeArticle only when FeatureFlags.pipaEnabled is
     * on; its requestGate feeds ArticleObserver2 kind 2.
     */
    public RuleEngineViewModel paywallViewModel;
    /**
     * Replaced by a new LiveCountPoller, created with the event's live-count API, on every
     * updateLiveInfo call that has a live event.
     */
    public LiveCountPoller liveStatusUpdater;
    public BillingViewModel accountViewModel;
    /**
     * Top-video URL the player was last set up for; bindContent compares against it so an
     * unchanged video is not set up again on each rebind.
     */
    public String lastSectionId;
    public BillingClientLifecycle billingLifecycle;
    public EventTracker analytics;
    /**
     * Paywall template page; JavaScript and a transparent background are switched on only when
     * FeatureFlags.pipaEnabled is on, and onTemplateClosed hides it.
     */
    public WebView templateWebView;
    /**
     * Activity-scoped log: event 1 is recorded when the view is created and event 2 when the
     * article is shared, each with the wall-clock time in milliseconds.
     */
    public ActivityLogViewModel readingTimeTracker;
    public ArrayList items;
    public boolean isLoading;
    public boolean isPlayPending;
    /**
     * From the extra_clear_notif argument; when true, onViewCreated queues an extra PostIdTask
     * (kind 2) for this article.
     */
    public boolean clearNotification;
    public CustomPlayerView playerView;
    public ImageView thumbnailView;
    public ImageView playIcon;
    /**
     * Activity-scoped, so the same player moves between the top video, inline video rows and the
     * activity; startPlayback, onVideoClicked and onDestroyView hand it over.
     */
    public PlayerViewModel playerViewModel;
    public ProgressBar topVideoProgress;
    public View topVideoPlaceholder;
    /**
     * Read from R.bool.isTablet in onCreateView. On tablets the orientation listener stays off,
     * configuration changes rebuild the layout, and every related post gets view type 35.
     */
    public boolean isTablet;
    public YoutubeEmbedFragment youtubeFragment;
    /**
     * Handle to the embedded YouTube player; onVideoClicked pauses through it and
     * onConfigurationChanged reads its position and playing state, both only when it is non-null.
     */
    public YoutubePlayerHandle youtubePlayer;
    /**
     * Created once in setupViews and kept across layout rebuilds; startPlayback enables it only on
     * phones and onDestroyView disables it.
     */
    public RotationListener orientationListener;
    /**
     * Can be absent from the layout; when null, the article's comments open in CommentActivity
     * instead of an inline CommentFragment, and showLiveComments does nothing.
     */
    public FragmentContainerView commentContainer;
    /**
     * From extra_article_id, or -1 when the argument is missing; used for the comment panes, the
     * read reports and the referrer string of articles opened from here.
     */
    public long articleId;
    /**
     * Created in onViewCreated and set to null in onDestroyView after its callbacks are cleared,
     * which is why onResumeVideo checks for null. A lastPosition of -1 means no inline row holds
     * the player.
     */
    public ArticleAdapter adapter;
    public RecyclerView contentList;
    /**
     * Root returned by onCreateView with the inflated layout inside it, so onConfigurationChanged
     * can swap the inner layout while the fragment keeps the same root view.
     */
    public FrameLayout rootFrame;
    /**
     * Separate related-posts list in layouts that have one; when null, bindContent appends the
     * related rows to the main list instead.
     */
    public RecyclerView recommendedList;
    public GridLayoutManager gridLayoutManager;
    public com.bumptech.glide.RequestManager glideManager;
    /**
     * Post id kept before a share chooser starts with request code 11, so onActivityResult can
     * mark that post shared whatever the chooser returns.
     */
    public long shareArticleId;
    public ArticleRepositoryHolder viewModel;
    public View elevationDivider;
    /**
     * Live channel state: payload is the LiveEvent with its times in epoch seconds, label the live
     * chat URL. updateLiveInfo returns early while it is null.
     */
    public ChannelKey articleState;
    /**
     * Created in onViewCreated. source is the main PostWrapper, wrappedModels its body rows,
     * extraData an optional LiveEvent, and relatedPosts or extras the related posts that
     * bindContent lists.
     */
    public PostBodyParser contentState;
    /**
     * Account that observeArticle applies; observeArticle does nothing while it is null.
     */
    public MediaEntity currentAccount;
    public int textSize;
    /** The text size picked in the text-size dialog; Apply stores it, Cancel resets it. */
    public int viewPool = 18;
    public String referrer;
    /**
     * elapsedRealtime at onStart; with endTime taken in onStop it gives the seconds on screen sent
     * in the read report.
     */
    public long startTime;
    /**
     * Article URL from extra_LINKURL; after a successful request 12 the local plan reloads with
     * it, or with fallbackLink when it is empty.
     */
    public String link;
    public long endTime;
    public int mostViewedColumnCount;
    /**
     * Its postWrapper is the loaded article; while that is null, shareArticle and refresh return
     * early and a comment tap takes the other-post path.
     */
    public PostListState sessionTracker;
    public ProgressBar progressBar;
    public PhotoPagerAdapter imagePagerAdapter;
    public ViewPager imagePager;
    public int savedPagerPosition;
    /**
     * For each photo pager page, the index of its row in the content list; bindContent clears and
     * rebuilds it together with the pager items.
     */
    public ArrayList imagePagerPositions;
    public TitlePageListener imagePageChangeListener;
    /**
     * Tablet-only flag: set when a configuration change arrives while the fullscreen view is
     * current, so the next change outside fullscreen skips one layout rebuild and clears the flag.
     */
    public boolean restoringFullscreen;
    /**
     * Keeps loadLocalPlan to a single load; reset only after a successful request 12 result so the
     * plan can load again.
     */
    public boolean localPlanLoaded;
    /**
     * Transition controller shared by the list and photo pager detectors; onItemClick calls show
     * on it and handleBack calls open.
     */
    public TransitionController dispatcher;
    /** The photo transition, under the name the photo tap handler (ClickRouter kind 9) reads. */
    public TransitionController playerSession;
    /** The photo pager's toolbar (with the photo title), shown and hidden by a tap on a photo. */
    public View overlay;
    public boolean overlayVisible = true;
    /**
     * Frame around the top player; bindContent hides it when the main post has view type 73.
     */
    public FrameLayout playerFrame;
    public View imageBackground;
    public Toolbar toolbar;
    public Toolbar imagePagerToolbar;
    public AppBarLayout appBarLayout;
    public String fallbackLink = "";
    public boolean isFirstLoad = true;
    /**
     * Source kind of the top video from VideoPlaybackUtils.detectVideoSource: 1 plays in the
     * shared player view, 0 in the embedded YouTube fragment, and other values set up neither.
     */
    public int playerMode = 1;
    public boolean isMuted = false;
    /**
     * Position and playing state read from the YouTube handle on a tablet configuration change.
     */
    public int playbackPosition = 0;
    public boolean playWhenReady = true;
    /**
     * Created with the looper of the thread that constructs the fragment; carries
     * autoAdvanceRunnable.
     */
    public final Handler handler = new Handler();
    public final PagerViewLookup pagerLookup = new PagerViewLookup(this);
    /** Receives the paywall template's callbacks (login, sign-up, offer, hide). */
    public final SignInNavigator offerActionHandler = new SignInNavigator(this);

    /**
     * Records a purchase of product in the background: a SaveUserTask gets the product's reward
     * type and campaign, the source, the current user's token (its author field), the context and
     * a SingleLiveEvent, and runs on the user repository's background executor. The result is
     * observed by ArticleObserver2 kind 1 on the view lifecycle, so the fragment's view must exist
     * and repository.currentUser must be set.
     */
    public static void purchaseProduct(ArticleDetailFragment fragment, RawProduct product, String source) {
        UserRepository userRepository = fragment.repository;
        MediaEntity account = userRepository.currentUser;
        Context context = fragment.getContext();
        String accessToken = account.author;
        String rewardType = product.rewardType;
        String campaign = product.campaign;
        SingleLiveEvent result = new SingleLiveEvent(0);
        SaveUserTask saveTask = new SaveUserTask(userRepository, rewardType, campaign, source, accessToken, context, result);
        userRepository.backgroundExecutor.execute(saveTask);
        result.observe(fragment.getViewLifecycleOwner(), new ArticleObserver2(fragment, 1));
    }

    /**
     * Posts autoAdvanceRunnable according to the matched flow node's timing. A "time" trigger with
     * a positive countdown waits that many seconds; for example countdownTimeSec 5 posts it after
     * 5000 ms. A "scroll" trigger with a positive countdown posts nothing here; any other trigger,
     * including time or scroll with a countdown of zero or less, posts it at once.
     */
    public static void scheduleAutoAdvance(ArticleDetailFragment fragment, FlowNodeState match) {
        DelayConfig trigger = match.node.timing;
        boolean isTimed = "time".equals(trigger.type) && trigger.countdownTimeSec > 0;
        Handler handler = fragment.handler;
        if (isTimed) {
            int seconds = match.node.timing.countdownTimeSec;
            // seconds * 1000 turns the countdown into the milliseconds postDelayed expects, in int
            // arithmetic.
            handler.postDelayed(fragment.autoAdvanceRunnable, seconds * 1000);
        } else {
            DelayConfig scrollTrigger = match.node.timing;
            // A scroll trigger is handled elsewhere; any other trigger fires right away
            if (!("scroll".equals(scrollTrigger.type) && scrollTrigger.countdownTimeSec > 0)) {
                handler.post(fragment.autoAdvanceRunnable);
            }
        }
    }

    /**
     * Hides both the paywall container and its WebView; either can be null before setupViews has
     * looked them up, hence the checks.
     */
    @Override
    public final void onTemplateClosed() {
        Log.e("ArticleDetailFragment", "onTemplateClosed");
        View view = paywallView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View webView = templateWebView;
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles row actions by code: 0 toggles the like, 1 shares the post, 2 opens its comments;
     * any other code does nothing.
     */
    @Override
    public final void onItemLoaded(PostItem post, int action) {
        switch (action) {
            case 0:
                // myLike of 1 means the post is currently liked, so the tap is logged as an
                // unlike; the repository toggle runs in both cases.
                if (post.getCategory().myLike == 1) {
                    analytics.trackEvent("unlike_cick_detailes");
                    analytics.trackEvent("unlike_click_total");
                } else {
                    analytics.trackEvent("like_click_details");
                    analytics.trackEvent("like_click_total");
                }
                long postId = post.getId();
                viewModel.postRepository.toggleLike(postId);
                break;
            case 1:
                analytics.trackEvent("share_click_detail");
                analytics.trackEvent("share_click_total");
                shareArticleId = post.getId();
                // Request code 11 ties the chooser's return to markShared in onActivityResult.
                startActivityForResult(Intent.createChooser(CommonUtils.createShareIntent(post.getTitle(), post.getUrl()), null), 11);
                break;
            case 2:
                analytics.trackEvent("comment_click_details");
                analytics.trackEvent("comment_click_total");
                PostWrapper current = sessionTracker.postWrapper;
                // Comments for the article on screen go to the inline pane or to CommentActivity
                // with its live comment count; any other post opens CommentActivity with its own
                // count and title.
                if (current != null && current.post.id == post.getId()) {
                    if (sessionTracker.postWrapper != null) {
                        PostBodyParser state = contentState;
                        // The inline pane needs contentState, a main post whose view type is not
                        // 73, and a comment container; failing any of these, CommentActivity opens
                        // instead.
                        if (state != null && ((PostWrapper) state.source).post.viewCount != 73 && commentContainer != null) {
                            // Skips the transaction when a CommentFragment already fills the
                            // container, so repeated taps do not stack panes.
                            if (!(getChildFragmentManager().findFragmentById(R.id.fragment_container_comment) instanceof CommentFragment)) {
                                String url = CommonUtils.buildCommentUrl(sessionTracker.postWrapper.post.link);
                                long id = articleId;
                                Bundle bundle = new Bundle();
                                bundle.putString("extra_article_title", "");
                                bundle.putString("extra_article_url", url);
                                bundle.putLong("extra_article_id", id);
                                androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
                                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.setReorderingAllowed(true);
                                transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.add(R.id.fragment_container_comment, CommentFragment.class, bundle, "l1");
                                // Added to the child back stack under l1, so handleBack and the
                                // back button pop the pane.
                                transaction.addToBackStack("l1");
                                transaction.commit();
                            }
                        } else {
                            androidx.fragment.app.FragmentActivity activity = getActivity();
                            String url = CommonUtils.buildCommentUrl(sessionTracker.postWrapper.post.link);
                            androidx.lifecycle.LiveData commentCount = viewModel.commentCountLive;
                            // The count falls back to 0 when the comment count LiveData is missing
                            // or has no value yet.
                            CommentActivity.start(activity,
                                    commentCount != null && commentCount.getValue() != null ? ((Integer) commentCount.getValue()).intValue() : 0, url, "");
                        }
                    }
                } else {
                    Context context = requireContext();
                    String url = CommonUtils.buildCommentUrl(post.getUrl());
                    String title = post.getTitle();
                    CommentActivity.start(context, post.getCategory().commentCount, url, title);
                }
                break;
        }
    }

    /**
     * Pauses the shared player and saves its progress, except when the activity is gone, when the
     * play-when-screen-off preference is on and the screen is not interactive, or when the
     * activity is in picture-in-picture. observeArticle calls it right after showing the consent
     * screen.
     */
    @Override
    public final void refreshPlayback() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (((SharedPreferences) AppPreferences.getInstance(activity).preferences)
                .getBoolean("pref_play_when_screen_off", false)
                && !((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isInteractive()) {
            return;
        }
        // isInPictureInPictureMode exists only from API 24 (N), so older devices always pause.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInPictureInPictureMode()) {
            playerViewModel.player.pause();
            playerViewModel.saveProgress();
        }
    }

    /**
     * Rebuilds every content view from contentState: the top video or live area, the main list
     * rows, the related posts and the photo pager items. setupViews must have run and contentState
     * must exist; refresh and onConfigurationChanged call it again on a loaded article.
     */
    public final void bindContent() {
        // With no main post the list starts empty, so only related rows, if any, are shown.
        ArrayList content = new ArrayList<>();
        PostBodyParser state = contentState;
        PostWrapper source = (PostWrapper) state.source;
        int index = 0;
        if (source != null) {
            content = new ArrayList<>();
            content.add((PostWrapper) state.source);
            content.addAll((ArrayList) state.wrappedModels);
            PostBodyParser state1 = contentState;
            // A live event picks the top area by its start time, in epoch seconds.
            if ((LiveEvent) state1.extraData != null) {
                topVideoPlaceholder.setVisibility(View.VISIBLE);
                long liveStart = ((LiveEvent) contentState.extraData).startTime;
                // A start of 0 or one already past plays the video now. Example: start 1000 with
                // now at 1500 s plays; now at 900 s falls through to the teaser video, or to the
                // thumbnail when there is no teaser.
                if (liveStart == 0L || TimeSource.currentTimeMillis() / 1000L > liveStart) {
                    showVideo(false);
                } else if (!TextUtils.isEmpty(((PostWrapper) contentState.source).post.teaserVideoUrl)) {
                    showVideo(true);
                    ((PostWrapper) contentState.source).post.viewCount = 74;
                } else {
                    // Without a teaser only the thumbnail shows until the event starts; as in the
                    // teaser branch the main post is then set to view type 74, which keeps it out
                    // of the photo pager scan below (types 52 and 73).
                    thumbnailView.setVisibility(View.VISIBLE);
                    glideManager.load(((PostWrapper) contentState.source).post.thumbnail).into(thumbnailView);
                    ((PostWrapper) contentState.source).post.viewCount = 74;
                }
            } else {
                Object post = state1.source;
                // View type 73 hides the whole top video area; such a post is picked up by the
                // photo pager scan instead.
                if (((PostWrapper) post).post.viewCount == 73) {
                    playerFrame.setVisibility(View.GONE);
                    topVideoPlaceholder.setVisibility(View.GONE);
                    playerView.setVisibility(View.GONE);
                    thumbnailView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    liveInfoGroup.setVisibility(View.GONE);
                    View divider = this.elevationDivider;
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                    }
                } else {
                    String sectionId = ((PostWrapper) post).getVideoUrl();
                    // The player is set up only when the placeholder is not yet shown or the video
                    // URL changed, so rebinding the same article does not restart playback or add
                    // a second YouTube fragment.
                    if (topVideoPlaceholder.getVisibility() != View.VISIBLE || !Objects.equals(lastSectionId, sectionId)) {
                        lastSectionId = sectionId;
                        int mode = VideoPlaybackUtils.detectVideoSource(sectionId);
                        playerMode = mode;
                        topVideoPlaceholder.setVisibility(View.VISIBLE);
                        if (mode == 1) {
                            showVideo(false);
                        } else if (mode == 0) {
                            // The YouTube path hides the paywall bottom sheet and commits the
                            // embed fragment through the activity's fragment manager, not the
                            // child one.
                            viewModel.bottomSheetVisible.setValue(Boolean.FALSE);
                            androidx.fragment.app.FragmentActivity activity = getActivity();
                            if (activity != null) {
                                YoutubeEmbedFragment embedFragment = new YoutubeEmbedFragment();
                                youtubeFragment = embedFragment;
                                CastListener initListener = new CastListener(this, activity);
                                Checks.requireNotEmpty("Developer key cannot be null or empty",
                                        "YOUR_YOUTUBE_API_KEY");
                                embedFragment.developerKey = "YOUR_YOUTUBE_API_KEY";
                                embedFragment.initListener = initListener;
                                embedFragment.initializePlayer();
                                androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
                                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                                transaction.replace(R.id.fragment_container_youtube, youtubeFragment, null);
                                transaction.commit();
                            }
                        }
                    }
                }
            }
        }
        // The related posts the article observer collected (PostBodyParser.relatedPosts) are the
        // ones listed below.
        if (contentState.relatedPosts != null) {
            contentState.extras = contentState.relatedPosts;
        }
        // Related rows start with a header (type 64) labelled with R.string.related. Each post
        // then gets type 35 on tablets, otherwise a type by its video: source 0 gives 98, source 2
        // gives 99, any other source 36, and no video 34.
        if ((ArrayList) contentState.extras != null) {
            ArrayList recommendedContent = new ArrayList<>();
            PostListItem listItem = new PostListItem(null, 64);
            listItem.cachedKey = getString(R.string.related);
            recommendedContent.add(listItem);
            for (PostItem post : (ArrayList<PostItem>) (ArrayList) contentState.extras) {
                int viewType;
                if (isTablet) {
                    viewType = 35;
                } else if (!TextUtils.isEmpty(post.getVideoUrl())) {
                    int service = VideoPlaybackUtils.detectVideoSource(post.getVideoUrl());
                    viewType = service == 0 ? 98 : service == 2 ? 99 : 36;
                } else {
                    viewType = 34;
                }
                recommendedContent.add(new PostListItem(post, viewType));
            }
            // Layouts with their own related list get a new adapter on every bind; otherwise the
            // related rows follow the body rows in the main list.
            if (recommendedList != null) {
                ArticleAdapter recommendedAdapter = new ArticleAdapter(getActivity(), glideManager, this, this, this, false, this);
                recommendedAdapter.submitList(Collections.unmodifiableList(recommendedContent));
                recommendedList.setAdapter(recommendedAdapter);
            } else {
                content.addAll(recommendedContent);
            }
        }
        // The span lookup is set on every bind; ArticleSpanSizeLookup decides how many of the
        // mostViewedColumnCount columns each row spans.
        gridLayoutManager.setSpanSizeLookup(new ArticleSpanSizeLookup(this));
        ArticleAdapter listAdapter = adapter;
        List contentList1 = Collections.unmodifiableList(content);
        app.core.ProgramTask commitCallback = new app.core.ProgramTask(this, 21);
        // ProgramTask kind 21 is passed to submitList together with the unmodifiable row list.
        listAdapter.submitList(contentList1, commitCallback);
        // The progress bar stays visible until the article has body rows.
        if (((ArrayList) contentState.wrappedModels).size() > 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        ArrayList images = new ArrayList<>();
        imagePagerPositions.clear();
        // Collects the photo pager items: each PostWrapper or SimplePostItem whose type is 52 or
        // 73, with its index in content. Example: content of [main post type 73, text row, image
        // row type 52] gives two pages mapped to indexes 0 and 2.
        for (; index < content.size(); index++) {
            FeedItem item = (FeedItem) content.get(index);
            Object model;
            int type;
            if (item instanceof PostWrapper) {
                PostWrapper wrapper = (PostWrapper) item;
                model = wrapper;
                type = wrapper.post.viewCount;
            } else if (item instanceof SimplePostItem) {
                SimplePostModel simplePost = ((SimplePostItem) item).post;
                type = item.getViewType();
                model = simplePost;
            } else {
                type = -1;
                model = null;
            }
            if (model != null && (type == 52 || type == 73)) {
                images.add(model);
                imagePagerPositions.add(Integer.valueOf(index));
            }
        }
        PhotoPagerAdapter pagerAdapter = this.imagePagerAdapter;
        pagerAdapter.items = images;
        pagerAdapter.notifyDataSetChanged();
        // Re-run for the current page so its title matches the new items.
        imagePageChangeListener.onPageSelected(imagePager.getCurrentItem());
    }

    /**
     * Looks up every view into fields and wires the list, the toolbar, the photo pager with its
     * transition and the paywall views. onViewCreated calls it first and onConfigurationChanged
     * again on a fresh layout; adapter and playerViewModel must already exist, and bindContent
     * relies on the fields it sets.
     */
    public final void setupViews(VideoActivity activity, View view, Bundle bundle) {
        if (bundle != null) {
            bundle.getBoolean("BUNDLE_RETAIN_STATE", false);
        }
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_notification_settings_back_24dp);
        // ToolbarClickListener kind 0 handles the navigation icon and kind 1 the bottom sheet's
        // close button.
        toolbar.setNavigationOnClickListener(new ToolbarClickListener(this, 0));
        Toolbar articleToolbar = toolbar;
        ArticleMenuHandler menuHandler = new ArticleMenuHandler(this);
        // Adding the provider rebuilds the toolbar menu immediately.
        app.menu.MenuCallbacks.attach(articleToolbar, menuHandler);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        playerFrame = (FrameLayout) view.findViewById(R.id.player_view_frame);
        bottomSheet = (ConstraintLayout) view.findViewById(R.id.bottom_sheet);
        meterLabel = (TextView) bottomSheet.findViewById(R.id.meter_label);
        actionButton = (Button) bottomSheet.findViewById(R.id.bt_action);
        closeButton = bottomSheet.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new ToolbarClickListener(this, 1));
        bottomSheet.setVisibility(View.GONE);
        // The stored text size is given to the adapter before the adapter is attached to the list.
        textSize = AppPreferences.getTextSize(activity);
        contentList = (RecyclerView) view.findViewById(R.id.content_list);
        mostViewedColumnCount = getResources().getInteger(R.integer.most_viewed_stories_column);
        // The column count comes from R.integer.most_viewed_stories_column; row widths are set
        // later by the span lookup in bindContent.
        gridLayoutManager = new GridLayoutManager(requireContext(), mostViewedColumnCount);
        contentList.setLayoutManager(gridLayoutManager);
        ArticleAdapter articleAdapter = adapter;
        articleAdapter.textSize = textSize;
        contentList.setAdapter(articleAdapter);
        // With no item animator, row changes show without add, remove or change animations.
        contentList.setItemAnimator(null);
        contentList.addOnChildAttachStateChangeListener(new VideoRowAttachListener(this));
        contentList.addOnScrollListener(new ContentScrollListener(this));
        liveInfoForeground = view.findViewById(R.id.live_info_foreground);
        liveInfoForeground.setOnClickListener(new ArticleClickListener2(this, 0));
        liveStartTimeLabel = (TextView) view.findViewById(R.id.live_start_time_label);
        liveNowLabel = (TextView) view.findViewById(R.id.live_info_now_label);
        liveOnlineCounter = (TextView) view.findViewById(R.id.live_info_online_counter);
        liveOnlineCountGroup = view.findViewById(R.id.live_info_online_count_group);
        liveInfoLabel = view.findViewById(R.id.live_info_label);
        liveInfoGroup = view.findViewById(R.id.live_info_group);
        recommendedList = (RecyclerView) view.findViewById(R.id.recommended_list);
        topVideoPlaceholder = view.findViewById(R.id.top_video_place_holder);
        playerView = (CustomPlayerView) view.findViewById(R.id.video_player_view);
        thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        playIcon = (ImageView) view.findViewById(R.id.icon_play);
        elevationDivider = view.findViewById(R.id.elevation_divider);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        topVideoProgress = (ProgressBar) view.findViewById(R.id.topVideoProgressbar);
        imagePager = (ViewPager) view.findViewById(R.id.image_pager);
        imageBackground = view.findViewById(R.id.image_full_background);
        imagePagerToolbar = (Toolbar) view.findViewById(R.id.image_pager_toolbar);
        imagePagerTitle = (TextView) view.findViewById(R.id.image_pager_title);
        overlay = imagePagerToolbar;
        commentContainer = (FragmentContainerView) view.findViewById(R.id.fragment_container_comment);
        // Before any video starts, the activity gets the top player view as its default and active
        // view and the shared player.
        CustomPlayerView videoView = playerView;
        if (videoView != null) {
            videoView.setControllerActionListener(activity);
        }
        activity.defaultView = videoView;
        activity.setActiveView(playerView);
        activity.setPlayer(playerViewModel.player);
        com.bumptech.glide.RequestManager pagerGlide = com.bumptech.glide.Glide.with(this);
        imagePagerAdapter = new PhotoPagerAdapter(imagePager, pagerGlide);
        imagePageChangeListener = new TitlePageListener(this);
        imagePager.setAdapter(imagePagerAdapter);
        imagePager.addOnPageChangeListener(imagePageChangeListener);
        imagePager.setPageTransformer(true, new PhotoPageTransformer());
        imagePagerToolbar.setNavigationIcon(2131231036);
        imagePagerToolbar.setNavigationOnClickListener(new ArticleClickListener2(this, 1));
        // ResultHandler kind 18 becomes the pager adapter's data source.
        imagePagerAdapter.dataSource = new ResultHandler(this, 18);
        Activity activity1 = getActivity();
        if (activity1 != null) {
            // SystemUiVisibilityHandler follows system bar visibility changes on the window's
            // decor view; skipped when the fragment has no activity.
            activity1.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHandler(this));
        }
        ViewLookup listLookup = new ViewLookup(this);
        PagerViewLookup pagerViewLookup = new PagerViewLookup(this);
        // Wires the list and the pager into one shared transition controller
        TransitionDetector listDetector = new RecyclerDetector(contentList, listLookup);
        ControllerBuilder builder = new ControllerBuilder(16);
        TransitionController listController = (TransitionController) builder.controller;
        listController.listDetector = listDetector;
        listDetector.controller = listController;
        // Listener tag 1 goes with the list detector and tag 2 with the pager detector.
        listController.addListener(new DetectorListener(listDetector, 1));
        TransitionDetector pagerDetector = new PagerDetector(imagePager, pagerViewLookup);
        TransitionController pagerController = (TransitionController) builder.controller;
        pagerController.pagerDetector = pagerDetector;
        pagerDetector.controller = pagerController;
        pagerController.addListener(new DetectorListener(pagerDetector, 2));
        dispatcher = (TransitionController) builder.controller;
        playerSession = dispatcher;
        // dispatcher and playerSession both refer to the controller built above, which also
        // reports full-photo visibility to PhotoFullVisibilityListener.
        dispatcher.addListener(new PhotoFullVisibilityListener(this, 0));
        paywallView = view.findViewById(R.id.paywall_template);
        // Setting a click listener, even null, makes the view clickable, so taps on the paywall do
        // not reach the article under it.
        paywallView.setOnClickListener(null);
        paywallView.setVisibility(View.GONE);
        templateWebView = (WebView) view.findViewById(R.id.web_view_pipa_template);
        if (FeatureFlags.pipaEnabled) {
            WebChromeClient client = new WebChromeClient();
            templateWebView.setWebChromeClient(client);
            templateWebView.getSettings().setJavaScriptEnabled(true);
            // A background color of 0 is fully transparent, so the article shows through the
            // template's empty areas.
            templateWebView.setBackgroundColor(0);
        }
        ((TextView) view.findViewById(R.id.text_title)).setText("");
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        BackStackListener backStackListener = new BackStackListener(this, 0);
        // BackStackListener kind 0 follows the comment and live chat panes added to the child back
        // stack.
        childFragmentManager.addOnBackStackChangedListener(backStackListener);
        toolbar.invalidate();
        // Guarded so a layout rebuild keeps the single listener that startPlayback enables and
        // onDestroyView disables.
        if (orientationListener == null) {
            orientationListener = new RotationListener(this, activity, activity);
        }
    }

    /**
     * Opens the live chat pane for liveUrl with the user's access token appended, passing the
     * live-count API and the article id. Nothing happens with an empty URL, without a comment
     * container, or when a LiveChatFragment already fills it.
     */
    public final void showLiveComments(String liveUrl, String liveCountApi) {
        if (!TextUtils.isEmpty(liveUrl) && commentContainer != null) {
            String url = TextHelper.newBuilder(liveUrl).append(repository.getAccessToken()).toString();
            if (!(getChildFragmentManager().findFragmentById(R.id.fragment_container_comment) instanceof LiveChatFragment)) {
                long postId = articleId;
                Bundle bundle = new Bundle();
                bundle.putString("extra_live_count_api", liveCountApi);
                bundle.putString("extra_article_url", url);
                bundle.putLong("extra_article_id", postId);
                androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setReorderingAllowed(true);
                transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Tag n1 on the child back stack, so back closes the chat the same way as the
                // comment pane.
                transaction.add(R.id.fragment_container_comment, LiveChatFragment.class, bundle, "n1");
                transaction.addToBackStack("n1");
                transaction.commit();
            }
        }
    }

    /**
     * Starts the main post's video in the top player view. The thumbnail and progress bar stay
     * until the shared player is on this post, inline rows lose their hold on the player (both
     * adapter positions become -1), and the activity gets the top view and media item before
     * resumePlayback; on phones rotation tracking begins.
     */
    public final void startPlayback(boolean isThumbnail) {
        if (onPlayRequested((PostWrapper) contentState.source, isThumbnail)) {
            thumbnailView.setVisibility(View.GONE);
            topVideoProgress.setVisibility(View.GONE);
        } else {
            thumbnailView.setVisibility(View.VISIBLE);
            topVideoProgress.setVisibility(View.VISIBLE);
        }
        playIcon.setVisibility(View.GONE);
        ArticleAdapter articleAdapter = adapter;
        articleAdapter.lastPosition = -1;
        articleAdapter.currentPosition = -1;
        VideoPlaybackUtils.autoPlayVisible(contentList, this, false, isThumbnail);
        playerViewModel.play((PostWrapper) contentState.source, isThumbnail);
        // From here this fragment's onPlaybackStateChanged follows the player; onVideoClicked
        // removes the listener when a row takes the player over.
        playerViewModel.player.addListener(this);
        VideoActivity activity = (VideoActivity) getActivity();
        if (!isTablet) {
            orientationListener.enable();
        }
        if (activity != null) {
            CustomPlayerView view = playerView;
            if (view != null) {
                view.setControllerActionListener(activity);
            }
            activity.defaultView = view;
            activity.setActiveView(playerView);
            activity.setMediaItem(playerViewModel.mediaItem);
            playerViewModel.player.setVolume(1.0F);
            activity.resumePlayback();
        }
        playerView.hideController();
    }

    /**
     * Loads local_plan.json at most once while the paywall feature is on and hands it, with link,
     * to ArticleObserver kind 1. The observer is tied to the fragment's lifecycle rather than the
     * view's.
     */
    public final void loadLocalPlan(String link) {
        if (FeatureFlags.pipaEnabled && !localPlanLoaded) {
            localPlanLoaded = true;
            assetLoader.loadAsset("local_plan.json").observe(this, new ArticleObserver(this, link, 1));
        }
    }

    /**
     * Applies currentAccount to the article: binds it in the view model, wires the paywall and
     * billing observers when the paywall feature is on, refreshes or clears the session token, and
     * shows or removes the consent screen. Observers are removed before being added again, so
     * repeated calls do not register them twice.
     */
    public final void observeArticle() {
        MediaEntity account = currentAccount;
        if (account != null) {
            viewModel.bindAccount(account, articleId, true);
            MediaEntity observedAccount = currentAccount;
            if (!FeatureFlags.pipaEnabled) {
                // Without the paywall feature the bottom sheet is simply hidden.
                viewModel.bottomSheetVisible.setValue(Boolean.FALSE);
            } else {
                paywallViewModel = (RuleEngineViewModel) new ViewModelHolder(requireActivity()).get(RuleEngineViewModel.class);
                paywallViewModel.requestGate.removeObservers(getViewLifecycleOwner());
                viewModel.templateEvents.removeObservers(getViewLifecycleOwner());
                viewModel.accessEvents.removeObservers(getViewLifecycleOwner());
                viewModel.accountEvents.removeObservers(getViewLifecycleOwner());
                paywallViewModel.requestGate.observe(getViewLifecycleOwner(), new ArticleObserver2(this, 2));
                viewModel.templateEvents.observe(getViewLifecycleOwner(), new ArticleDetailObserver(this, 0));
                viewModel.accessEvents.observe(getViewLifecycleOwner(), new ArticleDetailObserver(this, 1));
                accountViewModel = (BillingViewModel) new ViewModelHolder(requireActivity()).get(BillingViewModel.class);
                billingLifecycle = appContainer.billingLifecycle;
                getLifecycle().addObserver(billingLifecycle);
                accountViewModel.subscriptions.removeObservers(getViewLifecycleOwner());
                // The account captured before the paywall wiring is handed to ArticleObserver kind
                // 0 together with each subscriptions update.
                accountViewModel.subscriptions.observe(getViewLifecycleOwner(), new ArticleObserver(this, observedAccount, 0));
                viewModel.accountEvents.observe(getViewLifecycleOwner(), new ArticleObserver2(this, 0));
            }
            MediaEntity sessionAccount = currentAccount;
            if (sessionAccount.description != null) {
                // Token age in milliseconds since updatedAt; more than one hour triggers a refresh
                // on a new thread. Example: an update 90 minutes ago gives 5,400,000 > 3,600,000,
                // so ProgramTask kind 22 runs.
                long sessionLive = new Date().getTime() - currentAccount.updatedAt;
                Log.d("ArticleDetailFragment", "account sessionLive " + sessionLive);
                if (sessionLive > 3600000L) {
                    Log.d("ArticleDetailFragment", "will refreshToken()");
                    ArticleRepositoryHolder holder = viewModel;
                    new Thread(new app.core.ProgramTask(holder, 22)).start();
                }
            } else if (!sessionAccount.author.isEmpty()) {
                // With no description but a non-empty token, the token is cleared in memory and
                // written back by AccountWriteTask kind 1 on the background executor.
                Log.d("ArticleDetailFragment", "clearCurrentToken() ");
                UserRepository userRepository = viewModel.userRepository;
                userRepository.currentUser.author = "";
                AccountWriteTask writeTask = new AccountWriteTask(userRepository, 1);
                userRepository.backgroundExecutor.execute(writeTask);
            }
            // An account that is not playable gets the consent screen in the parent container and
            // the player is paused; once playable, a consent screen still on top is popped.
            if (!currentAccount.playable) {
                ConsentFragment consentFragment = new ConsentFragment();
                androidx.fragment.app.FragmentManager parentFragmentManager = getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                transaction.add(R.id.fragment_container, consentFragment, "x");
                transaction.addToBackStack("x");
                transaction.commit();
                refreshPlayback();
            } else if (getParentFragmentManager().findFragmentById(R.id.fragment_container) instanceof ConsentFragment) {
                getParentFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Shows the top player view and loads the thumbnail, whose click runs RetryClickListener with
     * the same flag. With the auto-play preference on (default true) playback starts at once;
     * otherwise the thumbnail and play icon show and a playing player is paused. Does nothing
     * without an activity.
     */
    public final void showVideo(boolean isThumbnail) {
        if ((VideoActivity) getActivity() == null) {
            return;
        }
        playerView.setVisibility(View.VISIBLE);
        thumbnailView.setOnClickListener(new RetryClickListener(this, isThumbnail));
        glideManager.load(((PostWrapper) contentState.source).post.thumbnail).into(thumbnailView);
        if (((SharedPreferences) AppPreferences.getInstance(getActivity()).preferences)
                .getBoolean("pref_auto_play_when_open_article", true)) {
            startPlayback(isThumbnail);
        } else {
            thumbnailView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            if (playerViewModel.player.isPlaying()) {
                playerViewModel.player.pause();
            }
        }
    }

    /**
     * Renders the live area from articleState.payload, whose times are epoch seconds. Started and
     * not yet ended: a live or premiering badge, the live chat pane and a view-count report. Past
     * its end: the ended label. Not started: the scheduled time. Example: start 1000 and end 2000
     * show the badge at now 1500, the ended label at 2500 and the schedule at 500.
     */
    public final void updateLiveInfo() {
        if (articleState == null) {
            return;
        }
        liveInfoGroup.setVisibility(View.VISIBLE);
        topVideoPlaceholder.setVisibility(View.VISIBLE);
        LiveEvent event = articleState.payload;
        if (event == null) {
            // With no event only the live group shows, without online count or badge.
            liveOnlineCountGroup.setVisibility(View.GONE);
            liveNowLabel.setVisibility(View.GONE);
            return;
        }
        String liveCountApi = event.liveCountApi;
        ArticleRepositoryHolder holder = viewModel;
        LabelFlag request = new LabelFlag(liveCountApi, true);
        // postValue hands the count request to the view model; the new poller and the liveCount
        // observer (ArticleDetailObserver kind 2) follow it.
        holder.liveCountRequest.postValue(request);
        liveStatusUpdater = new LiveCountPoller(this, liveCountApi);
        viewModel.liveCount.observe(getViewLifecycleOwner(), new ArticleDetailObserver(this, 2));
        long liveStart = articleState.payload.startTime;
        if (liveStart == 0L || TimeSource.currentTimeMillis() / 1000L > liveStart) {
            long liveEnd = articleState.payload.endTime;
            // An end time of 0 means no end, so the event counts as on air.
            if (!(liveEnd > 0L && TimeSource.currentTimeMillis() / 1000L >= liveEnd)) {
                // Type "live" uses the red badge and the live label; any other type the yellow
                // premiering badge and the upper-cased premiere label.
                if ("live".equals(articleState.payload.type)) {
                    liveNowLabel.setText(getText(R.string.live_now));
                    View label = liveNowLabel;
                    Resources resources = getResources();
                    label.setBackground(DrawableLoader.getDrawable(resources, R.drawable.red_button_background, null));
                    setLiveLabel(getString(R.string.live));
                } else {
                    liveNowLabel.setText(getText(R.string.premiering));
                    View label = liveNowLabel;
                    Resources resources = getResources();
                    label.setBackground(DrawableLoader.getDrawable(resources, R.drawable.yellow_button_background, null));
                    setLiveLabel(getString(R.string.premier_label).toUpperCase());
                }
                liveNowLabel.setVisibility(View.VISIBLE);
                liveInfoLabel.setVisibility(View.GONE);
                ChannelKey state = articleState;
                showLiveComments(state.label, state.payload.liveCountApi);
                // The view report needs the id query parameter of the live-count API URL; without
                // one no report is sent.
                String videoId = Uri.parse(articleState.payload.liveCountApi).getQueryParameter("id");
                if (videoId != null) {
                    PostRepository postRepository = viewModel.postRepository;
                    String userId = postRepository.userIdLive.getValue();
                    postRepository.api.reportVideoViewCount(videoId, userId).enqueue(new VideoViewCallback(postRepository, 5));
                }
                appBarLayout.setExpanded(true, true);
            } else {
                liveNowLabel.setVisibility(View.GONE);
                liveInfoLabel.setVisibility(View.VISIBLE);
            }
            liveStartTimeLabel.setVisibility(View.GONE);
        } else {
            liveNowLabel.setVisibility(View.GONE);
            liveStartTimeLabel.setVisibility(View.VISIBLE);
            // Start seconds times 1000 give the milliseconds Date expects; the formatted time
            // fills the live or premiere time string.
            CharSequence time = DateFormat.format("MM/dd/yyyy, HH:mm a", new Date(articleState.payload.startTime * 1000L));
            String timeText = String.format(getString("live".equals(articleState.payload.type)
                    ? R.string.live_time_label
                    : R.string.premier_time_label), time);
            liveStartTimeLabel.setText(timeText);
        }
    }

    /**
     * Shares the loaded article through a chooser with request code 11, and does nothing until
     * sessionTracker has the post. The share is logged as event 2 and the id kept in
     * shareArticleId for markShared.
     */
    public final void shareArticle() {
        if (sessionTracker.postWrapper == null) {
            return;
        }
        shareArticleId = articleId;
        readingTimeTracker.record(2, Calendar.getInstance().getTimeInMillis());
        PostWrapper wrapper = sessionTracker.postWrapper;
        startActivityForResult(Intent.createChooser(CommonUtils.createShareIntent(wrapper.getTitle(), wrapper.post.link),
                getString(R.string.share_article_chooser)), 11);
    }

    /**
     * Marks the paywall block and pauses the shared player; unlike refreshPlayback it does not
     * save progress.
     */
    public final void stopOnPaywall() {
        paywallBlocked = true;
        Log.d("ArticleDetailFragment", "AAA paywall attempt to stop playback");
        playerViewModel.player.pause();
    }

    /**
     * Puts the same text on the live label of the activity's fullscreen view, when the host is a
     * VideoActivity that has one, and on the inline player view's label, so both match.
     */
    public final void setLiveLabel(String title) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof VideoActivity) {
            View fullscreenView = ((VideoActivity) activity).fullscreenView;
            if (fullscreenView != null) {
                View liveLabel = fullscreenView.findViewById(R.id.live_label);
                if (liveLabel instanceof TextView) {
                    ((TextView) liveLabel).setText(title);
                }
            }
        }
        View liveLabel = playerView.findViewById(R.id.live_label);
        if (liveLabel instanceof TextView) {
            ((TextView) liveLabel).setText(title);
        }
    }

    /**
     * Toggles the bookmark by the post's current state and logs which way it went.
     */
    @Override
    public final void onItemClicked(PostItem post) {
        if (post.isBookmarked()) {
            long postId = post.getId();
            viewModel.postRepository.removeBookmark(postId);
            analytics.trackEvent("click_unbookmark_details");
        } else {
            long postId = post.getId();
            viewModel.postRepository.addBookmark(postId);
            analytics.trackEvent("click_bookmark_details");
        }
    }

    /**
     * True only when the host is a HomeActivity whose outside container holds an
     * ArticleDetailFragment, this fragment is visible, and the activity's fullscreen view is not
     * showing. Any other host gives false because fragment stays null.
     */
    @Override
    public final boolean canShowPlayer() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        Fragment fragment = null;
        boolean isOutsideOpen = false;
        if (activity instanceof HomeActivity) {
            fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
            View fullscreenView = ((HomeActivity) activity).fullscreenView;
            if (fullscreenView != null && fullscreenView.getVisibility() == View.VISIBLE) {
                isOutsideOpen = true;
            }
        }
        return fragment instanceof ArticleDetailFragment && isVisible() && !isOutsideOpen;
    }

    /**
     * Moves the shared player to the tapped inline video row: the top video stops receiving this
     * fragment's state callbacks, the activity gets the row's player view and media item, and the
     * previously playing row is rebound. The top video then shows its thumbnail (mode 1) or its
     * YouTube player is paused (mode 0).
     */
    @Override
    public final void onVideoClicked(VideoViewHolder holder) {
        if (holder instanceof VideoViewHolder) {
            playerViewModel.player.removeListener(this);
            playerViewModel.play(holder.currentItem, false);
            VideoActivity activity = (HomeActivity) getActivity();
            if (activity != null) {
                StyledPlayerView view = holder.playerView;
                CustomPlayerView customView = (CustomPlayerView) view;
                if (customView != null) {
                    customView.setControllerActionListener(activity);
                }
                activity.defaultView = customView;
                activity.setActiveView((CustomPlayerView) view);
                activity.setMediaItem(playerViewModel.mediaItem);
                activity.resumePlayback();
            }
            adapter.currentPosition = holder.getAbsoluteAdapterPosition();
            int position = holder.getAbsoluteAdapterPosition();
            ArticleAdapter articleAdapter = adapter;
            int lastPosition = articleAdapter.lastPosition;
            // Only a different row needs the old one refreshed; lastPosition then becomes the
            // tapped row.
            if (position != lastPosition) {
                articleAdapter.notifyItemChanged(lastPosition);
                adapter.lastPosition = holder.getAbsoluteAdapterPosition();
            }
        }
        if (topVideoPlaceholder.getVisibility() == View.VISIBLE) {
            int mode = this.playerMode;
            if (mode == 1) {
                // Detaching the player from the top view leaves it to the row; the thumbnail and
                // play icon show the top video as stopped.
                playerView.setPlayer(null);
                thumbnailView.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                topVideoProgress.setVisibility(View.GONE);
            } else if (mode == 0) {
                YoutubePlayerHandle handle = youtubePlayer;
                if (handle != null) {
                    // Pauses the embedded YouTube player through its remote binder
                    try {
                        EmbeddedPlayerProxy proxy = (EmbeddedPlayerProxy) handle.proxy;
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.google.android.youtube.player.internal.IEmbeddedPlayer");
                            proxy.remote.transact(9, data, reply, 0);
                            reply.readException();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /**
     * Opens the photo at position over the list. The pager adapter is made ready and refreshed on
     * the first open only; the status and navigation bars turn black, and on API 26 and up the
     * light navigation bar flag is cleared so its icons stay visible on black.
     */
    @Override
    public final void onItemClick(View view, int position) {
        PhotoPagerAdapter pagerAdapter = this.imagePagerAdapter;
        if (!pagerAdapter.ready) {
            pagerAdapter.ready = true;
            pagerAdapter.notifyDataSetChanged();
        }
        dispatcher.show(position, true);
        progressBar.setVisibility(View.GONE);
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            window.setNavigationBarColor(getResources().getColor(R.color.black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.getDecorView().setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * The new article's referrer is "article/" followed by this article's id, e.g. article/42 when
     * articleId is 42.
     */
    @Override
    public final void openArticle(long postId) {
        ((HomeActivity) requireActivity()).showArticleDetail(postId, String.format("article/%d", Long.valueOf(articleId)), null, false);
    }

    @Override
    public final void onShareClicked() {
        analytics.trackEvent("share_click_end_of_article_page");
        shareArticle();
    }

    /**
     * Request 12 with RESULT_OK hides the paywall and reloads the local plan with link, or
     * fallbackLink when link is empty; any other result code for it closes the activity. Request
     * 11 marks shareArticleId shared whatever the result code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                paywallView.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.GONE);
                localPlanLoaded = false;
                loadLocalPlan(TextUtils.isEmpty(link) ? fallbackLink : link);
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        if (requestCode == 11) {
            long sharedId = this.shareArticleId;
            viewModel.postRepository.markShared(sharedId);
        }
    }

    /**
     * Only tablets react. The YouTube position and play state are saved first, then nothing more
     * happens in picture-in-picture. Otherwise the layout is rebuilt unless the fullscreen view is
     * current or one rebuild is being skipped after fullscreen (see restoringFullscreen).
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isTablet) {
            YoutubePlayerHandle handle = youtubePlayer;
            if (handle != null) {
                playbackPosition = handle.getCurrentTimeMillis();
                playWhenReady = youtubePlayer.isPlaying();
            }
            VideoActivity activity = (VideoActivity) getActivity();
            if (activity != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode())) {
                if (Objects.equals(activity.getCurrentView(), activity.fullscreenView)) {
                    restoringFullscreen = true;
                } else if (!restoringFullscreen) {
                    // Rebuild order matters: views are looked up again before bindContent,
                    // updateLiveInfo and observeArticle write to them, and an open live chat pane
                    // is then popped from the child back stack.
                    rootFrame.removeAllViews();
                    View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.fragment_article_detail, rootFrame, false);
                    rootFrame.addView(view);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("BUNDLE_RETAIN_STATE", true);
                    setupViews((VideoActivity) getActivity(), rootFrame, bundle);
                    bindContent();
                    updateLiveInfo();
                    observeArticle();
                    if (getChildFragmentManager().findFragmentById(R.id.fragment_container_comment) instanceof LiveChatFragment) {
                        getChildFragmentManager().popBackStack();
                    }
                } else {
                    restoringFullscreen = false;
                }
            }
        }
    }

    /**
     * Reads the article id (default -1), the notification flag, the referrer and the link from the
     * arguments. The back callback is registered with this fragment as lifecycle owner, so it acts
     * only while the fragment is started and is removed when it is destroyed.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            articleId = args.getLong("extra_article_id", -1L);
            clearNotification = args.getBoolean("extra_clear_notif", false);
            referrer = args.getString("referrer");
            link = args.getString("extra_LINKURL");
        }
        setHasOptionsMenu(true);
        getLifecycle().addObserver(VideoPlaybackUtils.createObserver());
        app.core.BackPressCallback callback = new app.core.BackPressCallback(2, this, true);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * isTablet is read here, so it is set before onViewCreated and setupViews run.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        rootFrame = new FrameLayout(requireContext());
        rootFrame.addView(view);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        return rootFrame;
    }

    /**
     * Clears the adapter's callbacks and drops it, stops rotation tracking, cancels a pending
     * auto-advance, and in a HomeActivity stops the shared player and clears its media item when
     * there is no main post or the player is on it.
     */
    @Override
    public final void onDestroyView() {
        ArticleAdapter articleAdapter = adapter;
        if (articleAdapter != null) {
            articleAdapter.config = null;
            articleAdapter.clickHandler = null;
            adapter = null;
        }
        OrientationEventListener listener = orientationListener;
        if (listener != null) {
            listener.disable();
        }
        Runnable runnable = autoAdvanceRunnable;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            PostWrapper source = (PostWrapper) contentState.source;
            if (source == null || onPlayRequested(source, false)) {
                playerViewModel.play(null, false);
                ((HomeActivity) activity).setMediaItem(null);
            }
        }
        super.onDestroyView();
    }

    /**
     * In picture-in-picture the toolbar hides and the app bar is expanded; leaving it shows the
     * toolbar again.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (isInPictureInPictureMode) {
            View toolbarView = toolbar;
            if (toolbarView != null) {
                toolbarView.setVisibility(View.GONE);
            }
            appBarLayout.setExpanded(true);
        } else {
            View toolbarView = toolbar;
            if (toolbarView != null) {
                toolbarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only state changes of a player this fragment listens to arrive here. Idle or ended shows the
     * thumbnail and play icon and lets the screen turn off again; buffering or ready hides them.
     * The top progress bar hides in every case.
     */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
                thumbnailView.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                topVideoProgress.setVisibility(View.GONE);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                thumbnailView.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                topVideoProgress.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Like most Player.Listener overrides here, this only defers to the interface default.
     */
    @Override
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    /**
     * Marks the start of the visit that onStop measures.
     */
    @Override
    public final void onStart() {
        super.onStart();
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Reports the visit: the seconds on screen and a reading progress from 0 to 100. Progress
     * weighs each section of the main post by its text length, and sections before the last
     * visible row minus one count as read. Example: lengths 100, 200 and 300 with last visible row
     * 3 give currentPosition 2, 300 of 600 read, progress 50.
     */
    @Override
    public final void onStop() {
        endTime = SystemClock.elapsedRealtime();
        PostRepository repo = AppComponents.getInstance(getActivity()).apiRepository;
        int currentPosition = gridLayoutManager.findLastVisibleItemPosition() - 1;
        PostBodyParser state = contentState;
        PostWrapper source = (PostWrapper) state.source;
        int progress;
        if (source != null) {
            ArrayList sections = source.sections;
            if (sections != null) {
                int count = sections.size();
                // No sections, or a position past the last section, counts as fully read (100).
                if (count == 0 || currentPosition > count) {
                    progress = 100;
                } else {
                    // Reading progress is weighted by the text length of each section
                    long totalLength = 0L;
                    long readLength = 0L;
                    for (int i = 0; i < count; i++) {
                        BookmarkEntity section = (BookmarkEntity) ((PostWrapper) state.source).sections.get(i);
                        int length = section.position;
                        // position caches the measured length, -1 meaning not measured yet; the
                        // HTML in articleTitle is parsed with Jsoup and the byte length of its
                        // text in the default charset is stored, or 0 when there is no content.
                        if (length == -1) {
                            String content = section.articleTitle;
                            if (content == null) {
                                section.position = 0;
                                length = 0;
                            } else {
                                length = org.jsoup.Jsoup.parse(content).text().getBytes().length;
                                section.position = length;
                            }
                        }
                        if (i < currentPosition) {
                            readLength += (long) length;
                        }
                        totalLength += (long) length;
                    }
                    // A total of 0, when all sections are empty, gives progress 0 instead of
                    // dividing by zero.
                    if (totalLength > 0L) {
                        progress = (int) (readLength * 100L / totalLength);
                    } else {
                        progress = 0;
                    }
                }
            } else {
                progress = 0;
            }
        } else {
            progress = 0;
        }
        // Reporting failures are printed and swallowed, so onStop still reaches super.onStop.
        try {
            String ref = referrer;
            long id = articleId;
            long sessionStart = MainApplication.instance.foregroundSince;
            // Milliseconds to seconds, e.g. 90500 ms of elapsed time gives 90.5.
            float time = (endTime - startTime) / 1000.0F;
            new Thread(new ReadActivityTask(repo, ref, id, sessionStart, time, progress)).start();
            long postId = articleId;
            // Besides the read report, a PostIdTask (kind 2) and a PostActionTask (kind 0) for
            // this article run on the IO executors.
            PostIdTask postIdTask = new PostIdTask(repo, postId, 2);
            repo.ioExecutor.execute(postIdTask);
            ArticleRepositoryHolder holder = viewModel;
            long viewedId = articleId;
            PostRepository postRepository = holder.postRepository;
            PostActionTask viewedTask = new PostActionTask(postRepository, viewedId, 0);
            postRepository.ioExecutor.execute(viewedTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Builds the screen's state in order: contentState and the pager position list, the Glide
     * manager, the activity-scoped player view model and fragment-scoped article view model,
     * sessionTracker and the adapter, then setupViews, which needs the adapter and player.
     * Observers registered afterwards deliver the list state (kind 3), the channel state (kind 4)
     * and the account (kind 5). Nothing happens without an activity.
     */
    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        VideoActivity activity = (VideoActivity) getActivity();
        if (activity == null) {
            return;
        }
        contentState = new PostBodyParser();
        imagePagerPositions = new ArrayList<>();
        glideManager = com.bumptech.glide.Glide.with(this);
        playerViewModel = (PlayerViewModel) new ViewModelHolder(activity).get(PlayerViewModel.class);
        viewModel = (ArticleRepositoryHolder) new ViewModelHolder(this).get(ArticleRepositoryHolder.class);
        // Both fields hold the same view model.
        articleViewModel = viewModel;
        sessionTracker = new PostListState(true);
        adapter = new ArticleAdapter(activity, glideManager, this, this, this, false, this);
        setupViews(activity, root, savedInstanceState);
        viewModel.listStateData.observe(getViewLifecycleOwner(), new ArticleDetailObserver(this, 3));
        viewModel.channelKeyData.observe(getViewLifecycleOwner(), new ArticleDetailObserver(this, 4));
        viewModel.commentCountLive.observe(getViewLifecycleOwner(), new CounterObserver());
        readingTimeTracker = (ActivityLogViewModel) new ViewModelHolder(activity).get(ActivityLogViewModel.class);
        readingTimeTracker.record(1, Calendar.getInstance().getTimeInMillis());
        AppComponents components = AppComponents.getInstance(activity.getApplicationContext());
        appContainer = components;
        assetLoader = components.pipaRepository;
        ruleContextViewModel = components.pipaRepository;
        repository = components.localRepository;
        repository.accountLive.observe(getViewLifecycleOwner(), new ArticleDetailObserver(this, 5));
        analytics = appContainer.repository;
        long id = articleId;
        boolean clearNotif = clearNotification;
        PostRepository repo = viewModel.postRepository;
        // Every opening queues a PostActionTask (kind 2) for this article on the IO executor.
        PostActionTask postActionTask = new PostActionTask(repo, id, 2);
        Executor executor = repo.ioExecutor;
        executor.execute(postActionTask);
        if (clearNotif) {
            executor.execute(new PostIdTask(repo, id, 2));
        }
    }

    /**
     * Hands url to whatever app handles ACTION_VIEW; with none installed startActivity throws
     * ActivityNotFoundException.
     */
    @Override
    public final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * StyledPlayerView ignores setPlayer with the player it already has, so clearing it first
     * makes the view bind the shared player again.
     */
    @Override
    public final void attachPlayerView(StyledPlayerView view) {
        view.setPlayer(null);
        view.setPlayer(playerViewModel.player);
    }

    @Override
    public final void onPostClicked(PostItem post) {
        ((HomeActivity) requireActivity()).showArticleDetail(post.getId(), String.format("article/%d", Long.valueOf(articleId)), null, false);
    }

    /**
     * A lastPosition of -1 means no inline row holds the player, so the top video view gets it
     * back and hides its thumbnail when the player is on the main post; otherwise the playing row
     * is refreshed. Does nothing after onDestroyView.
     */
    @Override
    public final void onResumeVideo() {
        ArticleAdapter articleAdapter = this.adapter;
        if (articleAdapter == null) {
            return;
        }
        if (articleAdapter.lastPosition == -1) {
            if ((PostWrapper) contentState.source != null) {
                attachPlayerView(playerView);
                if (onPlayRequested((PostWrapper) contentState.source, false)) {
                    thumbnailView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    topVideoProgress.setVisibility(View.GONE);
                }
            }
            return;
        }
        VideoPlaybackUtils.refreshItem(contentList, articleAdapter, playerViewModel, false);
    }

    /**
     * A resource id of 0 is ignored; otherwise a HomeActivity shows the channel program with the
     * message.
     */
    @Override
    public final void onMessageShown(int messageResId, String message) {
        if (messageResId == 0) {
            return;
        }
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showChannelProgram(messageResId, "", message, null);
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public final void onVideoHolderAttached(RecyclerView.ViewHolder holder) {}

    /**
     * An embedded table was tapped: its HTML opens on its own page, with relative links resolved
     * against pairTitle (the element's base URI).
     */
    @Override
    public final void onPairResult(String pairTitle, String pairId) {
        PartnerPostActivity.openArticleData(getActivity(), pairTitle, pairId);
    }

    @Override
    public final void openPartnerPost(String url, String title) {
        PartnerPostActivity.start(getActivity(), url, title);
    }

    @Override
    public final void onDownloadProgress(String url, long positionMs) {}

    @Override
    public final void onFeedRefresh() {}

    @Override
    public final void onChannelSelected(long id, String title, String url, boolean flag, ProgramItem program, int position) {}

    /**
     * startPlayback, onResumeVideo and onDestroyView branch on this answer from
     * PlayerViewModel.isCurrent.
     */
    @Override
    public final boolean onPlayRequested(PostItem post, boolean retry) {
        return playerViewModel.isCurrent(post, retry);
    }

    @Override
    public final void onDownloadToggled(long id, boolean enabled) {}

    /**
     * Shows the loaded article again (its rows, top video and live state), e.g. when the host
     * screen comes back to it. Nothing happens before the article has loaded.
     */
    public final void refresh() {
        // Each check covers a stage before the article loads: no view yet, no content state, or no
        // loaded post.
        if (getView() == null || contentState == null || sessionTracker == null || sessionTracker.postWrapper == null) {
            return;
        }
        bindContent();
        if (articleState != null) {
            updateLiveInfo();
        }
    }

    /**
     * Back inside the article: an open photo closes back onto its row, else an open comment or live
     * chat pane closes. True when back was used here; false lets the host handle it.
     */
    public final boolean handleBack() {
        if (dispatcher != null && !dispatcher.isOpen()) {
            dispatcher.open(true);
            return true;
        }
        // isAdded is checked first because getChildFragmentManager throws once the fragment is
        // detached.
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /** A list asks for a reload: the same as the article's own refresh request. */
    @Override
    public final void onRefresh() {
        onFeedRefresh();
    }

    @Override
    public final void onRefresh2() {
        onFeedRefresh();
    }

    /** A message from a row is shown briefly; an empty one shows nothing. */
    @Override
    public final void onMessage(String msg) {
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(msg)) {
            android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** The paywall page closed its template. */
    @Override
    public final void onClose() {
        onTemplateClosed();
    }

    /** A saved (bookmarked) post, as the feeds report it: the bookmark is stored. */
    @Override
    public final void onPostSaved(long id, String objectId, String type, boolean pinned, app.channel.program.PostCounts count, int position) {
        // Only the id is used; the other details are ignored.
        viewModel.postRepository.addBookmark(id);
    }

    @Override
    public final void onPostDeleted(long id) {
        viewModel.postRepository.removeBookmark(id);
    }

    /** Automatic download does not apply to the article screen. */
    @Override
    public final void onPostStateChanged(long id, boolean isAutoDownload) {}

    /** Sharing a row's post goes the same way as the share button of the article header. */
    @Override
    public final void onItemShared(PostItem post) {
        onItemLoaded(post, 1);
    }

    /**
     * Passes straight through to the default, as does every Player.Listener override from here to
     * the end.
     */
    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public final void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    /**
     * Download callbacks and setActive have no effect on this screen.
     */
    @Override
    public final void onDownloadFinished(PostDownloadTuple posts) {}

    @Override
    public final void setActive(boolean active) {}
}
