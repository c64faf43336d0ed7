package app.support;

import androidx.room.RoomDatabase;

import app.core2.PostInsertionAdapter;
import app.core2.ReadFactory;

/**
 * One holder type used in several roles. The constructor sets kind, and what primary, secondary
 * and tertiary hold depends on it: kind 0 is the post_author_join DAO, with the database, its insertion
 * adapter and its clearing statement.
 */
public final class FlexibleHolder {
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    public FlexibleHolder(RoomDatabase roomDatabase) {
        this.kind = 0;
        this.primary = roomDatabase;
        this.secondary = new PostInsertionAdapter(this, roomDatabase, 10);
        this.tertiary = new ReadFactory(this, roomDatabase, 1);
    }
}
