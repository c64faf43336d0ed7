/*
 * Runs the main post search as a screen that addTo pushes onto the activity's back stack.
 * submitQuery marks the search active, stores the query and posts it to FeedViewModel.source.
 * Three SearchObserver instances then react: modes 0 and 1 combine the local media entry with the
 * view model's item list, and mode 2 fills the adapter from countsLive. The grid, video playback
 * and row actions work as in SaveSearchFragment. On top of that, this screen adds pull to refresh,
 * a pagination scroll listener, a back press callback and image preloading for synced posts.
 * onViewCreated must run first, because every callback reads the views and view models it sets.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.textinput.SearchTextWatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.core.BackPressCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alsavio.custom.VideoActivity;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.textfield.TextInputLayout;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.PostDownloadTuple;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.utils.CommonUtils;
import com.lorlevex.news.utils.VideoPlaybackUtils;

import app.channel.program.NewsAdapter;
import app.channel.program.PaginationScrollListener;
import app.channel.program.PostCounts;
import app.channel.program.ProgramSpanSizeLookup;
import app.download.ui.ClickDispatcher;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.player.PlayerViewModel;
import app.player2.ClickRouter;
import app.support.ViewModelHolder;
import app.textinput.FocusChangeHandler;
import app.ui.PlayerFeedListener;
import app.video.ui.VideoViewHolder;
import app.notifications.ViewModelFactory;
import app.core.AppComponents;

import app.refresh.ResultHandler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchFragment extends Fragment implements FeedActions, PlayerFeedListener {
    public final static int NO_MODE = 0;
    public NewsAdapter adapter;
    /**
     * Set by submitQuery and never cleared here. SearchObserver mode 2 ignores countsLive updates
     * until it is true, so results arriving before the first search are dropped.
     */
    public final AtomicBoolean searchActive = new AtomicBoolean(false);
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public SwipeRefreshLayout refreshLayout;
    public TextInputLayout searchField;
    public ArrayList<PostWrapper> items = new ArrayList<>();
    public FeedViewModel viewModel;
    public PlayerViewModel playbackViewModel;

    public boolean isTablet;
    public long pendingShareId;
    /**
     * Set by SearchObserver mode 0 once localRepository.mediaLive emits a non-null entry. Mode 1
     * waits for it before posting combined results.
     */
    public MediaEntity savedSearch;
    /**
     * Last submitted query. It restores the field when the view is rebuilt and labels articles
     * opened by openSearch.
     */
    public String query;
    public boolean selectionEnabled;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read again on every view creation; the playback callbacks below return early when it is
        // true.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        progressBar = view.findViewById(R.id.loadDataProgressBar);
        emptyText = view.findViewById(R.id.emptyText);
        searchField = view.findViewById(R.id.searchField);
        searchField.setStartIconOnClickListener(new ClickDispatcher(18, this, view));
        searchField.setEndIconOnClickListener(new ClickRouter(this, 21));
        recyclerView = view.findViewById(R.id.category_list);
        adapter = new NewsAdapter(requireContext(), Glide.with(this), this, this);
        adapter.clickListener = this;
        recyclerView.setAdapter(adapter);
        // Runs after recyclerView is assigned, because setupColumns sets the layout manager and a
        // scroll listener on it.
        setupColumns();
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // SearchObserver mode 2 stops the spinner with setRefreshing(false) when new results
        // arrive.
        refreshLayout.setOnRefreshListener(new ResultHandler(this, 20));
        final EditText editText = searchField.getEditText();
        if (editText != null) {
            // Mode 1 makes SearchEditorActionListener cast to SearchFragment and call submitQuery.
            editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText, view, 1));
            editText.setOnFocusChangeListener(new FocusChangeHandler(this, 3));
            editText.addTextChangedListener(new SearchTextWatcher(this, 3));
            // An empty query gives a fresh screen with focus, an open keyboard and a hidden end
            // icon. A stored query is written back into the field, which the text watcher added
            // just above also receives.
            if (TextUtils.isEmpty(query)) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                searchField.setEndIconVisible(false);
            } else {
                editText.setText(query);
            }
        }
        AppComponents components = AppComponents.getInstance(requireContext());
        ViewModelFactory factory = new ViewModelFactory(components.apiRepository, 2);
        // Built by the factory with code 2 and scoped to this fragment; the player view model
        // below comes from the activity instead.
        viewModel = (FeedViewModel) new ViewModelHolder(this, factory).get(FeedViewModel.class);
        playbackViewModel = (PlayerViewModel) new ViewModelHolder(requireActivity()).get(PlayerViewModel.class);

        // Three observers share one fragment and differ only by mode. All are bound to the view
        // lifecycle, so they are removed with the view and added again on the next onViewCreated.
        AppComponents.getInstance(requireContext()).localRepository.mediaLive.observe(getViewLifecycleOwner(), new SearchObserver(this, 0));
        viewModel.itemsLive.observe(getViewLifecycleOwner(), new SearchObserver(this, 1));

        viewModel.countsLive.observe(getViewLifecycleOwner(), new SearchObserver(this, 2));
        VideoPlaybackUtils.setupList(recyclerView, this);
    }

    /**
     * Opens the article only inside HomeActivity and does nothing elsewhere. submitQuery also
     * calls it when the query parses as a number.
     */
    public final void openSearch(long id) {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showArticleDetail(id, String.format("search/%s", query), null, false);
        }
    }

    @Override
    public final void onVideoHolderAttached(@NonNull RecyclerView.ViewHolder holder) {
        // Only phones hand the shared player to an attached video row. firstPosition is updated
        // for every attached holder, and onResumeVideo later reads it.
        if (!isTablet) {
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder vh = (VideoViewHolder) holder;
                playbackViewModel.play(vh.currentItem, !TextUtils.isEmpty(vh.currentItem.getCreatedAt()));
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof VideoActivity)
                    ((VideoActivity) fragmentActivity).setMediaItem(null);
                playbackViewModel.player.play();
            }
            adapter.firstPosition = holder.getAbsoluteAdapterPosition();
        }
    }

    /**
     * Builds a fresh grid from the column resource and attaches a PaginationScrollListener that
     * reads positions from that same manager.
     */
    public final void setupColumns() {
        int count = getResources().getInteger(R.integer.top_news_column);
        final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(),
                count);
        layoutManager.setSpanSizeLookup(new ProgramSpanSizeLookup(this, count, 2));
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView list = recyclerView;
        // Read back from the list, so the pagination listener works with the manager that was just
        // set.
        GridLayoutManager listLayoutManager = (GridLayoutManager) list.getLayoutManager();
        list.addOnScrollListener(new PaginationScrollListener(this, listLayoutManager, 2));
    }

    @Override
    public final void attachPlayerView(StyledPlayerView playerView) {
        if (!isTablet) {
            // Detaches the view from any earlier player before binding the shared one.
            playerView.setPlayer(null);
            playerView.setPlayer(playbackViewModel.player);
        }
    }

    @Override
    public final boolean canShowPlayer() {
        return selectionEnabled;
    }

    @Override
    public final void setActive(boolean selected) {
        selectionEnabled = selected;
    }

    @Override
    public final void onMessageShown(int icon, @NonNull String message) {
    }

    @Override
    public final void onItemClicked(@NonNull PostItem item) {
        // Non-live posts are synced, and their image is also preloaded with a Glide manager tied
        // to this fragment.
        if (item.isLive())
            viewModel.repository.reloadPostInBackground(item.getId());
        else {
            viewModel.repository.syncPostsInBackground(item.getId());
            RequestManager manager = Glide.with(this);
            viewModel.repository.preloadImage(manager, item.getId());
        }
    }

    @Override
    public final void onDownloadProgress(@NonNull String url, long progress) {
    }

    @Override
    public final void onDownloadFinished(@NonNull PostDownloadTuple item) {
        // no op for search
    }

    @Override
    public final void onPostStateChanged(long id, boolean used) {
    }

    @Override
    public final void onPostSaved(long id, String json, String cat, boolean amp, PostCounts counts, int type) {
    }

    @Override
    public final void onPostDeleted(long id) {
    }

    @Override
    public final void onItemLoaded(@NonNull PostItem item, int action) {
        // Same action codes as SaveSearchFragment: 1 shares, 0 fetches, 2 opens comments for
        // pinned posts or reloads or syncs, and 3 reloads or syncs. Unknown codes are ignored.
        switch (action) {
            case 1:
                // Kept until onActivityResult, which only gets request code 11 back and reads the
                // post id from here.
                pendingShareId = item.getId();
                Intent shareIntent = CommonUtils.createShareIntent(item.getTitle(), item.getSummary());
                startActivityForResult(Intent.createChooser(shareIntent, null), 11);
                break;
            case 0:
                viewModel.repository.tryStartFetch(item.getId());
                break;
            case 2:
                if (item.isPinned())
                    CommentActivity.start(requireContext(), item.getCategory().commentCount,
                            CommonUtils.buildCommentUrl(item.getSummary()), item.getTitle());
                else if (item.isLive())
                    viewModel.repository.reloadPostInBackground(item.getId());
                else
                    viewModel.repository.syncPostsInBackground(item.getId());
                break;
            case 3:
                if (item.isLive())
                    viewModel.repository.reloadPostInBackground(item.getId());
                else
                    viewModel.repository.syncPostsInBackground(item.getId());
                break;
        }
    }

    @Override
    public final void onVideoClicked(@NonNull VideoViewHolder holder) {
        // Opens the video's article through onItemShared, which calls openSearch.
        onItemShared(holder.currentItem);
    }

    @Override
    public final boolean onPlayRequested(@NonNull PostItem item, boolean playOnly) {
        // Tablets never report a current item, because no player is bound there.
        return !isTablet && playbackViewModel.isCurrent(item, playOnly);
    }

    @Override
    public final void onItemShared(@NonNull PostItem item) {
        openSearch(item.getId());
    }

    @Override
    public final void onResumeVideo() {
        if (!isTablet) {
            // When no row has been attached yet, the player is paused; otherwise
            // VideoPlaybackUtils resumes from the recorded row.
            if (adapter.firstPosition == -1)
                playbackViewModel.player.pause();
            else
                VideoPlaybackUtils.refreshItem(recyclerView, adapter, playbackViewModel, true);
        }
    }

    @Override
    public final void refreshPlayback() {
        if (!isTablet) {
            // Pause comes before saveProgress so that the saved position matches where playback
            // stopped.
            playbackViewModel.player.pause();
            playbackViewModel.saveProgress();
        }
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pairs with the request code 11 used in onItemLoaded and marks the post saved in
        // pendingShareId as shared.
        if (requestCode == 11) {
            AppComponents.getInstance(requireContext()).apiRepository.markPostShared(pendingShareId);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackPressCallback callback = new BackPressCallback(5, this, true);
        // Passing this fragment as the owner ties the callback to its lifecycle, so the dispatcher
        // drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        getLifecycle().addObserver(VideoPlaybackUtils.createObserver());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the host's search action on this screen. The menu must contain action_search, or
        // findItem returns null and this throws.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets rebuild the grid here. Each rebuild also adds another pagination listener
        // to the same RecyclerView.
        if (isTablet)
            setupColumns();
    }


    /**
     * Called by SearchEditorActionListener with non-empty text. A numeric query such as "987"
     * opens that article first, and the text search is posted in every case.
     */
    public final void submitQuery(String str) {
        try {
            long x = Long.parseLong(str);
            openSearch(x);
        } catch (Exception ex) {
            // Do nothing
        }
        // Must be set before postValue, because SearchObserver mode 2 reads it when countsLive
        // changes.
        searchActive.set(true);
        query = str;
        // Hides the empty message before the search, and mode 2 shows it again when the result
        // list is null or empty.
        emptyText.setVisibility(View.GONE);
        viewModel.source.postValue(query);
    }

    /**
     * Adds a SearchFragment into fragment_container_outside under tag "e" and puts the transaction
     * on the back stack, so back removes it. A null activity does nothing.
     */
    public static void addTo(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container_outside, SearchFragment.class, null, "e")
                    .addToBackStack("e")
                    .commit();
        }
    }

    /** addTo, under the name the account screen uses: opens search over the activity's screen. */
    public static void open(FragmentActivity activity) {
        addTo(activity);
    }
}
