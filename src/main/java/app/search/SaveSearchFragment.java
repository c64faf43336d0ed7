/*
 * Runs a search over bookmarked posts and shows the hits in a grid. SearchEditorActionListener
 * posts the submitted query to SaveSearchViewModel.source, and ResultObserver receives the results
 * for that query. Rows live in a NewsAdapter whose GridLayoutManager takes its column count from
 * resources. When isTablet is false, the activity-scoped PlayerViewModel plays whichever video row
 * was attached last. Row actions open the article in HomeActivity, start a share chooser whose
 * result marks the post shared, or ask the repository to reload or sync one post. Everything below
 * relies on onViewCreated having set the views, adapter and both view models.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alsavio.custom.VideoActivity;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.textfield.TextInputLayout;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.db.PostDownloadTuple;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.features.articledetails.CommentActivity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.utils.CommonUtils;
import com.lorlevex.news.utils.VideoPlaybackUtils;

import app.channel.program.NewsAdapter;
import app.channel.program.PostCounts;
import app.channel.program.ProgramSpanSizeLookup;
import app.download.ui.ClickDispatcher;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.player.PlayerViewModel;
import app.player2.ClickRouter;
import app.player2.ResultObserver;
import app.support.ViewModelHolder;
import app.textinput.FocusChangeHandler;
import app.ui.PlayerFeedListener;
import app.video.ui.VideoViewHolder;
import app.notifications.ViewModelFactory;
import app.core.AppComponents;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SaveSearchFragment extends Fragment implements FeedActions, PlayerFeedListener {
    public final static int NO_MODE = 0;
    public NewsAdapter adapter;
    /**
     * Set to true by SearchEditorActionListener on each non-empty submit; it is never reset to
     * false here.
     */
    public final AtomicBoolean searchActive = new AtomicBoolean(false);
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public TextInputLayout searchField;
    public ArrayList<PostWrapper> items = new ArrayList<>();
    public SaveSearchViewModel viewModel;
    public PlayerViewModel playbackViewModel;

    public boolean isTablet;
    /**
     * Holds the id of the post being shared between the chooser launched in onItemLoaded and
     * onActivityResult, so a second share started before the first returns replaces it.
     */
    public long pendingShareId;
    /**
     * Last submitted text. When the view is rebuilt and this is non-empty, it is put back into the
     * field; openSearch also uses it in the article source label.
     */
    public String query;
    /**
     * Written only through setActive and read only by canShowPlayer.
     */
    public boolean selectionEnabled;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_search, container, false);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered on the fragment's own lifecycle, not the view's, so it lasts across view
        // recreation.
        getLifecycle().addObserver(VideoPlaybackUtils.createObserver());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host menu must contain action_search: findItem returns null otherwise and this line
        // throws.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets rebuild the grid, so the column count is read again for the new
        // configuration; on phones the manager set in onViewCreated stays.
        if (isTablet)
            setupColumns();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code used by the share case of onItemLoaded; any result for it marks
        // the post held in pendingShareId.
        if (requestCode == 11) {
            AppComponents.getInstance(requireContext()).apiRepository.markPostShared(pendingShareId);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPreferences.getInstance(requireContext());
        // Read on every view creation. All playback callbacks below do nothing when this is true.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        progressBar = view.findViewById(R.id.loadDataProgressBar);
        emptyText = view.findViewById(R.id.emptyText);
        searchField = view.findViewById(R.id.searchField);
        searchField.setStartIconOnClickListener(new ClickDispatcher(17, this, view));
        searchField.setEndIconOnClickListener(new ClickRouter(this, 20));
        recyclerView = view.findViewById(R.id.category_list);
        adapter = new NewsAdapter(requireContext(), Glide.with(this), this, this);
        adapter.clickListener = this;
        recyclerView.setAdapter(adapter);
        // Must follow the findViewById for recyclerView, because setupColumns sets the layout
        // manager on that field.
        setupColumns();
        final EditText editText = searchField.getEditText();
        if (editText != null) {
            // NO_MODE (0) selects the SaveSearchFragment branch of SearchEditorActionListener,
            // which casts its fragment to this class.
            editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText, view, NO_MODE));
            editText.setOnFocusChangeListener(new FocusChangeHandler(this, 2));
            editText.addTextChangedListener(new SearchTextWatcher(this, 2));
            // An empty query means nothing was searched yet: the field takes focus, the keyboard
            // opens and the end icon is hidden. Otherwise the old text is restored. The watcher
            // was added just above, so setText also reaches it.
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
        ViewModelFactory factory = new ViewModelFactory(components.apiRepository, 1);
        // Scoped to this fragment and built by the factory with code 1, so it survives
        // configuration changes together with this fragment.
        viewModel = (SaveSearchViewModel) new ViewModelHolder(this, factory).get(SaveSearchViewModel.class);
        // Taken from the activity rather than this fragment, so the same player is reached by
        // every fragment that asks the activity for it.
        playbackViewModel = (PlayerViewModel) new ViewModelHolder(requireActivity()).get(PlayerViewModel.class);

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // is added again when onViewCreated runs.
        viewModel.results.observe(getViewLifecycleOwner(), new ResultObserver(this, 10));
        VideoPlaybackUtils.setupList(recyclerView, this);
    }

    /**
     * Opens the article with this id only when the host is HomeActivity; any other host does
     * nothing. The source label is built from query, for example query "42" gives "search/42".
     */
    public final void openSearch(long id) {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showArticleDetail(id, String.format("search/%s", query), null, false);
        }
    }

    @Override
    public final void onVideoHolderAttached(@NonNull RecyclerView.ViewHolder holder) {
        // On phones, a newly attached video row takes over the shared player. The second argument
        // to play is true only when the item has a non-empty creation time. Clearing the
        // VideoActivity media item before play() keeps that activity from holding a separate item.
        if (!isTablet) {
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder vh = (VideoViewHolder) holder;
                playbackViewModel.play(vh.currentItem, !TextUtils.isEmpty(vh.currentItem.getCreatedAt()));
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof VideoActivity)
                    ((VideoActivity) fragmentActivity).setMediaItem(null);
                playbackViewModel.player.play();
            }
            // The last attached position is recorded for any holder type; onResumeVideo treats -1
            // as "no row to resume".
            adapter.firstPosition = holder.getAbsoluteAdapterPosition();
        }
    }

    /**
     * Creates a new GridLayoutManager on each call, so a changed column resource takes effect. The
     * span lookup is given the same count so that its spans fit the grid.
     */
    public final void setupColumns() {
        int count = getResources().getInteger(R.integer.top_news_column);
        final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(),
                count);
        layoutManager.setSpanSizeLookup(new ProgramSpanSizeLookup(this, count, 1));
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public final void attachPlayerView(StyledPlayerView playerView) {
        if (!isTablet) {
            // Clearing the player first detaches the view from whatever player it held before the
            // shared player is bound.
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
        // Live posts are reloaded and other posts are synced, the same split that actions 2 and 3
        // of onItemLoaded use.
        if (item.isLive())
            viewModel.repository.reloadPostInBackground(item.getId());
        else
            viewModel.repository.syncPostsInBackground(item.getId());
    }

    @Override
    public final void onDownloadProgress(@NonNull String url, long progress) {
    }

    @Override
    public final void onDownloadFinished(@NonNull PostDownloadTuple item) {
        // do nothing in save search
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
        // Action 1 shares, 0 starts a fetch, 2 opens comments for pinned posts and otherwise
        // reloads or syncs, and 3 reloads or syncs. Any other action value does nothing.
        switch (action) {
            case 1:
                // Stored before the chooser starts, because onActivityResult only gets the request
                // code and must look the post up from this field.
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
        // A tap on a video row opens its article through onItemShared and openSearch; it does not
        // start sharing.
        onItemShared(holder.currentItem);
    }

    @Override
    public final boolean onPlayRequested(@NonNull PostItem item, boolean playOnly) {
        // Always false on tablets; otherwise the view model decides from the item and playOnly.
        return !isTablet && playbackViewModel.isCurrent(item, playOnly);
    }

    @Override
    public final void onItemShared(@NonNull PostItem item) {
        openSearch(item.getId());
    }

    @Override
    public final void onResumeVideo() {
        if (!isTablet) {
            // -1 means no row has been attached, so playback is paused instead of resuming a row
            // through VideoPlaybackUtils.
            if (adapter.firstPosition == -1)
                playbackViewModel.player.pause();
            else
                VideoPlaybackUtils.refreshItem(recyclerView, adapter, playbackViewModel, true);
        }
    }

    @Override
    public final void refreshPlayback() {
        if (!isTablet) {
            // Pausing before saving means the stored progress is the position where playback
            // stopped.
            playbackViewModel.player.pause();
            playbackViewModel.saveProgress();
        }
    }

    @Override
    public final void onRefresh() {

    }
}
