/*
 * Holds up to five untyped slots whose meaning depends on the constructor; the database
 * constructor fills them with the database, an insertion adapter and three shared statements.
 * observeAll gives a LiveData of every play_subscriptions row, which SubscriptionQueryTask in mode
 * 0 recomputes when that table is invalidated. runInTransaction executes the statement kept in
 * third.
 */
package app.support;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.core2.PostInsertionAdapter;


import androidx.lifecycle.LiveData;

public final class PlaySubscriptionDao {
    public Object first;
    public Object second;
    public Object third;
    public Object fifth;
    public Object fourth;
    /** The database of the DAO role (the same object as first), as RuleExecutionTask reads it. */
    public Object db;

    public PlaySubscriptionDao(final RoomDatabase roomDatabase) {
        this.first = roomDatabase;
        this.db = roomDatabase;
        // Codes 15, 0, 1 and 2 choose what each helper prepares; runInTransaction relies on third
        // being a SharedSQLiteStatement.
        this.second = new PostInsertionAdapter(this, roomDatabase, 15);
        this.third = new DaoProvider(roomDatabase, 0);
        this.fourth = new DaoProvider(roomDatabase, 1);
        this.fifth = new DaoProvider(roomDatabase, 2);
    }

    public final LiveData observeAll() {
        // The query takes no arguments, and false means the LiveData's query does not run inside a
        // transaction. Each refresh calls the same task again.
        return ((RoomDatabase) this.first).getInvalidationTracker().createLiveData(new String[]{"play_subscriptions"}, false, new SubscriptionQueryTask(this, RoomSQLiteQuery.acquire("SELECT * FROM play_subscriptions", 0), 0));
    }

    /** observeAll, under the name the subscription repository uses. */
    public final LiveData getSubscriptions() {
        return observeAll();
    }

    /** observeAll, under the name the subscription screens use. */
    public final LiveData getPlaySubscriptions() {
        return observeAll();
    }

    /**
     * Rejects a call made inside a suspending transaction. endTransaction in finally commits only
     * if setTransactionSuccessful was reached, so a failing update rolls back; release then
     * returns the shared statement for reuse.
     */
    public final void runInTransaction() {
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        SupportSQLiteStatement c = ((SharedSQLiteStatement) this.third).acquire();
        ((RoomDatabase) this.first).beginTransaction();
        try {
            c.executeUpdateDelete();
            ((RoomDatabase) this.first).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.first).endTransaction();
            ((SharedSQLiteStatement) this.third).release(c);
        }
    }

    // Builds the send request from this transport's settings, then schedules the event.
    public PlaySubscriptionDao() {
    }

    public PlaySubscriptionDao(Object transportContext, Object transportName, Object encoding, Object transformer, Object transportInternal) {
        this.first = transportContext;
        this.second = transportName;
        this.third = encoding;
        this.fourth = transformer;
        this.fifth = transportInternal;
    }

    public PlaySubscriptionDao(Context context, ArrayList arrayList) {
        this.first = new ArrayList();
        this.second = new ArrayList();
        this.third = new ArrayList();
        this.fifth = context;
        this.fourth = arrayList;
    }
}
