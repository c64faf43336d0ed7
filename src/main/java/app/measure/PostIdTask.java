package app.measure;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.PostDatabase;

import app.data.PostRepository;
import app.support.NotificationUpdateQuery;

/**
 * Background work on the app's own record of one post, chosen by kind. Kind 2 marks the
 * notification about the post (notifications share their id with the post they announce) as read
 * now, as when the article is opened from that notification or left after reading. Other kinds
 * do nothing.
 */
public final class PostIdTask implements Runnable {
    public final PostRepository repository;
    public final long postId;
    public final int kind;

    public PostIdTask(PostRepository repository, long postId, int kind) {
        this.repository = repository;
        this.postId = postId;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 2) {
            return;
        }
        PostDatabase database = repository.database;
        NotificationUpdateQuery markRead = new NotificationUpdateQuery(database, 0);
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = markRead.acquire();
        statement.bindLong(1, System.currentTimeMillis());
        statement.bindLong(2, postId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markRead.release(statement);
        }
    }
}
