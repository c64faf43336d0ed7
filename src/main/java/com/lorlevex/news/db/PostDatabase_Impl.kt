/*
 * Acts as the Room-generated database class: it hands out data-access objects, tells Room which
 * tables to watch, builds the SQLite open helper and can wipe every table. Each DAO getter builds
 * its object on first use and then returns that same instance. The getters use double-checked
 * locking on the database object itself, so they all share one lock and a set of volatile fields.
 * Room calls createOpenHelper while it builds the database, and the callback and hash strings
 * passed there govern how the file is created, opened and checked. clearAllTables works on the
 * writable database and must run off the main thread.
 */
package com.lorlevex.news.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper

import app.database.PostDatabaseCallback

import app.support.AccountStore
import app.support.ArticleDao
import app.support.CursorQueries
import app.support.MediaDao
import app.support.PlaySubscriptionDao
import app.support.PostDao
import app.support.SettingsDao
import app.support.TaggedHolder
import app.support.ViewModelHolder

import java.util.Collections

class PostDatabase_Impl : PostDatabase() {
    /**
     * Volatile so that a DAO reference written under the lock is seen by threads that read the
     * field on the unlocked fast path; each field stays null until its getter first runs and is
     * only ever assigned inside that getter.
     */
    @Volatile
    private var notificationTermDao: SettingsDao? = null

    @Volatile
    private var authorDao2: PostDao? = null

    @Volatile
    private var hotTopicDao2: TaggedHolder? = null

    @Volatile
    private var notificationTermDao2: MediaDao? = null

    @Volatile
    private var postCategoryJoinDao: AccountStore? = null

    @Volatile
    private var homeCatPostJoinDao: ArticleDao? = null

    @Volatile
    private var notificationDao2: ViewModelHolder? = null

    @Volatile
    private var playSubscriptionDao2: PlaySubscriptionDao? = null

    /**
     * Double-checked locking: the unlocked read returns the cached object in the common case. On a
     * miss the field is checked again under the lock, so two threads racing on first use still
     * build only one MediaDao, which is stored in notificationTermDao2.
     */
    override fun getPostDao(): MediaDao {
        if (this.notificationTermDao2 != null) {
            return this.notificationTermDao2!!
        } else {
            synchronized(this) {
                if (this.notificationTermDao2 == null) {
                    this.notificationTermDao2 = MediaDao(this)
                }

                // The non-null assertion cannot fail here because the field was filled just above
                // while the lock was held.
                val dao = this.notificationTermDao2
                return dao!!
            }
        }
    }

    /**
     * Same pattern as getPostDao, caching a SettingsDao in notificationTermDao.
     */
    override fun getTagDao(): SettingsDao {
        if (this.notificationTermDao != null) {
            return this.notificationTermDao!!
        } else {
            synchronized(this) {
                if (this.notificationTermDao == null) {
                    this.notificationTermDao = SettingsDao(this)
                }

                val dao = this.notificationTermDao
                return dao!!
            }
        }
    }

    /**
     * Same pattern, caching a PlaySubscriptionDao in playSubscriptionDao2.
     */
    override fun getUserDao(): PlaySubscriptionDao {
        if (this.playSubscriptionDao2 != null) {
            return this.playSubscriptionDao2!!
        } else {
            synchronized(this) {
                if (this.playSubscriptionDao2 == null) {
                    this.playSubscriptionDao2 = PlaySubscriptionDao(this)
                }

                val dao = this.playSubscriptionDao2
                return dao!!
            }
        }
    }

    /**
     * Same pattern, caching a PostDao in authorDao2.
     */
    override fun getPlaylistDao(): PostDao {
        if (this.authorDao2 != null) {
            return this.authorDao2!!
        } else {
            synchronized(this) {
                if (this.authorDao2 == null) {
                    this.authorDao2 = PostDao(this)
                }

                val dao = this.authorDao2
                return dao!!
            }
        }
    }

    /**
     * Same pattern, caching a TaggedHolder in hotTopicDao2; its constructor takes an extra
     * argument besides the database.
     */
    override fun getHistoryDao(): TaggedHolder {
        if (this.hotTopicDao2 != null) {
            return this.hotTopicDao2!!
        } else {
            synchronized(this) {
                if (this.hotTopicDao2 == null) {
                    this.hotTopicDao2 = TaggedHolder(this, 0)
                }

                val dao = this.hotTopicDao2
                return dao!!
            }
        }
    }

    /**
     * Same pattern, caching a ViewModelHolder in notificationDao2.
     */
    override fun getSyncDao(): ViewModelHolder {
        if (this.notificationDao2 != null) {
            return this.notificationDao2!!
        } else {
            synchronized(this) {
                if (this.notificationDao2 == null) {
                    this.notificationDao2 = ViewModelHolder(this)
                }

                val dao = this.notificationDao2
                return dao!!
            }
        }
    }

    /**
     * Same pattern, caching an AccountStore in postCategoryJoinDao.
     */
    override fun getDownloadDao(): AccountStore {
        if (this.postCategoryJoinDao != null) {
            return this.postCategoryJoinDao!!
        } else {
            synchronized(this) {
                if (this.postCategoryJoinDao == null) {
                    this.postCategoryJoinDao = AccountStore(this)
                }

                val dao = this.postCategoryJoinDao
                return dao!!
            }
        }
    }

    /**
     * Same pattern, caching an ArticleDao in homeCatPostJoinDao.
     */
    override fun getSearchDao(): ArticleDao {
        if (this.homeCatPostJoinDao != null) {
            return this.homeCatPostJoinDao!!
        } else {
            synchronized(this) {
                if (this.homeCatPostJoinDao == null) {
                    this.homeCatPostJoinDao = ArticleDao(this)
                }

                val dao = this.homeCatPostJoinDao
                return dao!!
            }
        }
    }

    /**
     * Both maps are empty, so no table is treated as a shadow table and no views are linked to
     * tables. Observers registered for any of the eighteen listed tables are notified after writes
     * to that table. The list matches the tables emptied by clearAllTables, so a new table has to
     * be added in both places.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(
            this, shadowTablesMap, viewTables,
            "posts", "authors", "post_author_join", "category", "post_category_join", "notifications",
            "home_cat_post_join", "hot_topics", "accounts", "bookmarks", "subscriptions", "play_subscriptions",
            "actions_log", "programs", "notification_terms", "rewards", "read_histories", "media_downloads"
        )
    }

    /**
     * The RoomOpenHelper wraps PostDatabaseCallback together with the two hash strings, which Room
     * compares with the ones stored in an existing file to detect a schema that does not match.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(
            config, PostDatabaseCallback(this, 42, 1),
            "af2c98264a41b573c1f6545b658462ac", "1bbec0d7b6d2c699d36e192cb40aeb7a")
        
        // A null name in the configuration gives an in-memory database; otherwise the file is kept
        // in the regular databases directory.
        val _helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build()
        
        // The factory comes from the configuration, so the helper implementation (framework SQLite
        // by default) is chosen by whoever built the database, not here.
        return config.sqliteOpenHelperFactory.create(_helperConfiguration)
    }

    /**
     * Each of the nine classes maps to an empty list, meaning none of them asks Room for a type
     * converter; CursorQueries is listed even though no getter here returns it.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap[PostDao::class.java] = Collections.emptyList()
        _typeConvertersMap[CursorQueries::class.java] = Collections.emptyList()
        _typeConvertersMap[TaggedHolder::class.java] = Collections.emptyList()
        _typeConvertersMap[MediaDao::class.java] = Collections.emptyList()
        _typeConvertersMap[AccountStore::class.java] = Collections.emptyList()
        _typeConvertersMap[ArticleDao::class.java] = Collections.emptyList()
        _typeConvertersMap[ViewModelHolder::class.java] = Collections.emptyList()
        _typeConvertersMap[PlaySubscriptionDao::class.java] = Collections.emptyList()
        _typeConvertersMap[SettingsDao::class.java] = Collections.emptyList()
        return _typeConvertersMap
    }

    /**
     * Empties every table in one transaction. Outside a transaction the file is then checkpointed
     * and vacuumed so the freed pages are returned.
     */
    override fun clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed when
        // the database was built.
        super.assertNotMainThread()
        val _db = super.getOpenHelper().writableDatabase
        try {
            // All the deletes share one transaction, so if one DELETE throws, the earlier ones are
            // rolled back and readers never see a half-emptied database.
            super.beginTransaction()
            for (table in arrayOf("posts", "authors", "post_author_join", "category", "post_category_join", "notifications",
                    "home_cat_post_join", "hot_topics", "accounts", "bookmarks", "subscriptions", "play_subscriptions",
                    "actions_log", "programs", "notification_terms", "rewards", "read_histories", "media_downloads")) {
                // Names come from the fixed array above and are backtick-quoted; a DELETE without
                // WHERE removes every row but keeps the table and its schema.
                _db.execSQL("DELETE FROM `" + table + "`")
            }
            super.setTransactionSuccessful()
        } finally {
            // Ending the transaction in finally is what rolls the changes back on failure, because
            // setTransactionSuccessful was then never reached.
            super.endTransaction()
            // A FULL checkpoint copies the write-ahead log into the main file; the returned cursor
            // is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer
            // transaction is still open after this one has ended.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }
}
