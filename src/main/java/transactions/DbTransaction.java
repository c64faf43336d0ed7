/*
 * Wraps one bound Room query as a Callable whose call turns the cursor rows into entities. The
 * query is kept across calls, so every call reruns the same bound statement. It is released only
 * in finalize, not after a call.
 */
package transactions;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorlevex.news.db.entities.NotificationDetails;
import com.lorlevex.news.db.entities.NotificationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import support.NotificationDao;

/**
 * A read of the database that Room's LiveData runs again whenever its tables change; kind says
 * which read:
 * <ul>
 * <li>6: the rows of the notifications query (dao is the NotificationDao), as NotificationEntity,
 * in the query's order. live_info_json holds the details as JSON; unreadable details read as
 * none. A notification counts as read once it has a read time.</li>
 * </ul>
 * The query goes back to Room's pool when this read is collected, as Room's own reads do.
 */
public final class DbTransaction implements Callable<Object> {
    /**
     * Only 6 is handled; any other value makes call throw.
     */
    public final int kind;
    /**
     * For kind 6 this must be a NotificationDao; anything else fails the cast in call with a
     * ClassCastException.
     */
    public final Object dao;
    /**
     * Owned by this object for its whole life: releasing it after a read would break the next
     * rerun of call.
     */
    public final RoomSQLiteQuery query;

    public DbTransaction(int kind, Object dao, RoomSQLiteQuery query) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        if (kind == 6) {
            return readNotifications((NotificationDao) dao);
        }
        throw new IllegalStateException("No database read of kind " + kind);
    }

    private List<NotificationEntity> readNotifications(NotificationDao notificationDao) {
        // The false asks for the cursor as it is, not copied into memory, and null means no
        // cancellation signal.
        Cursor cursor = DBUtil.query(notificationDao.database, query, false, null);
        try {
            // Indexes are resolved once before the loop. A query that lacks any of the fourteen
            // columns throws here instead of reading wrong columns.
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int accountId = CursorUtil.getColumnIndexOrThrow(cursor, "account_id");
            int thumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
            int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int publishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publish_date");
            int modifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int shareUrl = CursorUtil.getColumnIndexOrThrow(cursor, "share_url");
            int description = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int author = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            int imageCaption = CursorUtil.getColumnIndexOrThrow(cursor, "image_caption");
            int liveInfoJson = CursorUtil.getColumnIndexOrThrow(cursor, "live_info_json");
            int deleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int readTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "read_timestamp");
            // Presized to the row count, so the list does not grow while filling.
            List<NotificationEntity> notifications = new ArrayList<>(cursor.getCount());
            // One Gson instance serves every row of this read.
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                NotificationEntity entity = new NotificationEntity();
                entity.id = cursor.getLong(id);
                entity.accountId = cursor.getLong(accountId);
                // Text columns keep SQL NULL as null instead of reading it as a string.
                entity.thumbnailUrl = cursor.isNull(thumbnailUrl) ? null : cursor.getString(thumbnailUrl);
                entity.title = cursor.isNull(title) ? null : cursor.getString(title);
                entity.publishDate = cursor.getLong(publishDate);
                entity.modifiedDate = cursor.getLong(modifiedDate);
                entity.shareUrl = cursor.isNull(shareUrl) ? null : cursor.getString(shareUrl);
                entity.description = cursor.isNull(description) ? null : cursor.getString(description);
                entity.category = cursor.isNull(category) ? null : cursor.getString(category);
                entity.author = cursor.isNull(author) ? null : cursor.getString(author);
                entity.imageCaption = cursor.isNull(imageCaption) ? null : cursor.getString(imageCaption);
                // A NULL column leaves details at the entity's default. Malformed JSON gives null,
                // because Gson's syntax errors are JsonParseExceptions; any other exception ends
                // the read.
                if (!cursor.isNull(liveInfoJson)) {
                    try {
                        entity.details = gson.fromJson(cursor.getString(liveInfoJson), NotificationDetails.class);
                    } catch (JsonParseException e) {
                        entity.details = null;
                    }
                }
                // Stored as an integer: any nonzero value reads as deleted.
                entity.deleted = cursor.getInt(deleted) != 0;
                // Example: a read_timestamp of 0 gives unread; 1500 gives read; a negative value
                // also gives unread.
                entity.read = cursor.getLong(readTimestamp) > 0L;
                notifications.add(entity);
            }
            return notifications;
        } finally {
            // The cursor is closed even when a row throws, but the query stays held for the next
            // call.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // Returns the query to Room's pool at collection; after this the object must not be called
        // again.
        query.release();
    }
}
