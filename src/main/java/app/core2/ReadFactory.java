package app.core2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The clearing statement of one table per kind, built by the DAO that owns it (owner):
 * 1 post_author_join, 2 category, 3 actions_log, 4 subscriptions, 5 home_cat_post_join. It takes
 * no arguments.
 */
public final class ReadFactory extends SharedSQLiteStatement {
    public final Object owner;
    public final int kind;

    public ReadFactory(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 1:
                return "DELETE FROM post_author_join";
            case 2:
                return "DELETE FROM category";
            case 3:
                return "DELETE FROM actions_log";
            case 4:
                return "DELETE FROM subscriptions";
            case 5:
                return "DELETE FROM home_cat_post_join";
            default:
                throw new IllegalArgumentException("No statement of kind " + kind);
        }
    }
}
