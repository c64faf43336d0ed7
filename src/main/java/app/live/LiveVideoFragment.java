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
import androidx.fragment.app.n0_2;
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
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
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
 * list. Most Player.Listener callbacks forward to e0_2 unchanged. Only playback state changes
 * alter views here. Feed, article and download callbacks do nothing.
 */
public class LiveVideoFragment extends Fragment implements ListCallbacks, PairCallback, FeedActions, Player.Listener {
   public static final int DEFAULT_MODE;
   public VideoChromeClient chromeClient;
   public ViewGroup chatContainer;
   public WebView chatWebView;
   public int position;
   public VideoEnabledWebView webView;
   public ArticleAdapter adapter;
   public Button loginButton;
   public ViewGroup topVideoContainer;
   public ViewGroup videoContainer;
   public StreamStatus streamState;
   public boolean isLoggedIn;
   public PlaybackStatus playerState;
   public PlayerViewModel appDatabase;
   public String liveUrl;
   public CustomPlayerView playerView;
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
      // Added with this fragment as lifecycle owner, so the dispatcher drops the callback once the
      // fragment is destroyed.
      n0_2 backCallback = new n0_2(4, this, true);
      this.requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Only a HomeActivity host gets its player paused and its media item cleared.
      // PlayerState.player is shared and may not exist yet, hence the null check.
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
      // Pauses the page's scripts and media while the fragment is off screen, and onResume undoes
      // it. This needs onViewCreated to have bound webView.
      this.webView.onPause();
   }

   @Override
   public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
      super.onPictureInPictureModeChanged(isInPictureInPictureMode);
      // In picture-in-picture only the video is meant to show, so the toolbar, chat and login
      // button are removed. 8 is View.GONE and 0 is View.VISIBLE.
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
         // The login button comes back only for a signed-out user. For a signed-in user it stays
         // hidden.
         if (!this.isLoggedIn) {
            this.loginButton.setVisibility(0);
         }

         this.toolbar.setVisibility(0);
      }

   }

   @Override
   public final void onPlaybackStateChanged(int playbackState) {
      // ExoPlayer states are 1 idle, 3 ready and 4 ended. Ready hides the thumbnail and the
      // loading bar. Idle and ended show the thumbnail again. Buffering (2) changes nothing, so
      // the loading bar keeps whatever state it had.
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
      com.google.android.exoplayer2.e0_2.w(this, reason);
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
      // Returns before any view is bound, so every view field stays null.
      if (activity == null) {
         return;
      }

      this.toolbar = (Toolbar)view.findViewById(R.id.toolbar);
      Bundle arguments = this.getArguments();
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
      // The chrome client gets both video containers and the page WebView. Its fullscreenCallback
      // is set before the client is attached.
      VideoChromeClient client = new VideoChromeClient(topContainer, videoLayout, videoWebView);
      this.chromeClient = client;
      client.fullscreenCallback = new CommentDao(this, activity, 0);
      this.webView.setWebChromeClient(this.chromeClient);
      // JavaScript and DOM storage are turned on for the stream page.
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setDomStorageEnabled(true);
      this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
      RecyclerView contentList = (RecyclerView)view.findViewById(R.id.content_list);
      this.adapter = new ArticleAdapter(activity, Glide.with(this), this, this, this, true, null);
      // Set before the adapter is attached to the list.
      this.adapter.textSize = 18;
      contentList.setAdapter(this.adapter);
      AppComponents components = AppComponents.getInstance(activity.getApplicationContext());
      UserRepository userRepository = components.userRepository;
      PostRepository postRepository = components.repository;
      // Kind 0 is what makes the factory build LiveVideoViewModel. Any other kind builds
      // AuthViewModel, and get() would then throw.
      LiveVideoViewModelFactory factory = new LiveVideoViewModelFactory(postRepository, userRepository, 0);
      LiveVideoViewModel viewModel = (LiveVideoViewModel)(new ViewModelHolder(this, factory)).get(LiveVideoViewModel.class);
      // Issued on every view creation, including when the ViewModel is kept across a recreated
      // view.
      viewModel.loadLiveVideoPage();
      androidx.lifecycle.j0_2 pageData = viewModel.pageData;
      // Observed with the view's lifecycle owner, so the observer goes away in onDestroyView
      // instead of piling up each time the view is recreated.
      pageData.f(this.getViewLifecycleOwner(), new ObserverCallback(2, this, view));
      this.chatContainer = (ViewGroup)view.findViewById(R.id.livechat_webview_container);
      FragmentActivity hostActivity = this.getActivity();
      if (hostActivity != null) {
         // videoInfo lives on the ViewModel, which outlives the view. Building it only once keeps
         // its two sources from being added again on recreation. Both observers share one
         // LiveVideoInfo.
         if (viewModel.videoInfo == null) {
            // Combines the live page data and the current user into one observable state
            androidx.lifecycle.n0_2 currentUser = viewModel.service.currentUserLive;
            LiveVideoInfo info = new LiveVideoInfo();
            viewModel.videoInfo = new androidx.lifecycle.n0_2();
            viewModel.videoInfo.n(pageData, new LiveDataObserver(viewModel, info, 0));
            viewModel.videoInfo.n(currentUser, new LiveDataObserver(viewModel, info, 1));
         }

         // A new chat WebView is created and added to the container each time the view is created.
         this.chatWebView = new WebView(hostActivity);
         this.chatContainer.addView(this.chatWebView);
         this.chatWebView.setWebViewClient(new LinkWebViewClient(hostActivity, ""));
         WebSettings settings = this.chatWebView.getSettings();
         settings.setJavaScriptEnabled(true);
         settings.setSupportZoom(true);
         settings.setDomStorageEnabled(true);
         settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
         // Keeps the platform user agent and appends the app's own suffix.
         settings.setUserAgentString(settings.getUserAgentString() + CommonUtils.buildUserAgent(hostActivity));
         this.chatWebView.setOnKeyListener(new KeyListener(this, 2));
         this.chatWebView.setWebChromeClient(new LiveChromeClient(this, 6));
      }

      // Drives the screen from the combined info. It uses the same view-lifecycle scoping as
      // pageData.
      viewModel.videoInfo.f(this.getViewLifecycleOwner(), new ViewStateObserver(4, this, activity));
      PostRepository repository = viewModel.repository;
      IntentLauncher task = new IntentLauncher(repository, 2299018, 2);
      // Runs on the repository's I/O executor, off the main thread.
      repository.ioExecutor.execute(task);
   }

   @Override
   public final void onAudioAttributesChanged(AudioAttributes attributes) {
      com.google.android.exoplayer2.e0_2.a(this, attributes);
   }

   @Override
   public final void onAudioSessionIdChanged(int audioSessionId) {
      com.google.android.exoplayer2.e0_2.b(this, audioSessionId);
   }

   @Override
   public final void onAvailableCommandsChanged(Player.Commands commands) {
      com.google.android.exoplayer2.e0_2.c(this, commands);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Not attached here. The fragment manager adds the returned view to container.
      return inflater.inflate(R.layout.fragment_live_video, container, false);
   }

   @Override
   public final void onCues(List cues) {
      com.google.android.exoplayer2.e0_2.d(this, cues);
   }

   @Override
   public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
      com.google.android.exoplayer2.e0_2.e(this, deviceInfo);
   }

   @Override
   public final void onDeviceVolumeChanged(int volume, boolean muted) {
      com.google.android.exoplayer2.e0_2.f(this, volume, muted);
   }

   @Override
   public final void onDownloadFinished(PostDownloadTuple tuple) {
   }

   @Override
   public final void onDownloadProgress(String postId, long progress) {
   }

   @Override
   public final void onEvents(Player player, Player.Events events) {
      com.google.android.exoplayer2.e0_2.g(this, player, events);
   }

   @Override
   public final void onIsLoadingChanged(boolean isLoading) {
      com.google.android.exoplayer2.e0_2.h(this, isLoading);
   }

   @Override
   public final void onIsPlayingChanged(boolean isPlaying) {
      com.google.android.exoplayer2.e0_2.i(this, isPlaying);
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
      com.google.android.exoplayer2.e0_2.j(this, isLoading);
   }

   @Override
   public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
      com.google.android.exoplayer2.e0_2.k(this, maxSeekToPreviousPositionMs);
   }

   @Override
   public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
      com.google.android.exoplayer2.e0_2.l(this, mediaItem, reason);
   }

   @Override
   public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
      com.google.android.exoplayer2.e0_2.m(this, mediaMetadata);
   }

   @Override
   public final void onMessage(String message) {
   }

   @Override
   public final void onMessageShown(int code, String message) {
   }

   @Override
   public final void onMetadata(Metadata metadata) {
      com.google.android.exoplayer2.e0_2.n(this, metadata);
   }

   @Override
   public final void onPairResult(String first, String second) {
   }

   @Override
   public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      com.google.android.exoplayer2.e0_2.o(this, playWhenReady, reason);
   }

   @Override
   public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      com.google.android.exoplayer2.e0_2.p(this, playbackParameters);
   }

   @Override
   public final void onPlaybackSuppressionReasonChanged(int reason) {
      com.google.android.exoplayer2.e0_2.r(this, reason);
   }

   @Override
   public final void onPlayerError(PlaybackException error) {
      com.google.android.exoplayer2.e0_2.s(this, error);
   }

   @Override
   public final void onPlayerErrorChanged(PlaybackException error) {
      com.google.android.exoplayer2.e0_2.t(this, error);
   }

   @Override
   public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      com.google.android.exoplayer2.e0_2.u(this, playWhenReady, playbackState);
   }

   @Override
   public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
      com.google.android.exoplayer2.e0_2.v(this, mediaMetadata);
   }

   @Override
   public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      com.google.android.exoplayer2.e0_2.x(this, oldPosition, newPosition, reason);
   }

   @Override
   public final void onPostDeleted(long postId) {
   }

   @Override
   public final void onPostSaved(long postId, String title, String url, boolean saved, PostCounts counts, int itemPosition) {
   }

   @Override
   public final void onPostStateChanged(long postId, boolean state) {
   }

   @Override
   public final void onRefresh() {
   }

   @Override
   public final void onReload() {
   }

   @Override
   public final void onRenderedFirstFrame() {
      com.google.android.exoplayer2.e0_2.y(this);
   }

   @Override
   public final void onRepeatModeChanged(int repeatMode) {
      com.google.android.exoplayer2.e0_2.z(this, repeatMode);
   }

   @Override
   public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
      com.google.android.exoplayer2.e0_2.A(this, seekBackIncrementMs);
   }

   @Override
   public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
      com.google.android.exoplayer2.e0_2.B(this, seekForwardIncrementMs);
   }

   @Override
   public final void onSeekProcessed() {
      com.google.android.exoplayer2.e0_2.C(this);
   }

   @Override
   public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
      com.google.android.exoplayer2.e0_2.D(this, shuffleModeEnabled);
   }

   @Override
   public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
      com.google.android.exoplayer2.e0_2.E(this, skipSilenceEnabled);
   }

   @Override
   public final void onSurfaceSizeChanged(int width, int height) {
      com.google.android.exoplayer2.e0_2.F(this, width, height);
   }

   @Override
   public final void onTimelineChanged(Timeline timeline, int reason) {
      com.google.android.exoplayer2.e0_2.G(this, timeline, reason);
   }

   @Override
   public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
      com.google.android.exoplayer2.e0_2.H(this, parameters);
   }

   @Override
   public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      com.google.android.exoplayer2.e0_2.I(this, trackGroups, trackSelections);
   }

   @Override
   public final void onTracksInfoChanged(TracksInfo tracksInfo) {
      com.google.android.exoplayer2.e0_2.J(this, tracksInfo);
   }

   @Override
   public final void onVideoSizeChanged(VideoSize videoSize) {
      com.google.android.exoplayer2.e0_2.K(this, videoSize);
   }

   @Override
   public final void onVolumeChanged(float volume) {
      com.google.android.exoplayer2.e0_2.L(this, volume);
   }
}
