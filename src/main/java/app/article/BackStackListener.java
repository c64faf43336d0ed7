package app.article;

import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Follows the article screen's child back stack, which holds the comment pane ("l1") and the live
 * chat pane ("n1"). Kind 0: the comment container is made visible when a pane opens in it, and
 * when the last pane closes the app bar is expanded again so the article header is back in view.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final ArticleDetailFragment fragment;
    public final int kind;

    public BackStackListener(ArticleDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onBackStackChanged() {
        if (!fragment.isAdded()) {
            return;
        }
        boolean paneOpen = fragment.getChildFragmentManager().getBackStackEntryCount() > 0;
        if (paneOpen && fragment.commentContainer != null) {
            fragment.commentContainer.setVisibility(View.VISIBLE);
        }
        if (!paneOpen && fragment.appBarLayout != null) {
            fragment.appBarLayout.setExpanded(true, true);
        }
    }
}
