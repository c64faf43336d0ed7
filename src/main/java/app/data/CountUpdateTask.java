/*
 * Runs one write against the post tables through a shared prepared statement taken from the
 * PostDao of the given PostRepository. The mode picks the statement: 0 uses deleteStatementH with
 * two bound values, and any other mode uses updateStatementG with three. Each branch binds its
 * arguments, runs the update in its own database transaction and then returns the statement to its
 * pool.
 */
package app.data;

import app.support.PostDao;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CountUpdateTask implements Runnable {
    public final int articleId;
    public final long value;
    public final PostRepository store;
    /**
     * Both a selector and data: 0 picks the two-argument statement, while any other value is also
     * bound as that statement's second parameter, so mode 3 binds (articleId, 3, value).
     */
    public final int mode;

    public CountUpdateTask(PostRepository repository, int mode, int articleId, long value) {
        this.store = repository;
        this.mode = mode;
        this.articleId = articleId;
        this.value = value;
    }

    @Override
    public final void run() {
        PostDao postDao = this.store.postDao;
        int mode = this.mode;
        int articleId = this.articleId;
        long value = this.value;
        if (mode == 0) {
            RoomDatabase database = postDao.database;
            // Room's check that this blocking write is not being issued from inside a suspending
            // transaction.
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statementPool = postDao.deleteStatementH;
            // The acquired statement is shared, so it must be handed back with release once the
            // update is done.
            SupportSQLiteStatement sqlStatement = statementPool.acquire();
            sqlStatement.bindLong(1, articleId);
            sqlStatement.bindLong(2, value);
            // setTransactionSuccessful is reached only if executeUpdateDelete does not throw, so a
            // failed update is rolled back by endTransaction.
            database.beginTransaction();
            try {
                sqlStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            }
            finally {
                database.endTransaction();
                // Releasing in finally returns the statement even when the update throws, so later
                // acquires can reuse it.
                statementPool.release(sqlStatement);
            }
        } else {
            RoomDatabase database = postDao.database;
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statementPool = postDao.updateStatementG;
            SupportSQLiteStatement sqlStatement = statementPool.acquire();
            sqlStatement.bindLong(1, articleId);
            // Parameter order must match the SQL of updateStatementG: article, mode, value.
            sqlStatement.bindLong(2, mode);
            sqlStatement.bindLong(3, value);
            database.beginTransaction();
            try {
                sqlStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            }
            finally {
                database.endTransaction();
                statementPool.release(sqlStatement);
            }
        }
    }
}
