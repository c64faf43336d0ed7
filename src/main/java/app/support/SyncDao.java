package app.support;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * DAO of media_downloads: drops the download row of an account's post once the download is
 * removed.
 */
public final class SyncDao {
    public final RoomDatabase database;
    /** Binds accountId, then postId. */
    public final SharedSQLiteStatement updateStatement;

    public SyncDao(RoomDatabase database) {
        this.database = database;
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM media_downloads WHERE accountId = ? AND postId = ?";
            }
        };
    }
}
