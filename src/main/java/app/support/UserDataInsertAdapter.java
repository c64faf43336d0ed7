/*
 * Inserts bookmark or read-history rows through Room, with queryKind choosing the table: 0 for
 * bookmarks and any other value for read_histories. createQuery and bind branch on the same value,
 * so the placeholder order in the SQL and the bind indexes stay paired.
 */
package app.support;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.PlaybackStats;


public final class UserDataInsertAdapter extends EntityInsertionAdapter<Object> {
    public final int queryKind;

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        // The entity must be a Bookmark when queryKind is 0 and a PlaybackStats otherwise, or the
        // cast throws ClassCastException.
        switch (queryKind) {
            case 0:
                {
                    Bookmark bookmark = (Bookmark) entity;
                    statement.bindLong(1, bookmark.accountId);
                    statement.bindLong(2, bookmark.postId);
                    // The boolean is stored as 1 or 0 because SQLite has no boolean type and only
                    // longs are bound here.
                    statement.bindLong(3, (long) (bookmark.isBookmarked ? 1 : 0));
                    statement.bindLong(4, bookmark.lastReadPosition);
                    statement.bindLong(5, bookmark.timestamp);
                    statement.bindLong(6, bookmark.videoPosition);
                    return;
                }
            default:
                {
                    PlaybackStats stats = (PlaybackStats) entity;
                    statement.bindLong(1, stats.accountId);
                    statement.bindLong(2, stats.postId);
                    statement.bindLong(3, stats.timestamp);
                    statement.bindLong(4, stats.videoPosition);
                    return;
                }
        }
    }

    public UserDataInsertAdapter(RoomDatabase database, int queryKind) {
        super(database);
        this.queryKind = queryKind;
    }

    @Override
    protected String createQuery() {
        switch (queryKind) {
            case 0:
                // OR REPLACE makes an insert that conflicts with an existing row on a unique key
                // overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `bookmarks` (`accountId`,`postId`,`isBookmarked`,`lastReadPosition`,`timestamp`,`videoPosition`) VALUES (?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `read_histories` (`accountId`,`postId`,`timestamp`,`videoPosition`) VALUES (?,?,?,?)";
        }
    }
}
