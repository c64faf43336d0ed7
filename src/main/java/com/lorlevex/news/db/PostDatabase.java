package com.lorlevex.news.db;

import app.support.ArticleDao;
import app.support.AccountStore;
import app.support.MediaDao;
import app.support.PlaySubscriptionDao;
import app.support.PostDao;
import app.support.SettingsDao;
import app.support.TaggedHolder;
import app.support.ViewModelHolder;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Accessor names do not follow their return types; choose by type, e.g. getPostDao returns
 * MediaDao and getPlaylistDao returns PostDao.
 */
public abstract class PostDatabase extends RoomDatabase {

    public abstract TaggedHolder getHistoryDao();

    public abstract ArticleDao getSearchDao();

    public abstract ViewModelHolder getSyncDao();

    public abstract PlaySubscriptionDao getUserDao();

    public abstract SettingsDao getTagDao();

    public abstract MediaDao getPostDao();

    public abstract PostDao getPlaylistDao();

    public abstract AccountStore getDownloadDao();

    /**
     * Called by the open helper's schema callback once the tables are created: runs the builder's
     * callbacks.
     */
    public void dispatchCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    /**
     * Called by the open helper's schema callback each time the file is opened: keeps the
     * connection, starts tracking table changes for the LiveData queries, and runs the builder's
     * callbacks.
     */
    public void dispatchOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    /**
     * Opens the database file once, creating or migrating its tables, so that the repositories
     * built next find the schema in place.
     */
    public void initialize() {
        getOpenHelper().getWritableDatabase();
    }

    /** getUserDao, under the name the subscription screens use: the play_subscriptions DAO. */
    public PlaySubscriptionDao playSubscriptionDao() {
        return getUserDao();
    }
}
