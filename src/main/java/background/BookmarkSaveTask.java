package background;

import articles.Article;
import saved.SavedArticlesViewModel;

/**
 * Background write of a saved-list change; the kind says which. Kind 2: sets the bookmark flag of
 * the article's row (its account and post) to the given value; false removes the article from the
 * saved list, true (undo) puts it back. The saved list follows through its Room LiveData.
 */
public final class BookmarkSaveTask implements Runnable {

    public final SavedArticlesViewModel viewModel;
    public final Article article;
    public final boolean bookmarked;
    public final int kind;

    public BookmarkSaveTask(SavedArticlesViewModel viewModel, Article article, boolean bookmarked, int kind) {
        this.viewModel = viewModel;
        this.article = article;
        this.bookmarked = bookmarked;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                viewModel.bookmarkDao.updateBookmarked(article.accountId, article.postId, bookmarked);
                return;
            default:
                throw new IllegalStateException("Unknown bookmark task kind " + kind);
        }
    }
}
