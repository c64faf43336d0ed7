package app.measure;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.PostRepository;
import app.support.NotificationUpdateQuery;

/**
 * A write for a notification, run on the repository's I/O executor; the kind says which. Kind 2:
 * the screen the notification points to has been opened (the live page opens notification
 * 2299018), so the notification gets the current time as its read time.
 */
public final class IntentLauncher implements Runnable {

    public final PostRepository repository;
    public final long notificationId;
    public final int kind;

    public IntentLauncher(PostRepository repository, long notificationId, int kind) {
        this.repository = repository;
        this.notificationId = notificationId;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                NotificationUpdateQuery query = new NotificationUpdateQuery(repository.database, 0);
                SupportSQLiteStatement statement = query.acquire();
                statement.bindLong(1, System.currentTimeMillis());
                statement.bindLong(2, notificationId);
                repository.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    repository.database.setTransactionSuccessful();
                } finally {
                    repository.database.endTransaction();
                    query.release(statement);
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown notification task kind " + kind);
        }
    }
}
