/*
 * Writes the bookmarked flag of one article for the signed-in account through the ArticleDao. The
 * only constructor sets the flag to false, so running the task clears it.
 */
package app.data;

public final class ReadStateTask
implements Runnable {
    public final long articleId;
    public final PostRepository store;
    public final boolean bookmarked;

    public ReadStateTask(PostRepository postRepository, long articleId) {
        this.store = postRepository;
        this.articleId = articleId;
        this.bookmarked = false;
    }

    @Override
    public final void run() {
        long articleId = this.articleId;
        boolean bookmarked = this.bookmarked;
        PostRepository postRepository = this.store;
        // The account is taken from currentUser when the task runs, not when it is created.
        long accountId = postRepository.tokenHelper.currentUser.id;
        postRepository.articleDao.updateBookmarked(accountId, articleId, bookmarked);
    }
}
