package dao;

import androidx.room.RoomDatabase;

import app.support.UserDataInsertAdapter;

/**
 * DAO of read_histories: the posts an account has read, with the time and video position.
 */
public final class ReadHistoryDaoImpl {
    public final RoomDatabase database;
    /** Inserts a PlaybackStats row, replacing the one of the same account and post. */
    public final Object readHistoryInsert;

    public ReadHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.readHistoryInsert = new UserDataInsertAdapter(database, 1);
    }
}
