package app.common;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.TopNewsFragment;
import app.ui.TopPostsViewModel;

/**
 * Pull-to-refresh listener of a list screen; the kind says which. Kind 17: the top-news feed of
 * TopNewsFragment asks the repository again for the top posts of its current category. The
 * answer arrives on the view model's topPosts; the summary LiveData carries the loading flag,
 * whose false value (posted by the request's callback) stops the spinner.
 */
public final class ItemLoadingBinding implements SwipeRefreshLayout.OnRefreshListener {

    public final Object owner;
    public final int kind;

    public ItemLoadingBinding(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 17: {
                TopNewsFragment fragment = (TopNewsFragment) owner;
                TopPostsViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    if (fragment.refreshLayout != null) {
                        fragment.refreshLayout.setRefreshing(false);
                    }
                    return;
                }
                viewModel.summaryLiveData.setValue(Boolean.TRUE);
                viewModel.repository.getTopPosts(viewModel.currentCategory,
                        viewModel.summaryLiveData, viewModel.sectionsLiveData);
                return;
            }
            default:
                throw new IllegalStateException("Unknown refresh kind " + kind);
        }
    }

    /**
     * Kind 15: the views of the "loading more" row (layout item_loading) of a paged list; the
     * owner is the row's root FrameLayout.
     */
    public android.view.View getRoot() {
        return (android.view.View) owner;
    }
}
