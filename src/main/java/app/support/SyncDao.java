package app.support;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.core2.PostInsertionAdapter;

/**
 * DAO of media_downloads: adds the download row of an account's post when its download starts,
 * and drops it once the download is removed.
 */
public final class SyncDao {
    public final RoomDatabase database;
    /** Binds accountId, then postId. */
    public final SharedSQLiteStatement updateStatement;
    /** Inserts a MediaDownload row (the download list's rows). */
    public final PostInsertionAdapter insertAdapter;

    public SyncDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new PostInsertionAdapter(this, database, 18);
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM media_downloads WHERE accountId = ? AND postId = ?";
            }
        };
    }
}
