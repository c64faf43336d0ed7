/*
 * Stores a time value for an article, and what happens depends on kind. Kind 0 only runs a kind-1
 * copy of itself inside Room's runInTransaction. Kind 1 makes sure a post row exists and then
 * inserts or updates the current account's bookmark so that its video position equals the
 * timestamp. Any other kind binds the article id and timestamp to the SyncDao's shared update
 * statement. The statement branches acquire a statement, run it in a transaction and release it in
 * finally.
 */
package app.data;

import app.support.ArticleDao;
import app.support.PostDao;
import app.support.SyncDao;
import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.PostEntity;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RecordTask implements Runnable {
    public final PostRepository store;
    public final long articleId;
    /**
     * 0 means run kind 1 inside a transaction, 1 means save the bookmark position directly, and
     * any other value means a sync update.
     */
    public final int kind;
    public final long timestamp;

    public RecordTask(PostRepository repository, long articleId, long timestamp, int kind) {
        this.kind = kind;
        this.store = repository;
        this.articleId = articleId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        long timestamp = this.timestamp;
        long articleId = this.articleId;
        switch (this.kind) {
            case 0: {
                // Hands the same record to the database as kind 1.
                PostRepository postRepository = this.store;
                RecordTask recordTask = new RecordTask(postRepository, articleId, timestamp, 1);
                // Running inside runInTransaction makes the lookups and writes of case 1 commit or
                // roll back together.
                postRepository.database.runInTransaction(recordTask);
                return;
            }
            case 1: {
                PostRepository postRepository = this.store;
                long accountId = postRepository.tokenHelper.currentUser.id;
                ArticleDao articleDao = postRepository.articleDao;
                // The bookmark lookup decides below whether to insert or update, so it must come
                // before the write.
                Bookmark bookmark = articleDao.getBookmark(accountId, articleId);
                PostDao postDao = postRepository.postDao;
                // A missing post is created with only its id before any bookmark refers to it.
                if (postDao.getPostById(articleId) == null) {
                    postDao.insertPost(new PostEntity(articleId));
                }
                if (bookmark == null) {
                    // A new bookmark starts as not bookmarked, with the timestamp as its video
                    // position.
                    Bookmark newBookmark = new Bookmark();
                    newBookmark.accountId = accountId;
                    newBookmark.isBookmarked = false;
                    newBookmark.postId = articleId;
                    newBookmark.videoPosition = timestamp;
                    articleDao.insert(newBookmark);
                } else {
                    Object databaseObject = articleDao.database;
                    RoomDatabase database = (RoomDatabase) databaseObject;
                    database.assertNotSuspendingTransaction();
                    SupportSQLiteStatement sqlStatement = ((SharedSQLiteStatement) articleDao.updatePositionStatement).acquire();
                    // Binding order is position, account, article, and it must match the
                    // placeholders of updatePositionStatement.
                    sqlStatement.bindLong(1, timestamp);
                    sqlStatement.bindLong(2, accountId);
                    sqlStatement.bindLong(3, articleId);
                    // When reached through kind 0, this transaction nests inside the outer one and
                    // commits only with it.
                    database.beginTransaction();
                    try {
                        sqlStatement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                        ((SharedSQLiteStatement) articleDao.updatePositionStatement).release(sqlStatement);
                    }
                }
                return;
            }
            // Covers every kind other than 0 and 1, for example 2.
            default: {
                SyncDao syncDao = this.store.syncDao;
                Object databaseObject = syncDao.database;
                RoomDatabase database = (RoomDatabase) databaseObject;
                database.assertNotSuspendingTransaction();
                SharedSQLiteStatement statementPool = (SharedSQLiteStatement) syncDao.updateStatement;
                SupportSQLiteStatement sqlStatement = statementPool.acquire();
                // Here the article id comes first and the timestamp second, the reverse of the
                // position update above.
                sqlStatement.bindLong(1, articleId);
                sqlStatement.bindLong(2, timestamp);
                database.beginTransaction();
                try {
                    sqlStatement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    statementPool.release(sqlStatement);
                }
                return;
            }
        }
    }
}
