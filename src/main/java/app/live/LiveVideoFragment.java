/*
 * Runs the live video screen. onViewCreated finds the views, sets up the stream and chat WebViews
 * and the article list, and gets a LiveVideoViewModel through LiveVideoViewModelFactory. It then
 * starts the page request and observes the results with the view lifecycle. The view model's
 * videoInfo merges the page data and the current user through two LiveDataObserver instances that
 * write into one shared LiveVideoInfo. onPause and onResume forward to the stream WebView,
 * onDestroyView destroys the chat WebView and pauses the shared player, and playback state changes
 * toggle the thumbnail and loading bar.
 */
package app.live;

import app.chat.LiveChromeClient;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.core.BackPressCallback;
import androidx.recyclerview.widget.RecyclerView;

import account.BackNavigationListener;

import app.article.ArticleAdapter;
import app.article.ListCallbacks;
import app.article.PairCallback;
import app.channel.program.PostCounts;
import app.core.AppComponents;
import app.data.PostRepository;
import app.data.UserRepository;
import app.download.ui.ClickDispatcher;
import app.download.ui.ViewStateObserver;
import app.feed.items.FeedActions;
import app.feed.items.LinkWebViewClient;
import app.feed.items.ObserverCallback;
import app.feed.items.PostItem;
import app.input.KeyListener;
import app.measure.IntentLauncher;
import app.playback.PlaybackStatus;
import app.player.PlayerViewModel;
import app.player2.PlayerState;
import app.stream.StreamStatus;
import app.support.CommentDao;
import app.support.ViewModelHolder;

import com.bumptech.glide.Glide;
import com.alsavio.custom.CustomPlayerView;
import com.alsavio.custom.VideoActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.PostDownloadTuple;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.live.VideoEnabledWebView;
import com.lorlevex.news.utils.CommonUtils;

import java.util.List;

/**
 * Live video screen: a WebView for the stream page, a second WebView for chat, and an article
 * list. Of the Player.Listener callbacks only playback state changes
 * alter views here. Feed, article and download callbacks do nothing.
 */
public class LiveVideoFragment extends Fragment implements ListCallbacks, PairCallback, FeedActions, Player.Listener {
   public static final int DEFAULT_MODE;
   /**
    * Built in onViewCreated from both video containers and the stream WebView; it also carries the
    * fullscreen callback.
    */
   public VideoChromeClient chromeClient;
   public ViewGroup chatContainer;
   /**
    * Created in code for each view and placed in chatContainer; onDestroyView removes it from that
    * container and then destroys it.
    */
   public WebView chatWebView;
   public int position;
   public VideoEnabledWebView webView;
   public ArticleAdapter adapter;
   public Button loginButton;
   public ViewGroup topVideoContainer;
   public ViewGroup videoContainer;
   public StreamStatus streamState;
   /**
    * Read when leaving picture-in-picture, to decide whether the login button reappears.
    */
   public boolean isLoggedIn;
   public PlaybackStatus playerState;
   public PlayerViewModel appDatabase;
   public String liveUrl;
   public CustomPlayerView playerView;
   /**
    * thumbnailView and loadingBar are toggled by onPlaybackStateChanged.
    */
   public ImageView thumbnailView;
   public ProgressBar loadingBar;
   public boolean paused = false;
   public int mode;
   public Toolbar toolbar;

   static {
      DEFAULT_MODE = 0;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registering with the fragment as lifecycle owner keeps the back callback active only while
      // the fragment is started, and drops it when the fragment is destroyed.
      BackPressCallback backCallback = new BackPressCallback(4, this, true);
      this.requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // The chat WebView is made per view, so it is detached and destroyed with the view.
      if (this.chatWebView != null) {
         // The view is removed first because WebView.destroy expects the WebView to be out of the
         // view hierarchy already.
         this.chatContainer.removeView(this.chatWebView);
         this.chatWebView.destroy();
      }

      // When the host is HomeActivity, the shared static PlayerState.player is paused and the
      // activity's media item is cleared through its VideoActivity type, so playback does not go
      // on after this screen's views are gone.
      FragmentActivity activity = this.getActivity();
      if (activity instanceof HomeActivity) {
         VideoActivity videoActivity = (HomeActivity)activity;
         Player player = PlayerState.player;
         if (player != null) {
            player.pause();
         }

         videoActivity.setMediaItem(null);
      }

   }

   @Override
   public final void onPause() {
      super.onPause();
      // Pauses what the stream WebView can pause, such as animations, while the fragment is
      // paused; onResume undoes it.
      this.webView.onPause();
   }

   @Override
   public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
      super.onPictureInPictureModeChanged(isInPictureInPictureMode);
      // Entering picture-in-picture hides the toolbar, chat and login button (8 is View.GONE).
      // Leaving restores the toolbar and chat with 0, View.VISIBLE, and restores the login button
      // only when isLoggedIn is false.
      if (isInPictureInPictureMode) {
         View toolbarView = this.toolbar;
         if (toolbarView != null) {
            toolbarView.setVisibility(8);
         }

         this.chatWebView.setVisibility(8);
         this.loginButton.setVisibility(8);
         this.toolbar.setVisibility(8);
      } else {
         View toolbarView = this.toolbar;
         if (toolbarView != null) {
            toolbarView.setVisibility(0);
         }

         this.chatWebView.setVisibility(0);
         if (!this.isLoggedIn) {
            this.loginButton.setVisibility(0);
         }

         this.toolbar.setVisibility(0);
      }

   }

   @Override
   public final void onPlaybackStateChanged(int playbackState) {
      // Follows the ExoPlayer state codes: 1 idle and 4 ended show the thumbnail, 3 ready hides
      // both the thumbnail and the loading bar, and 2 buffering or any other value changes
      // nothing. For example, ready then ended hides the thumbnail and then shows it again, while
      // the loading bar stays hidden because nothing here shows it again.
      if (playbackState != 1) {
         if (playbackState != 3) {
            if (playbackState != 4) {
               return;
            }
         } else {
            this.thumbnailView.setVisibility(8);
            this.loadingBar.setVisibility(8);
            return;
         }
      }

      this.thumbnailView.setVisibility(0);
   }

   @Override
   public final void onPositionDiscontinuity(int reason) {
      // This and the other overrides that only call Player.Listener.super run the interface's
      // default method, so they add no behavior of their own.
      Player.Listener.super.onPositionDiscontinuity(reason);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.webView.onResume();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      FragmentActivity activity = this.getActivity();
      // Without an activity nothing below runs, so no views, view model or observers are set up
      // for this view.
      if (activity == null) {
         return;
      }

      this.toolbar = (Toolbar)view.findViewById(R.id.toolbar);
      Bundle arguments = this.getArguments();
      // The title comes from the "extra_toolbar_title" argument; with no arguments the layout's
      // own text stays.
      if (arguments != null) {
         ((TextView)this.toolbar.findViewById(R.id.text_title)).setText(arguments.getString("extra_toolbar_title"));
      }

      this.toolbar.setNavigationIcon(2131231036);
      this.toolbar.setNavigationOnClickListener(new BackNavigationListener(this, 4));
      this.webView = (VideoEnabledWebView)view.findViewById(R.id.web_view);
      this.webView.setBackgroundColor(Color.BLACK);
      this.playerView = (CustomPlayerView)view.findViewById(R.id.playerView);
      this.thumbnailView = (ImageView)view.findViewById(R.id.mTopThumbnail);
      this.loadingBar = (ProgressBar)view.findViewById(R.id.loadStreamProgressBar);
      this.topVideoContainer = (ViewGroup)view.findViewById(R.id.topVideoLayout);
      this.videoContainer = (ViewGroup)view.findViewById(R.id.videoLayout);
      this.loginButton = (Button)view.findViewById(R.id.login_btn);
      this.loginButton.setOnClickListener(new ClickDispatcher(14, this, activity));
      ViewGroup topContainer = this.topVideoContainer;
      ViewGroup videoLayout = this.videoContainer;
      VideoEnabledWebView videoWebView = this.webView;
      // The chrome client gets both video containers and the stream WebView, and its
      // fullscreenCallback is set before the client is handed to the WebView.
      VideoChromeClient client = new VideoChromeClient(topContainer, videoLayout, videoWebView);
      this.chromeClient = client;
      client.fullscreenCallback = new CommentDao(this, activity, 0);
      this.webView.setWebChromeClient(this.chromeClient);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setDomStorageEnabled(true);
      this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
      RecyclerView contentList = (RecyclerView)view.findViewById(R.id.content_list);
      // The fragment is passed for each of the adapter's three callback parameters, so adapter
      // events reach this fragment's handlers, which do nothing; textSize is set after
      // construction.
      this.adapter = new ArticleAdapter(activity, Glide.with(this), this, this, this, true, null);
      this.adapter.textSize = 18;
      contentList.setAdapter(this.adapter);
      // localRepository serves as the user store and apiRepository as the post store. Kind 0 makes
      // the factory build a LiveVideoViewModel from them.
      AppComponents components = AppComponents.getInstance(activity.getApplicationContext());
      UserRepository userRepository = components.localRepository;
      PostRepository postRepository = components.apiRepository;
      LiveVideoViewModelFactory factory = new LiveVideoViewModelFactory(postRepository, userRepository, 0);
      LiveVideoViewModel viewModel = (LiveVideoViewModel)(new ViewModelHolder(this, factory)).get(LiveVideoViewModel.class);
      // A page request is sent each time a view is created. Its result arrives through pageData,
      // which is observed with the view's lifecycle owner so the observer goes away with the view.
      viewModel.loadLiveVideoPage();
      androidx.lifecycle.LiveData pageData = viewModel.pageData;
      pageData.observe(this.getViewLifecycleOwner(), new ObserverCallback(2, this, view));
      this.chatContainer = (ViewGroup)view.findViewById(R.id.livechat_webview_container);
      FragmentActivity hostActivity = this.getActivity();
      if (hostActivity != null) {
         // videoInfo is built once per view model. MediatorLiveData.addSource throws when a source
         // is added again with a different observer, which a later view reusing this view model
         // would otherwise do.
         if (viewModel.videoInfo == null) {
            // Combines the live page data and the current user into one observable state
            androidx.lifecycle.LiveData currentUser = viewModel.service.currentUserLive;
            // One LiveVideoInfo is shared by both sources: the page data fills timestamp and the
            // user data fills title, subtitle and imageUrl of the same object.
            LiveVideoInfo info = new LiveVideoInfo();
            viewModel.videoInfo = new androidx.lifecycle.MediatorLiveData();
            viewModel.videoInfo.addSource(pageData, new LiveDataObserver(viewModel, info, 0));
            viewModel.videoInfo.addSource(currentUser, new LiveDataObserver(viewModel, info, 1));
         }

         this.chatWebView = new WebView(hostActivity);
         this.chatContainer.addView(this.chatWebView);
         // Chat links go through LinkWebViewClient built on the host activity, and chrome events
         // go through a LiveChromeClient holding this fragment.
         this.chatWebView.setWebViewClient(new LinkWebViewClient(hostActivity, ""));
         // Unlike the stream WebView, the chat WebView allows zoom and gets an extended user
         // agent.
         WebSettings settings = this.chatWebView.getSettings();
         settings.setJavaScriptEnabled(true);
         settings.setSupportZoom(true);
         settings.setDomStorageEnabled(true);
         settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
         // Appends the app's own part to the WebView default, so the default browser
         // identification stays in front.
         settings.setUserAgentString(settings.getUserAgentString() + CommonUtils.buildUserAgent(hostActivity));
         this.chatWebView.setOnKeyListener(new KeyListener(this, 2));
         this.chatWebView.setWebChromeClient(new LiveChromeClient(this, 6));
      }

      // MediatorLiveData listens to its sources only while it has an active observer, so both
      // LiveDataObserver instances start running once this view-bound observer is active.
      viewModel.videoInfo.observe(this.getViewLifecycleOwner(), new ViewStateObserver(4, this, activity));
      PostRepository repository = viewModel.repository;
      // Hands an IntentLauncher task to the repository's ioExecutor instead of running it on the
      // calling thread.
      IntentLauncher task = new IntentLauncher(repository, 2299018, 2);
      repository.ioExecutor.execute(task);
   }

   @Override
   public final void onAudioAttributesChanged(AudioAttributes attributes) {
      Player.Listener.super.onAudioAttributesChanged(attributes);
   }

   @Override
   public final void onAudioSessionIdChanged(int audioSessionId) {
      Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
   }

   @Override
   public final void onAvailableCommandsChanged(Player.Commands commands) {
      Player.Listener.super.onAvailableCommandsChanged(commands);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_live_video, container, false);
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
   public final void onDownloadFinished(PostDownloadTuple tuple) {
   }

   @Override
   public final void onDownloadProgress(String postId, long progress) {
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
   public final void onItemClick(View itemView, int itemPosition) {
   }

   @Override
   public final void onItemClicked(PostItem item) {
   }

   @Override
   public final void onItemLoaded(PostItem item, int itemPosition) {
   }

   @Override
   public final void onItemShared(PostItem item) {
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
   public final void onMessage(String message) {
   }

   @Override
   public final void onMessageShown(int code, String message) {
   }

   @Override
   public final void onMetadata(Metadata metadata) {
      Player.Listener.super.onMetadata(metadata);
   }

   @Override
   public final void onPairResult(String first, String second) {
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
   public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
   }

   /**
    * Post deletion, saving and state changes do not touch the adapter or any view here.
    */
   @Override
   public final void onPostDeleted(long postId) {
   }

   @Override
   public final void onPostSaved(long postId, String title, String url, boolean saved, PostCounts counts, int itemPosition) {
   }

   @Override
   public final void onPostStateChanged(long postId, boolean state) {
   }

   /**
    * Refresh requests reload nothing and leave the article list as it is.
    */
   @Override
   public final void onRefresh() {
   }

   @Override
   public final void onRefresh2() {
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
}
