package app.support;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Statement of PlaySubscriptionDao: kind 0 empties play_subscriptions before the purchases are
 * stored again. It takes no arguments.
 */
public final class DaoProvider extends SharedSQLiteStatement {
    public final int kind;

    public DaoProvider(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM play_subscriptions";
    }
}
