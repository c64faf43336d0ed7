package app.data;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.support.NotificationUpdateQuery;

/**
 * A write to the notifications table, run on the repository's I/O executor; the kind says which
 * (NotificationsFragment's menu and onResume):
 * <ul>
 * <li>0: clear all: every notification is marked deleted.</li>
 * <li>1: mark all read: every notification gets the current time as its read time.</li>
 * <li>2: mark all unseen (debug item).</li>
 * <li>3: mark all seen: the screen has been shown, so the unseen badge goes.</li>
 * </ul>
 * The notification list follows through its Room LiveData.
 */
public final class SubscriptionWriteTask implements Runnable {

    public final PostRepository repository;
    public final int kind;

    public SubscriptionWriteTask(PostRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                update(2, null);
                return;
            case 1:
                update(3, System.currentTimeMillis());
                return;
            case 2:
                update(4, 0L);
                return;
            case 3:
                update(4, 1L);
                return;
            default:
                throw new IllegalStateException("Unknown notification write kind " + kind);
        }
    }

    /** Runs NotificationUpdateQuery of the type, with its one value when it takes one. */
    private void update(int type, Long value) {
        NotificationUpdateQuery query = new NotificationUpdateQuery(repository.database, type);
        SupportSQLiteStatement statement = query.acquire();
        if (value != null) {
            statement.bindLong(1, value);
        }
        repository.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            repository.database.setTransactionSuccessful();
        } finally {
            repository.database.endTransaction();
            query.release(statement);
        }
    }
}
