package app.support;

import androidx.room.RoomDatabase;

/**
 * DAO of notifications. liveVideoStatusStatement stores the live info JSON of one notification:
 * it binds the JSON, then the notification id.
 */
public final class MediaDao {
    public final RoomDatabase database;
    public final NotificationUpdateQuery liveVideoStatusStatement;

    public MediaDao(RoomDatabase database) {
        this.database = database;
        this.liveVideoStatusStatement = new NotificationUpdateQuery(database, 1);
    }
}
