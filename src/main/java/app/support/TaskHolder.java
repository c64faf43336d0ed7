package app.support;

import androidx.room.RoomDatabase;

import app.core2.PostInsertionAdapter;
import app.core2.ReadFactory;

/**
 * What state, handler and priority hold depends on the constructor used. The database
 * constructor makes the category DAO: the database, its insertion adapter and its clearing
 * statement.
 */
public final class TaskHolder {
    public Object state;
    public Object handler;
    public Object priority;

    public TaskHolder(RoomDatabase roomDatabase) {
        this.state = roomDatabase;
        this.handler = new PostInsertionAdapter(this, roomDatabase, 11);
        this.priority = new ReadFactory(this, roomDatabase, 2);
    }
}
