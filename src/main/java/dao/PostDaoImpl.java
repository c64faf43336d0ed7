package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Statements that remove a post: its row in posts and its rows in post_category_join.
 */
public final class PostDaoImpl {
    public final RoomDatabase database;
    /** Binds the post id. */
    public final SharedSQLiteStatement clearPostStatement;
    /** Binds the post id. */
    public final SharedSQLiteStatement clearPostRelationsStatement;

    public PostDaoImpl(RoomDatabase database) {
        this.database = database;
        this.clearPostStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM posts WHERE id = ?";
            }
        };
        this.clearPostRelationsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM post_category_join WHERE post_id = ?";
            }
        };
    }
}
