package app.support;

import androidx.room.RoomDatabase;

import app.core2.PostInsertionAdapter;
import app.core2.ReadFactory;

import java.util.ArrayList;

/**
 * Each constructor fills first, second and third for one role only. A method works only on an
 * instance built by the matching constructor. The database constructor makes the subscriptions
 * DAO: the database, its insertion adapter and its clearing statement.
 */
public final class CallbackAdapter {
    public Object first;

    public Object second;

    public Object third;

    public CallbackAdapter(RoomDatabase roomDatabase) {
        this.first = roomDatabase;
        this.second = new PostInsertionAdapter(this, roomDatabase, 16);
        this.third = new ReadFactory(this, roomDatabase, 4);
    }

    public final void insertSubscriptions(ArrayList arrayList) {
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        ((RoomDatabase) this.first).beginTransaction();
        try {
            ((PostInsertionAdapter) this.second).insert(arrayList);
            ((RoomDatabase) this.first).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.first).endTransaction();
        }
    }
}
