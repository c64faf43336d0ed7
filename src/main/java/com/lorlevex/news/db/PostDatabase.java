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

import r1.g0_2;

/**
 * Accessor names do not follow their return types; choose by type, e.g. getPostDao returns
 * MediaDao, getPlaylistDao returns PostDao and getMediaDao returns CallbackAdapter.
 */
public abstract class PostDatabase extends g0_2 {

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
