/*
 * Click handler that SavedArticlesAdapter attaches twice per row, action 0 on the bookmark icon
 * and 1 on the whole row. The icon path flips the article's bookmark flag on a new thread and
 * offers an undo Snackbar; the row path opens the article detail screen. Both paths need the
 * adapter's host to be a SavedArticlesFragment.
 */
package saved;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import background.BookmarkSaveTask;

import articles.Article;

import app.video.ui.MultiClickListener;

public final class BookmarkClickListener implements View.OnClickListener {
    public final int action;
    public final SavedArticlesAdapter adapter;
    public final Article article;

    public BookmarkClickListener(SavedArticlesAdapter adapter, Article article, int action) {
        this.action = action;
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Article article = this.article;
        SavedArticlesAdapter adapter = this.adapter;
        // 0: the bookmark icon was tapped; otherwise the whole item was tapped
        switch (action) {
            case 0:
                SavedHost host = adapter.host;
                if (host != null) {
                    // The cast throws ClassCastException for any other SavedHost, and getView()
                    // below must be non-null, so the fragment's view has to exist when the click
                    // arrives.
                    SavedArticlesFragment fragment = (SavedArticlesFragment) host;
                    SavedArticlesViewModel viewModel = fragment.viewModel;
                    boolean bookmarked = !article.isBookmarked;
                    // The task runs on its own thread, and the Snackbar below is shown without
                    // waiting for it to finish.
                    new Thread(new BookmarkSaveTask(viewModel, article, bookmarked, 2)).start();

                    View rootView = fragment.getView().findViewById(R.id.root_layout);
                    View navigationView = fragment.getActivity() == null ? null : fragment.getActivity().findViewById(R.id.navigation);
                    Snackbar snackbar = Snackbar.make(rootView, fragment.getString(R.string.bookmark_deleted), Snackbar.LENGTH_LONG);
                    snackbar.setAction(fragment.getString(R.string.undo), new MultiClickListener(1, fragment, article, rootView, navigationView));
                    // Kept on the fragment so onPause can dismiss it; the anchor puts it above the
                    // navigation bar when the activity has one.
                    fragment.snackbar = snackbar;
                    if (navigationView != null) {
                        snackbar.setAnchorView(navigationView);
                    }
                    fragment.snackbar.show();
                }
                break;

            default:
                SavedHost host2 = adapter.host;
                if (host2 != null) {
                    SavedArticlesFragment fragment2 = (SavedArticlesFragment) host2;
                    FragmentActivity activity = fragment2.getActivity();
                    // Only a HomeActivity shows the detail; in any other activity the tap does
                    // nothing.
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity)activity).showArticleDetail(article.postId, "bookmark", null, false);
                    }

                }
                break;
        }
    }
}
