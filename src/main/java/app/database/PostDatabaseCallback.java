/*
 * Creates, drops and checks the tables of the post database for Room's open helper.
 * createAllTables runs the statements of CREATE_TABLES and dropAllTables drops each name in
 * TABLES. onCreate and onOpen hand the file on to the database's dispatch methods, and
 * onValidateSchema looks up every name of TABLES in sqlite_master. The two arrays name the same
 * eighteen tables in the same order, and both must change together when a table is added or
 * removed.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lorlevex.news.db.PostDatabase;

/**
 * Schema of PostDatabase ("post-database"): creates and drops its 18 tables. The columns are the
 * ones the DAOs in app.support read and write; the insert and update adapters (app.core2) bind
 * them in the order written here. kind 1 is this schema, the only one there is.
 */
public final class PostDatabaseCallback extends RoomOpenHelper.Delegate {
    /**
     * Drives both dropping and validation, so a table created in CREATE_TABLES but left out here
     * would neither be dropped nor checked after a migration.
     */
    static final String[] TABLES = {
        "posts", "authors", "post_author_join", "category", "post_category_join", "notifications",
        "home_cat_post_join", "hot_topics", "accounts", "bookmarks", "subscriptions", "play_subscriptions",
        "actions_log", "programs", "notification_terms", "rewards", "read_histories", "media_downloads"
    };

    /**
     * Every statement uses IF NOT EXISTS, so running them over a file that already holds some
     * tables leaves those tables and their rows as they are. Join and history tables key on the
     * pair of ids: for example, post_author_join holds post 5 with author 2 only once. Only
     * accounts, play_subscriptions and rewards use AUTOINCREMENT, so SQLite never reuses the id of
     * a deleted row in those three tables.
     */
    static final String[] CREATE_TABLES = {
        "CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `link` TEXT, `title` TEXT, `publish_date` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, `thumbnail` TEXT, `thumbnail_small` TEXT, `featured_video_url` TEXT, `featured_image_caption` TEXT, `featured_video_duration` TEXT, `teaser_video_url` TEXT, `share_image` TEXT, `content` TEXT, `content_json` TEXT, `tags_json` TEXT, `desc` TEXT, `primary_category_id` TEXT, `app_top_id` INTEGER NOT NULL, `recommend` INTEGER NOT NULL, `publisher` TEXT, `publisher_icon_url` TEXT, `article_type` TEXT, `live_chat_url` TEXT, `live_info_json` TEXT, `country_json` TEXT, `topCatName` TEXT, `primaryCatAvatar` TEXT, `primaryCatHost` TEXT, `authors_json` TEXT, `enable_comment` INTEGER NOT NULL, `site` TEXT, `like_count` INTEGER, `share_count` INTEGER, `read_count` INTEGER, `my_like` INTEGER, `my_share` INTEGER, `my_read` INTEGER, `comment_count` INTEGER, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `authors` (`id` INTEGER NOT NULL, `name` TEXT, `bio` TEXT, `first_name` TEXT, `last_name` TEXT, `title` TEXT, `email` TEXT, `organization` TEXT, `website` TEXT, `gplus` TEXT, `twitter_id` TEXT, `show_twitter` TEXT, `facebook` TEXT, `avatar_url` TEXT, `photo_url` TEXT, `page_link` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `post_author_join` (`post_id` INTEGER NOT NULL, `author_id` INTEGER NOT NULL, PRIMARY KEY(`post_id`, `author_id`))",
        "CREATE TABLE IF NOT EXISTS `category` (`code` TEXT NOT NULL, `name` TEXT, `label` TEXT, `icon_url` TEXT, `description` TEXT, `color_hex` TEXT, PRIMARY KEY(`code`))",
        "CREATE TABLE IF NOT EXISTS `post_category_join` (`post_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `slug` TEXT, `name` TEXT, `link` TEXT, `img_url` TEXT, `is_main_category` INTEGER NOT NULL, PRIMARY KEY(`post_id`, `category_id`))",
        "CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER NOT NULL, `account_id` INTEGER NOT NULL, `thumbnail_url` TEXT, `title` TEXT, `publish_date` INTEGER NOT NULL, `modified_date` INTEGER NOT NULL, `share_url` TEXT, `description` TEXT, `category` TEXT, `author` TEXT, `image_caption` TEXT, `live_info_json` TEXT, `deleted` INTEGER NOT NULL, `read_timestamp` INTEGER NOT NULL, `seen` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `home_cat_post_join` (`category_id` INTEGER NOT NULL, `post_id` INTEGER NOT NULL, PRIMARY KEY(`category_id`, `post_id`))",
        "CREATE TABLE IF NOT EXISTS `hot_topics` (`term_id` INTEGER NOT NULL, `is_page` INTEGER NOT NULL, `name_on_app` TEXT, `icon_url` TEXT, PRIMARY KEY(`term_id`))",
        "CREATE TABLE IF NOT EXISTS `accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT, `last_name` TEXT, `username` TEXT, `email` TEXT, `auth_token` TEXT, `subscribed` INTEGER NOT NULL, `logged_in` INTEGER NOT NULL, `active` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, `user_ref` TEXT, `session_id` TEXT, `session_timestamp` INTEGER NOT NULL, `email_verified` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `bookmarks` (`accountId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `lastReadPosition` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `videoPosition` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `postId`))",
        "CREATE TABLE IF NOT EXISTS `subscriptions` (`id` INTEGER NOT NULL, `currentTermStart` TEXT, `currentTermEnd` TEXT, `subsStatus` TEXT, `subsType` TEXT, `planName` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `play_subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStatusJson` TEXT, `subAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `platform` TEXT, `sku` TEXT, `packageName` TEXT, `subscriptionTitle` TEXT, `period` TEXT, `purchaseToken` TEXT, `purchaseTime` INTEGER NOT NULL, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `isExpired` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `activeUntilMillisec` INTEGER, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `orderId` TEXT, `priceAmountMicros` INTEGER NOT NULL, `priceCurrencyCode` TEXT, `deferDays` INTEGER NOT NULL, `deferTime` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `actions_log` (`accountId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `action` TEXT, PRIMARY KEY(`accountId`, `postId`, `timestamp`))",
        "CREATE TABLE IF NOT EXISTS `programs` (`timestamp` INTEGER NOT NULL, `title` TEXT, `live` TEXT, `show_in_top_page` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))",
        "CREATE TABLE IF NOT EXISTS `notification_terms` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `avatar` TEXT, `is_unmute` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `rewards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT, `isRequested` INTEGER NOT NULL, `processTime` INTEGER NOT NULL, `rewardType` TEXT, `campaign` TEXT, `code` TEXT, `rewardId` TEXT, `claimedAt` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `read_histories` (`accountId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `videoPosition` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `postId`))",
        "CREATE TABLE IF NOT EXISTS `media_downloads` (`contentId` TEXT, `accountId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `postId`))"
    };

    /**
     * Receives the create and open events, so callbacks registered on the database run against
     * this file.
     */
    public final PostDatabase database;
    public final int kind;

    /**
     * version goes to Room's delegate as the schema version this layout stands for; kind is kept
     * as given and is not read within this class.
     */
    public PostDatabaseCallback(PostDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
        // No statement has a REFERENCES clause, so the tables do not depend on each other and the
        // order of creation does not matter.
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
            // The names come only from the fixed TABLES array and are quoted in backticks. IF
            // EXISTS keeps a file that holds only some of the tables from failing partway through
            // the loop.
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables, so whatever dispatchCreate triggers finds every table in
        // place.
        database.dispatchCreate(db);
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase db) {
        // Called on each opening of the file, not only the first one.
        database.dispatchOpen(db);
    }

    /**
     * After a migration every table of the schema must be there; a missing one is reported by
     * name, and Room then refuses the migrated file.
     */
    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Only the presence of each table name is checked, not its columns. A table that exists
        // with a different layout therefore passes.
        for (String table : TABLES) {
            Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[]{table});
            try {
                // The loop stops at the first missing name, so only one table is reported even
                // when several are absent. For example, a file without rewards yields false with
                // "rewards(missing table)".
                if (!cursor.moveToFirst()) {
                    return new RoomOpenHelper.ValidationResult(false, table + "(missing table)");
                }
            } finally {
                // Closes the cursor on both paths, including the early return from inside the try.
                cursor.close();
            }
        }
        // Reached only when all eighteen names were found in sqlite_master.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
