/*
 * Function for switchMap: given the active account emitted to SavedArticlesViewModel, it returns a
 * Room LiveData of posts joined with that account's bookmarks (queryType 0) or its read histories
 * (any other value), newest first. Each call binds the account id into a fresh query, so a change
 * of account swaps the underlying LiveData.
 */
package saved;

import app.support.ArticleDao;
import app.support.PostQueryCallable;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.lorlevex.news.db.entities.MediaEntity;

public final class BookmarkQueryFunction implements Function {
    public final int queryType;
    public final SavedArticlesViewModel viewModel;

    public BookmarkQueryFunction(SavedArticlesViewModel viewModel, int queryType) {
        this.queryType = queryType;
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        int type = this.queryType;
        SavedArticlesViewModel savedArticlesViewModel = this.viewModel;
        // 0: bookmarked posts of the account; otherwise its read history
        switch (type) {
            case 0:
                // The emitted object must be a non-null MediaEntity; its id fills the single ?
                // placeholder.
                MediaEntity mediaEntity = (MediaEntity) obj;
                // getClass() throws NullPointerException at once if the view model is null.
                savedArticlesViewModel.getClass();
                long accountId = mediaEntity.id;
                ArticleDao bookmarkDao = savedArticlesViewModel.bookmarkDao;
                // Only rows with isBookmarked = 1 match, so an article unbookmarked from the list
                // drops out on the next refresh.
                RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                        "SELECT posts.id AS postId, posts.featured_video_duration as videoDuration, posts.publish_date, posts.title, posts.thumbnail, bookmarks.accountId, bookmarks.isBookmarked, posts.topCatName as category FROM posts INNER JOIN bookmarks ON posts.id = bookmarks.postId WHERE bookmarks.accountId = ? AND bookmarks.isBookmarked = 1 ORDER BY bookmarks.timestamp DESC", 1);
                statement.bindLong(1, accountId);
                // The LiveData reruns the query whenever any listed table changes, which refreshes
                // the list after a bookmark toggle; true runs the query inside a transaction.
                return ((RoomDatabase) bookmarkDao.database).getInvalidationTracker()
                        .createLiveData(new String[]{"post_author_join", "posts", "bookmarks"}, true, new PostQueryCallable(bookmarkDao, statement, 0));

            default:
                MediaEntity mediaEntity2 = (MediaEntity) obj;
                savedArticlesViewModel.getClass();
                long accountId2 = mediaEntity2.id;
                ArticleDao historyDao = savedArticlesViewModel.bookmarkDao;
                RoomSQLiteQuery statement2 = RoomSQLiteQuery.acquire(
                        "SELECT posts.id AS postId, posts.publish_date, posts.title, posts.thumbnail, read_histories.accountId, read_histories.timestamp as timestamp, posts.topCatName as category FROM posts INNER JOIN read_histories ON posts.id = read_histories.postId WHERE read_histories.accountId = ? ORDER BY read_histories.timestamp DESC", 1);
                statement2.bindLong(1, accountId2);
                return ((RoomDatabase) historyDao.database).getInvalidationTracker()
                        .createLiveData(new String[]{"post_author_join", "posts", "read_histories"}, true, new PostQueryCallable(historyDao, statement2, 2));
        }
    }
}
