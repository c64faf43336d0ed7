package app.support;

import androidx.room.RoomDatabase;

/**
 * DAO of the subscriptions table (the account's web and app-store subscriptions); its readers
 * query it through db.
 */
public final class SubscriptionDao {
    public final RoomDatabase db;

    public SubscriptionDao(RoomDatabase db) {
        this.db = db;
    }
}
