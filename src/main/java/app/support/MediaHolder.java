package app.support;

import androidx.room.RoomDatabase;

import app.core2.PostInsertionAdapter;
import app.core2.ReadFactory;

/**
 * The three fields mean different things for each constructor, and each method assumes the types
 * its constructor stored. The database constructor makes the actions_log DAO: the database, its
 * insertion adapter and its clearing statement.
 */
public final class MediaHolder {
    public final Object source;
    public final Object callbacks;
    public final Object cache;

    public MediaHolder(RoomDatabase roomDatabase) {
        this.source = roomDatabase;
        this.callbacks = new PostInsertionAdapter(this, roomDatabase, 12);
        this.cache = new ReadFactory(this, roomDatabase, 3);
    }
}
