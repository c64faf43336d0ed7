package app.support;

import androidx.room.RoomDatabase;

/**
 * DAO handed out by PostDatabase; its queries run through database.
 */
public final class CommentDao {
    public final RoomDatabase database;

    public CommentDao(RoomDatabase database) {
        this.database = database;
    }
}
