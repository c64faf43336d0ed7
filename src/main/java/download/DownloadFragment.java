/*
 * Fragment that shows the user's downloaded posts. onCreateView builds the binding. onViewCreated
 * sets up the toolbar, a one-column grid with a pagination scroll listener, and the
 * DownloadAdapter, then observes a subscription flag and the view model's download list. As the
 * adapter's FeedActions listener, it opens the article when a row is tapped and opens
 * DownloadActionsDialog from the remove button. Its other callbacks do nothing. binding is usable
 * only between onCreateView and onDestroyView.
 */
package download;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.PostDownloadTuple;
import com.lorlevex.news.features.home.HomeActivity;

import account.AccountViewModel;
import account.ManagementViewModelFactory;
import account.SubscriptionObserver;
import app.animation.CombinedTransition;
import app.channel.program.PaginationScrollListener;
import app.channel.program.PostCounts;
import app.core.AppComponents;
import app.data.UserRepository;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.player2.ClickRouter;
import app.player2.ResultObserver;
import app.support.ViewModelHolder;

import views.ViewFinder;
import databinding.FragmentDownloadBinding;

public class DownloadFragment extends Fragment implements FeedActions {
  public static final int DEFAULT_FLAG = 0;
  /**
   * Set in onCreateView and cleared in onDestroyView; it is null outside the view's lifetime.
   */
  public FragmentDownloadBinding binding;
  /**
   * Obtained in onViewCreated before the scroll listener and the observers are attached.
   */
  public DownloadViewModel viewModel;
  /**
   * Created in onViewCreated; DownloadSpanSizeLookup reads it during layout.
   */
  public DownloadAdapter adapter;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Enter and return transitions take the same duration resource; the constructor flag is true
    // for enter and false for return.
    Transition materialContainerTransform =
        new CombinedTransition(true);
    materialContainerTransform
        .setDuration(getResources().getInteger(R.integer.category_motion_duration_small));
    setEnterTransition(materialContainerTransform);

    // A second instance is built for the return transition rather than reusing the enter one.
    materialContainerTransform = new CombinedTransition(false);
    materialContainerTransform
        .setDuration(getResources().getInteger(R.integer.category_motion_duration_small));
    setReturnTransition(materialContainerTransform);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_download, container, false);
    // Each lookup records its id first so a missing view can be reported by name
    int missingId = R.id.app_bar;
    // Views are looked up in a fixed order, and the first one missing stops the chain and is
    // reported below.
    AppBarLayout appBar = (AppBarLayout) ViewFinder.find(R.id.app_bar, view);
    if (appBar != null) {
      missingId = R.id.empty_group;
      Group emptyGroup = (Group) ViewFinder.find(R.id.empty_group, view);
      if (emptyGroup != null) {
        missingId = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.find(R.id.recycler_view, view);
        if (recyclerView != null) {
          // The inflated root is itself the ConstraintLayout and goes into the binding twice, as
          // its root and as the root layout field.
          ConstraintLayout rootLayout = (ConstraintLayout) view;
          missingId = R.id.text_title;
          TextView textTitle = (TextView) ViewFinder.find(R.id.text_title, view);
          if (textTitle != null) {
            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewFinder.find(R.id.toolbar, view);
            if (toolbar != null) {
              missingId = R.id.tv_empty;
              TextView emptyText = (TextView) ViewFinder.find(R.id.tv_empty, view);
              if (emptyText != null) {
                // Assigns the field and returns the root in one step, so binding is set before
                // onViewCreated runs.
                return (ConstraintLayout) (binding = new FragmentDownloadBinding(rootLayout,
                    appBar, emptyGroup, recyclerView, rootLayout, textTitle, toolbar,
                    emptyText)).root;
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup above returned null; the exception names that view's resource.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Drops view references once the view is gone; any later use of binding in this fragment
    // throws.
    binding = null;
  }

  @Override
  public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ((Toolbar) binding.toolbar).setNavigationIcon(2131231036);
    ((Toolbar) binding.toolbar).setNavigationOnClickListener(new ClickRouter(this, 11));
    ((TextView) binding.textTitle).setText(getString(R.string.downloads));
    // The system UI flag is set only on API 23 and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      view.setSystemUiVisibility(8192);
    }

    // Assigned before the layout manager gets its span lookup, since DownloadSpanSizeLookup reads
    // fragment.adapter.
    adapter = new DownloadAdapter(
        Glide.with(this),
        this);

    // One span gives a single column, so each row takes the full width.
    GridLayoutManager mLayoutManager = new GridLayoutManager(requireContext(), 1);
    mLayoutManager.setSpanSizeLookup(new DownloadSpanSizeLookup(this));
    ((RecyclerView) binding.recyclerView).setLayoutManager(mLayoutManager);
    ((RecyclerView) binding.recyclerView).setAdapter(adapter);

    ((RecyclerView) binding.recyclerView).setItemAnimator(null);

    // Must exist before the observers below, which refer to this view model's live data.
    viewModel = (DownloadViewModel) new ViewModelHolder(this).get(DownloadViewModel.class);

    ((RecyclerView) binding.recyclerView).addOnScrollListener(
        new PaginationScrollListener(this,
            mLayoutManager, 1));

    // When no activity is attached, neither observer is registered, so the list receives no data.
    Activity act = getActivity();
    if (act != null) {
      // The local user repository feeds the factory that builds the account view model.
      UserRepository userRepository = AppComponents.getInstance(act.getApplication()).localRepository;
      ManagementViewModelFactory factory2 =
          new ManagementViewModelFactory(act.getApplication(), userRepository, 0);
      final AccountViewModel purchaseViewModel =
          (AccountViewModel) new ViewModelHolder(this, factory2)
              .get(AccountViewModel.class);

      // Observed with the view lifecycle owner, so the observer stops when the view is destroyed.
      purchaseViewModel.billing.subscribed
          .observe(getViewLifecycleOwner(), new SubscriptionObserver(this, 1));

      // Registered last, after the adapter and layout manager exist to receive the list.
      viewModel.downloadsLiveData.observe(getViewLifecycleOwner(),
          new ResultObserver(this, 5));
    }
  }

  /**
   * Called from a row's remove button. Rows without a local path do nothing; otherwise a dialog
   * opens with the download state and the path, under a fixed tag.
   */
  @Override
  public final void onDownloadFinished(PostDownloadTuple tuple) {
    String file = tuple.localPath;
    if (file == null) {
      return;
    }
    app.download.ui.DownloadActionsDialog.newInstance(tuple.progress,
        file).show(getParentFragmentManager(), "DownloadActionsFragment");
  }

  /**
   * This screen ignores these FeedActions callbacks, which have empty bodies.
   */
  @Override
  public final void onItemClicked(PostItem post) {

  }

  @Override public final void onPostSaved(long postId, String url, String title, boolean saved, PostCounts count, int isSaved) {

  }

  @Override public final void onPostDeleted(long post_id) {

  }

  @Override public final void onItemLoaded(PostItem item, int position) {

  }

  @Override
  public final void onPostStateChanged(long id, boolean state) {

  }

  @Override public final void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public final void onRefresh() {

  }

  @Override
  public final void onDownloadProgress(String localPath, long progressPercentage) {

  }

  /**
   * Called when a row is tapped. The article opens only when the host is HomeActivity; any other
   * host ignores the tap.
   */
  @Override public final void onItemShared(PostItem item) {
    FragmentActivity act = getActivity();

    if (act instanceof HomeActivity) {
      ((HomeActivity) act).showArticleDetail(item.getId(), "article/%d", null, false);
    }
  }

  @Override
  public final void onMessageShown(int res_id, String date) {

  }
}
