/*
 * Reads and stores notification rows. findById maps one row's columns by name into a
 * NotificationEntity. save writes an entity inside a transaction through an insertion adapter that
 * is created on first use and then reused. The insert statement merges with the row it replaces:
 * live_info_json and seen are taken from that row, never from the entity.
 */
package app.support;

import androidx.room.RoomDatabase;
import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lorlevex.news.db.entities.NotificationEntity;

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

    /**
     * This stays null until notificationInsertAdapter first runs, and is only read through that
     * method.
     */
    private EntityInsertionAdapter<NotificationEntity> notificationInsert;

    /**
     * The stored notification with this id, or null. Its read flag is whether it has a read time;
     * details are not stored.
     */
    public final NotificationEntity findById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from notifications where id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // When several rows match, only the first is mapped.
            if (!cursor.moveToFirst()) {
                return null;
            }
            NotificationEntity entity = new NotificationEntity();
            // Each column index is looked up by name and throws if the table lacks the column;
            // getString returns null for NULL text columns.
            entity.id = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
            entity.accountId = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "account_id"));
            entity.thumbnailUrl = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url"));
            entity.title = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "title"));
            entity.publishDate = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "publish_date"));
            entity.modifiedDate = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "modified_date"));
            entity.shareUrl = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "share_url"));
            entity.description = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "description"));
            entity.category = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "category"));
            entity.author = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "author"));
            entity.imageCaption = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "image_caption"));
            entity.deleted = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "deleted")) != 0;
            // The live_info_json and seen columns are not read into the entity.
            entity.read = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "read_timestamp")) != 0;
            return entity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Stores a notification, replacing the row with its id. The row's live info and seen flag stay;
     * a read notification keeps its read time (or gets the current time), an unread one gets 0.
     */
    public final void save(NotificationEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A throwing insert skips setTransactionSuccessful, so endTransaction rolls it back.
            notificationInsertAdapter().insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The method is synchronized so that two concurrent first calls build only one adapter; later
     * calls return the same instance.
     */
    private synchronized EntityInsertionAdapter<NotificationEntity> notificationInsertAdapter() {
        if (notificationInsert == null) {
            notificationInsert = new EntityInsertionAdapter<NotificationEntity>(database) {
                @Override
                public String createQuery() {
                    // The subqueries read the existing row with the same id before OR REPLACE
                    // removes it. Example: an existing row with read_timestamp 1500 that is saved
                    // with read true keeps 1500, and saved with read false it gets 0; a new row
                    // saved as read gets the current time. With no existing row, live_info_json
                    // becomes NULL and seen becomes 0.
                    return "INSERT OR REPLACE INTO `notifications` (`id`,`account_id`,`thumbnail_url`,`title`,"
                            + "`publish_date`,`modified_date`,`share_url`,`description`,`category`,`author`,"
                            + "`image_caption`,`deleted`,`live_info_json`,`read_timestamp`,`seen`) VALUES "
                            + "(?,?,?,?,?,?,?,?,?,?,?,?,"
                            + "(SELECT `live_info_json` FROM `notifications` WHERE `id` = ?),"
                            + "CASE WHEN ? = 0 THEN 0 ELSE COALESCE((SELECT `read_timestamp` FROM `notifications` "
                            + "WHERE `id` = ? AND `read_timestamp` > 0), ?) END,"
                            + "COALESCE((SELECT `seen` FROM `notifications` WHERE `id` = ?), 0))";
                }

                @Override
                protected void bind(SupportSQLiteStatement statement, NotificationEntity value) {
                    // Positions follow the placeholders: 1 to 12 are the entity's columns; 13, 15
                    // and 17 are the id for the three subqueries; 14 is the read flag as 1 or 0;
                    // 16 is the current time in milliseconds, used when a read notification has no
                    // stored read time.
                    statement.bindLong(1, value.id);
                    statement.bindLong(2, value.accountId);
                    bindText(statement, 3, value.thumbnailUrl);
                    bindText(statement, 4, value.title);
                    statement.bindLong(5, value.publishDate);
                    statement.bindLong(6, value.modifiedDate);
                    bindText(statement, 7, value.shareUrl);
                    bindText(statement, 8, value.description);
                    bindText(statement, 9, value.category);
                    bindText(statement, 10, value.author);
                    bindText(statement, 11, value.imageCaption);
                    statement.bindLong(12, value.deleted ? 1 : 0);
                    statement.bindLong(13, value.id);
                    statement.bindLong(14, value.read ? 1 : 0);
                    statement.bindLong(15, value.id);
                    statement.bindLong(16, System.currentTimeMillis());
                    statement.bindLong(17, value.id);
                }
            };
        }
        return notificationInsert;
    }

    /**
     * A null string is bound as SQL NULL because bindString does not accept null.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
