/*
 * Shows a top-news feed for the category given in its arguments, in a RecyclerView backed by a
 * TopPostsViewModel. It turns per-post actions into tracking events and repository calls. The
 * layout sits inside a FrameLayout created in onCreateView, so a configuration change can inflate
 * a fresh layout and rerun onViewCreated without recreating the fragment. onViewCreated assigns
 * appState, feedAdapter, viewModel and playerViewModel, so every callback that uses them depends
 * on it having run. Video playback goes through a PlayerViewModel taken from the activity, gated
 * by isVisibleToUser and by whether the activity shows a fragment in its outside container.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.channel.program.PostCounts;
import app.common.ItemLoadingBinding;
import app.core.AppComponents;
import app.cast2.CastUtils;
import app.download.ui.ViewStateObserver;
import app.feed.FeedAdapter;
import app.feed.ProgramListener;
import app.feed.items.PostItem;
import app.feed.items.RawPostItem;
import app.feed.items.TitleItem;
import app.player.PlayerViewModel;
import app.search.SearchFragment;
import app.support.ViewModelHolder;
import app.video.ui.VideoViewHolder;

import com.bumptech.glide.Glide;
import com.alsavio.custom.VideoActivity;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.GdprDialogLiveData;
import com.lorlevex.news.db.PostDownloadTuple;
import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.video.ScheduleUpdater;
import com.lorlevex.news.server.json.RawTopPostsResponse;
import com.lorlevex.news.utils.CommonUtils;
import com.lorlevex.news.utils.TouchScrollTracker;
import com.lorlevex.news.utils.VideoPlaybackUtils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public class TopNewsFragment extends Fragment implements ProgramListener, PlayerFeedListener {

  public static final int NONE = 0;
  public RecyclerView recyclerView;
  public FeedAdapter feedAdapter;
  public EventTracker appState;
  public TopPostsViewModel viewModel;
  public AnalyticsViewModel analyticsViewModel;
  /**
   * When true, onConfigurationChanged rebuilds the view. When false, exactly one change skips the
   * rebuild and the flag returns to true.
   */
  public boolean rebuildOnConfigChange = true;
  /**
   * Read from the "top_category" argument in onCreate and left at 0 when there are no arguments.
   * It is passed to the view model factory in onViewCreated, so it must be set before then.
   */
  public int topCategory;
  public PlayerViewModel playerViewModel;
  public SwipeRefreshLayout refreshLayout;
  /**
   * Written only by setActive. canShowPlayer needs it to be true.
   */
  public boolean isVisibleToUser;
  /**
   * Saved before the share chooser opens, because the chooser's result arrives later in
   * onActivityResult, which reloads this post.
   */
  public long sharedPostId;
  public boolean isTablet;
  public ScheduleUpdater scheduleUpdater;

  /**
   * Installed on refreshLayout in onViewCreated, both at first creation and on every rebuild.
   */
  public final ItemLoadingBinding refreshListener = new ItemLoadingBinding(this, 17);
  public ProgressBar progressBar;
  public FrameLayout container;
  public List rawPosts;

  public TopNewsFragment() {
    new AtomicBoolean(false);
  }

  
  @Override
  public final void onVideoHolderAttached(RecyclerView.ViewHolder holder) {
    if (holder instanceof VideoViewHolder) {
      playerViewModel.play(
          ((VideoViewHolder) holder).currentItem,
          !TextUtils.isEmpty(((VideoViewHolder) holder).currentItem.getCreatedAt()));
      FragmentActivity activity = getActivity();
      if (activity instanceof VideoActivity) {
        ((VideoActivity) activity).setMediaItem(null);
      }

      playerViewModel.player.play();
    }
    feedAdapter.previousVideoPosition = holder.getAbsoluteAdapterPosition();
  }
  
  @Override
  public final void onItemLoaded(PostItem post, int action) {
    if ((Object) post instanceof RawPostItem || (Object) post instanceof TitleItem) {
      RawTopPostsResponse.RawPostHome raw =
          (Object) post instanceof RawPostItem ? ((RawPostItem) (Object) post).rawPost : ((TitleItem) (Object) post).rawItem.articles.get(0);
      onPostAction(raw, action);
    }
    else if (post instanceof PostItem) {
      RawTopPostsResponse.RawPostHome raw = (RawTopPostsResponse.RawPostHome) post;
      onPostAction(raw, action);
    }
  }

  /**
   * Action codes: 0 likes or unlikes, 1 shares, 2 opens comments and 3 toggles the bookmark. Any
   * other code does nothing.
   */
  public final void onPostAction(@NonNull RawTopPostsResponse.RawPostHome postItem, int action) {
    switch(action) {
      case 1:
        appState.trackEvent2("share_click_feed");
        appState.trackEvent2("share_click_total");

        sharedPostId = postItem.postId;

        // Records the share with the current time in milliseconds before the chooser is shown.
        analyticsViewModel.recordAction(2, Calendar.getInstance().getTimeInMillis());
        // Request code 11 is the value onActivityResult matches to reload the shared post.
        startActivityForResult(
            Intent.createChooser(
                CommonUtils.createShareIntent(postItem.title, postItem.link), null), 11);
        break;
      case 2:
        appState.trackEvent2("comment_click_feed");
        appState.trackEvent2("comment_click_total");
        // A post with no state opens comments with a count of 0.
        if (getContext() != null) {
            CommentActivity.start(
                getActivity(),
                postItem.state != null ? postItem.state.commentCount : 0,
                CommonUtils.buildCommentUrl(postItem.link), postItem.getTitle());
        }
        break;
      case 3:
        // isLive() true takes the unbookmark path and reloads the post. Otherwise the post is
        // synced and its image preloaded through a Glide request manager tied to this fragment.
        if (postItem.isLive()) {
          viewModel.repository.reloadPostInBackground(postItem.postId);
          appState.trackEvent2("click_unbookmark_feed");
        }
        else {
          viewModel.repository.syncPostsInBackground(postItem.postId);
          viewModel.repository.preloadImage(Glide.with(this),
              postItem.postId);
          appState.trackEvent2("click_bookmark_feed");
        }
        break;
      case 0:
        // A post with null state counts as not liked and logs like events. Both paths make the
        // same tryStartFetch call; only the event names differ.
        if (postItem.state!=null && postItem.state.myLike==1) {
          appState.trackEvent2("unlike_click_feed");
          appState.trackEvent2("unlike_click_total");
        }
        else {
          appState.trackEvent2("like_click_feed");
          appState.trackEvent2("like_click_total");
        }
        viewModel.repository.tryStartFetch(postItem.postId);
        break;
    }
  }
  @Override
  public final void onItemClicked(PostItem item) {
    if (item.isLive()) {
      viewModel.repository.reloadPostInBackground(item.getId());
      appState.trackEvent2("click_unbookmark_feed");
    }
    else {
      viewModel.repository.syncPostsInBackground(item.getId());
      viewModel.repository.preloadImage(Glide.with(this),
          item.getId());
      appState.trackEvent2("click_bookmark_feed");
    }
  }
    @Override
    public final boolean canShowPlayer() {
    FragmentActivity activity = getActivity();
    return (activity!=null ?
              activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside)
              : null)==null
        && isVisibleToUser;
  }
    @Override
  public final boolean onPlayRequested(PostItem item, boolean forPreload) {
    return playerViewModel.isCurrent(item, forPreload);
    }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(requestCode==11) {
      AppComponents.getInstance(requireContext())
          .apiRepository
          .loadPostsInBackground(sharedPostId);
    }
  }

  @Override
  public final void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (rebuildOnConfigChange) {
      container.removeAllViews();
      Context activity = getActivity();
      if (activity == null) {
        return;
      }
      LayoutInflater inflater =
          (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View rootView = inflater.inflate(R.layout.fragment_news_top, container, false);
      container.addView(rootView);
      // This rerun rebinds the list, adapter, refresh listener, observers and view models against
      // the new layout.
      onViewCreated(container, null);
    }
    else {
      rebuildOnConfigChange = true;
    }
  }

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if(arguments!=null) {
      topCategory = arguments.getInt("top_category");
    }
    getLifecycle().addObserver(VideoPlaybackUtils.createObserver());
    scheduleUpdater = new ScheduleUpdater();
    getLifecycle().addObserver(scheduleUpdater);
    setHasOptionsMenu(true);
    AppPreferences.getInstance(getActivity());
  }

  @Override
  public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.home_news_menu, menu);
    Context context = getContext();
    if(context != null) {
      CastUtils.addCastButton(context, menu);
    }
  }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
    isTablet = getResources().getBoolean(R.bool.isTablet);
    View rootView = inflater.inflate(R.layout.fragment_news_top, container, false);
    this.container = new FrameLayout(rootView.getContext());
    this.container.addView(rootView);
    return this.container;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId()==R.id.action_search && getActivity()!=null) {
      SearchFragment.addTo(getActivity());
    }
    return super.onOptionsItemSelected(item);
  }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View viewpagerMask = view.findViewById(R.id.viewpager_mask);
    // Observes consent state built from the app's shared preferences and hands viewpager_mask to
    // the observer.
    new GdprDialogLiveData(
        (SharedPreferences) AppPreferences.getInstance(getActivity()).sharedPreferences,
        false)
        .observe(getViewLifecycleOwner(),
            new ViewStateObserver(3, this, viewpagerMask));

    appState = AppComponents.getInstance(requireActivity()).repository;
    recyclerView = (RecyclerView) view.findViewById(R.id.list);
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    // With no item animator, in-place updates to feed items are drawn without change animations.
    recyclerView.setItemAnimator(null);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    feedAdapter = new FeedAdapter(getContext(), Glide.with(this), this, this);
    recyclerView.setAdapter(feedAdapter);
    // The tracker listens to both touch and scroll events of the list
    TouchScrollTracker scrollTracker = new TouchScrollTracker();
    recyclerView.addOnItemTouchListener(scrollTracker);
    recyclerView.addOnScrollListener(scrollTracker);
    VideoPlaybackUtils.setupList(recyclerView, this);
    refreshLayout = view.findViewById(R.id.refresh_layout);
    refreshLayout.setOnRefreshListener(refreshListener);
    progressBar.setVisibility(View.VISIBLE);

    AppComponents components = AppComponents.getInstance(getContext().getApplicationContext());
    // The factory is given the application, the API repository and the topCategory read in
    // onCreate.
    viewModel = new ViewModelHolder(this,
        new TopPostsViewModelFactory(requireActivity().getApplication(),
            components.apiRepository, topCategory))
        .get(TopPostsViewModel.class);
    // refreshing is reset to the isTablet flag on every view creation, including rebuilds.
    this.viewModel.refreshing.setValue(isTablet);
    // A rebuild from onConfigurationChanged keeps the same view lifecycle owner. Clearing that
    // owner's observers first stops each stream from gaining a second observer per rebuild.
    this.viewModel.feedLiveData.removeObservers(getViewLifecycleOwner());
    this.viewModel.sectionsLiveData.removeObservers(getViewLifecycleOwner());
    this.viewModel.summaryLiveData.removeObservers(getViewLifecycleOwner());
    this.viewModel.feedLiveData.observe(getViewLifecycleOwner(),
        new NewsTopObserver(this, 0));
    this.viewModel.sectionsLiveData.observe(getViewLifecycleOwner(),
        new NewsTopObserver(this, 1));
    this.viewModel.summaryLiveData.observe(
        getViewLifecycleOwner(), new NewsTopObserver(this, 2));
    // Both this and analyticsViewModel are obtained through the activity, unlike viewModel, which
    // is obtained through this fragment.
    playerViewModel =
        new ViewModelHolder(requireActivity())
            .get(PlayerViewModel.class);
    analyticsViewModel = new ViewModelHolder(
        requireActivity()).get(AnalyticsViewModel.class);
  }

  @Override
  public final void onRefresh() {
  }
  
  @Override
  public final void onDownloadFinished(PostDownloadTuple item) { }
  
@Override
  public final void onPostSaved(
      long postId, String link, String title, boolean create, PostCounts counts, int position) {
  }
  
  @Override
  public final void setActive(boolean active) {
    isVisibleToUser = active;
  }
  
  @Override
  public final void attachPlayerView(StyledPlayerView playerView) {
    playerView.setPlayer(null);
    playerView.setPlayer(playerViewModel.player);
  }
  
  @Override
  public final void onResumeVideo() {
    if(feedAdapter.previousVideoPosition==-1) {
      playerViewModel.player.pause();
    }
    else {
      VideoPlaybackUtils.refreshItem(recyclerView, feedAdapter, playerViewModel, true);
    }
  }
  
  @Override
  public final void onPostDeleted(long postId) {
  }

  @Override
  public final void onPostStateChanged(long postId, boolean enabled) {
  }
  
  @Override
  public final void onDownloadProgress(String url, long progress) { }
  
  
  @Override
  public final void onItemShared(PostItem post) {
    FragmentActivity activity = getActivity();
    if (activity instanceof HomeActivity)
      ((HomeActivity) activity).showArticleDetail(post.getId(), "home", post.getSummary(), false);
  }
  
  @Override
  public final void onMessageShown(int state, String message) {
  }
  
  @Override
  public final void refreshPlayback() {
    VideoPlaybackUtils.refreshItem(recyclerView, feedAdapter, playerViewModel, true);
  }
  
  @Override
  public final void onVideoClicked(VideoViewHolder holder) {
    onItemShared(holder.currentItem);
  }
}
