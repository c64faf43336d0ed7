package support;

import androidx.room.RoomDatabase;

/**
 * The notifications table's DAO: the database its queries (DispatchFunction kind 4, read by
 * transactions.DbTransaction kind 6) run on.
 */
public final class NotificationDao {
    public final RoomDatabase database;

    public NotificationDao(RoomDatabase database) {
        this.database = database;
    }
}
