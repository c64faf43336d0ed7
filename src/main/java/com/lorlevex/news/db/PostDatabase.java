package com.lorlevex.news.db;

import app.support.CallbackAdapter;
import app.support.ArticleDao;
import app.support.AccountStore;
import app.support.CommentDao;
import app.support.DataWrapper;
import app.support.DualPurposeHolder;
import app.support.FlexibleHolder;
import app.support.MediaDao;
import app.support.MediaHolder;
import app.support.PlaySubscriptionDao;
import app.support.PostDao;
import app.support.SettingsBinding;
import app.support.SettingsDao;
import app.support.TaggedHolder;
import app.support.TaskHolder;
import app.support.ViewModelHolder;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Accessor names do not follow their return types; choose by type, e.g. getPostDao returns
 * MediaDao, getPlaylistDao returns PostDao and getMediaDao returns CallbackAdapter.
 */
public abstract class PostDatabase extends RoomDatabase {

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

    public abstract MediaHolder getVideoDao();

    public abstract TaggedHolder getHistoryDao();

    public abstract TaskHolder getFeedDao();

    public abstract ArticleDao getSearchDao();

    public abstract CommentDao getCacheDao();

    public abstract CallbackAdapter getMediaDao();

    public abstract DualPurposeHolder getBookmarkDao();

    public abstract ViewModelHolder getSyncDao();

    public abstract FlexibleHolder getFavoriteDao();

    public abstract SettingsBinding getReadDao();

    public abstract PlaySubscriptionDao getUserDao();

    /**
     * getSettingsDao returns DataWrapper; SettingsDao comes from getTagDao.
     */
    public abstract DataWrapper getSettingsDao();

    public abstract SettingsDao getTagDao();

    public abstract MediaDao getPostDao();

    public abstract PostDao getPlaylistDao();

    public abstract AccountStore getDownloadDao();
}
