/*
 * Writes rows into ten Room tables through Room's EntityInsertionAdapter, one table per instance,
 * chosen by kind. Room asks createQuery for the INSERT text when it first prepares the statement,
 * then calls bind once for each entity to fill the placeholders. Both switches must therefore
 * agree on kind and on column order. Entities arrive as Object and are cast to the class that kind
 * expects, so any other class fails with ClassCastException during the insert. Null strings become
 * SQL NULL through bindText, and booleans are stored as 1 or 0.
 */
package app.core2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.CategoryEntity;
import com.lorlevex.news.db.entities.DownloadRecord;
import com.lorlevex.news.db.entities.IntLongPair;
import com.lorlevex.news.db.entities.MediaDownload;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.ReadRecord;
import com.lorlevex.news.db.entities.SubscriptionInfo;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.db.entities.VersionedId;

/**
 * Insertion adapter of one table per kind, built by the DAO that owns it (owner). kind picks the
 * INSERT text and the binder; placeholders are bound in the order of the column list, which is
 * the column order of the table in PostDatabaseCallback.
 * 7 accounts, 10 post_author_join, 11 category, 12 actions_log, 15 play_subscriptions,
 * 16 subscriptions, 17 posts, 18 media_downloads, 19 rewards, 20 home_cat_post_join.
 */
public final class PostInsertionAdapter extends EntityInsertionAdapter<Object> {
    public final Object owner;
    /**
     * Picks both the SQL text and the binder; it is fixed for the adapter's life, so one instance
     * never writes to two tables.
     */
    public final int kind;

    /**
     * The kind is not checked here: an unsupported kind only throws IllegalArgumentException when
     * Room first builds the statement.
     */
    public PostInsertionAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Room calls this lazily and reuses the compiled statement, so the text is read once per
        // acquired statement rather than once per row.
        switch (kind) {
            case 7:
                // nullif(?, 0) turns a bound id of 0 into NULL, the value Room uses for a key it
                // should generate; any other id is written as given and replaces an existing row
                // with that key.
                return "INSERT OR REPLACE INTO `accounts` (`id`,`first_name`,`last_name`,`username`,`email`,`auth_token`,`subscribed`,`logged_in`,`active`,`anonymous`,`user_ref`,`session_id`,`session_timestamp`,`email_verified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `post_author_join` (`post_id`,`author_id`) VALUES (?,?)";
            case 11:
                return "INSERT OR REPLACE INTO `category` (`code`,`name`,`label`,`icon_url`,`description`,`color_hex`) VALUES (?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `actions_log` (`accountId`,`postId`,`timestamp`,`action`) VALUES (?,?,?,?)";
            case 15:
                // Twenty-four columns and twenty-four placeholders; the first goes through nullif,
                // so a primaryKey of 0 is stored as NULL.
                return "INSERT OR REPLACE INTO `play_subscriptions` (`primaryKey`,`subscriptionStatusJson`,`subAlreadyOwned`,`isLocalPurchase`,`platform`,`sku`,`packageName`,`subscriptionTitle`,`period`,`purchaseToken`,`purchaseTime`,`isEntitlementActive`,`willRenew`,`isExpired`,`isCancelled`,`activeUntilMillisec`,`isFreeTrial`,`isGracePeriod`,`isAccountHold`,`orderId`,`priceAmountMicros`,`priceCurrencyCode`,`deferDays`,`deferTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 16:
                return "INSERT OR REPLACE INTO `subscriptions` (`id`,`currentTermStart`,`currentTermEnd`,`subsStatus`,`subsType`,`planName`) VALUES (?,?,?,?,?,?)";
            case 17:
                return "INSERT OR REPLACE INTO `posts` (`id`,`link`,`title`,`publish_date`,`updated_date`,`thumbnail`,`thumbnail_small`,`featured_video_url`,`featured_image_caption`,`featured_video_duration`,`teaser_video_url`,`share_image`,`content`,`content_json`,`tags_json`,`desc`,`primary_category_id`,`app_top_id`,`recommend`,`publisher`,`publisher_icon_url`,`article_type`,`live_chat_url`,`live_info_json`,`country_json`,`topCatName`,`primaryCatAvatar`,`primaryCatHost`,`authors_json`,`enable_comment`,`site`,`like_count`,`share_count`,`read_count`,`my_like`,`my_share`,`my_read`,`comment_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 18:
                return "INSERT OR REPLACE INTO `media_downloads` (`contentId`,`accountId`,`postId`,`timestamp`) VALUES (?,?,?,?)";
            case 19:
                // Unlike the other tables, a conflict here is not replaced: OR ABORT makes the
                // insert fail with a constraint error and undoes that statement's changes.
                return "INSERT OR ABORT INTO `rewards` (`id`,`orderId`,`isRequested`,`processTime`,`rewardType`,`campaign`,`code`,`rewardId`,`claimedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 20:
                return "INSERT OR REPLACE INTO `home_cat_post_join` (`category_id`,`post_id`) VALUES (?,?)";
            default:
                // Reached only when the adapter was built with a kind that has no table; the same
                // kind also has no binder below.
                throw new IllegalArgumentException("No insertion adapter of kind " + kind);
        }
    }

    /** Public so the DAOs that run an insert statement themselves can bind through it. */
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // Placeholder indices start at 1 and follow the column list of the matching createQuery
        // case, so adding a column means adding a placeholder there and a bind call here at the
        // same position.
        switch (kind) {
            case 7: {
                // The MediaEntity fields map to the accounts columns by position: title to
                // first_name, subtitle to last_name, url to username, and so on down to version in
                // email_verified.
                MediaEntity account = (MediaEntity) entity;
                statement.bindLong(1, account.id);
                bindText(statement, 2, account.title);
                bindText(statement, 3, account.subtitle);
                bindText(statement, 4, account.url);
                bindText(statement, 5, account.imageUrl);
                bindText(statement, 6, account.author);
                // The four flags go into columns subscribed, logged_in, active and anonymous, in
                // that order, as 1 for true and 0 for false.
                statement.bindLong(7, account.downloaded ? 1 : 0);
                statement.bindLong(8, account.playable ? 1 : 0);
                statement.bindLong(9, account.pinned ? 1 : 0);
                statement.bindLong(10, account.hidden ? 1 : 0);
                bindText(statement, 11, account.category);
                bindText(statement, 12, account.description);
                statement.bindLong(13, account.updatedAt);
                statement.bindLong(14, account.version);
                return;
            }
            case 10: {
                // (post id, author id), in the order of VersionedId's constructor.
                VersionedId join = (VersionedId) entity;
                // A post_author_join row of (12, 7) links post 12 to author 7; REPLACE keeps a
                // duplicate pair from adding a second row.
                statement.bindLong(1, join.id);
                statement.bindLong(2, join.version);
                return;
            }
            case 11: {
                CategoryEntity category = (CategoryEntity) entity;
                bindText(statement, 1, category.code);
                bindText(statement, 2, category.name);
                bindText(statement, 3, category.label);
                bindText(statement, 4, category.iconUrl);
                bindText(statement, 5, category.description);
                bindText(statement, 6, category.colorHex);
                return;
            }
            case 12: {
                ReadRecord action = (ReadRecord) entity;
                // The readAt time is written to the timestamp column and the note to action.
                statement.bindLong(1, action.accountId);
                statement.bindLong(2, action.postId);
                statement.bindLong(3, action.readAt);
                bindText(statement, 4, action.note);
                return;
            }
            case 15: {
                PlaySubscription subscription = (PlaySubscription) entity;
                statement.bindLong(1, subscription.primaryKey);
                bindText(statement, 2, subscription.subscriptionStatusJson);
                statement.bindLong(3, subscription.subAlreadyOwned ? 1 : 0);
                statement.bindLong(4, subscription.isLocalPurchase ? 1 : 0);
                bindText(statement, 5, subscription.platform);
                bindText(statement, 6, subscription.sku);
                bindText(statement, 7, subscription.packageName);
                bindText(statement, 8, subscription.subscriptionTitle);
                bindText(statement, 9, subscription.period);
                bindText(statement, 10, subscription.purchaseToken);
                statement.bindLong(11, subscription.purchaseTime);
                statement.bindLong(12, subscription.isEntitlementActive ? 1 : 0);
                statement.bindLong(13, subscription.willRenew ? 1 : 0);
                statement.bindLong(14, subscription.isExpired ? 1 : 0);
                statement.bindLong(15, subscription.isCancelled ? 1 : 0);
                // activeUntilMillisec is a boxed Long, so it can be absent; unboxing a null into
                // bindLong would throw, hence the explicit NULL.
                if (subscription.activeUntilMillisec == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, subscription.activeUntilMillisec);
                }
                statement.bindLong(17, subscription.isFreeTrial ? 1 : 0);
                statement.bindLong(18, subscription.isGracePeriod ? 1 : 0);
                statement.bindLong(19, subscription.isAccountHold ? 1 : 0);
                bindText(statement, 20, subscription.orderId);
                // The price is kept in micros as stored on the entity, for example 4990000 for
                // 4.99, with no conversion here.
                statement.bindLong(21, subscription.priceAmountMicros);
                bindText(statement, 22, subscription.priceCurrencyCode);
                statement.bindLong(23, subscription.deferDays);
                statement.bindLong(24, subscription.deferTime);
                return;
            }
            case 16: {
                SubscriptionInfo info = (SubscriptionInfo) entity;
                // The user id fills the table's id column, so each user keeps at most one
                // subscriptions row and a new insert for the same user replaces it.
                statement.bindLong(1, info.userId);
                bindText(statement, 2, info.termStart);
                bindText(statement, 3, info.termEnd);
                bindText(statement, 4, info.subsStatus);
                bindText(statement, 5, info.subsType);
                bindText(statement, 6, info.planName);
                return;
            }
            case 17: {
                PostEntity post = (PostEntity) entity;
                // Columns 1 to 30 come from the post itself; the count of placeholders in the
                // posts query is 38, which these thirty and the eight stats columns below use up
                // exactly.
                statement.bindLong(1, post.id);
                bindText(statement, 2, post.link);
                bindText(statement, 3, post.title);
                statement.bindLong(4, post.publishDate);
                statement.bindLong(5, post.updatedDate);
                bindText(statement, 6, post.thumbnail);
                bindText(statement, 7, post.thumbnailSmall);
                bindText(statement, 8, post.featuredVideoUrl);
                bindText(statement, 9, post.featuredImageCaption);
                bindText(statement, 10, post.featuredVideoDuration);
                bindText(statement, 11, post.teaserVideoUrl);
                bindText(statement, 12, post.shareImage);
                bindText(statement, 13, post.content);
                bindText(statement, 14, post.contentJson);
                bindText(statement, 15, post.tagsJson);
                bindText(statement, 16, post.desc);
                bindText(statement, 17, post.primaryCategoryId);
                statement.bindLong(18, post.appTopId);
                statement.bindLong(19, post.recommend ? 1 : 0);
                bindText(statement, 20, post.publisher);
                bindText(statement, 21, post.publisherIconUrl);
                bindText(statement, 22, post.articleType);
                bindText(statement, 23, post.liveChatUrl);
                bindText(statement, 24, post.liveInfoJson);
                bindText(statement, 25, post.countryJson);
                bindText(statement, 26, post.topCatName);
                bindText(statement, 27, post.primaryCatAvatar);
                bindText(statement, 28, post.primaryCatHost);
                bindText(statement, 29, post.authorsJson);
                // enableComment is bound as a number, not converted from a boolean.
                statement.bindLong(30, post.enableComment);
                // The embedded stats take the last eight columns; no stats object stores NULLs.
                TextStyle stats = post.stats;
                // Without a stats object, all eight stats columns still need a value, so indices
                // 31 through 38 are each bound to NULL.
                if (stats == null) {
                    for (int index = 31; index <= 38; index++) {
                        statement.bindNull(index);
                    }
                } else {
                    bindText(statement, 31, stats.site);
                    // The like, share and read counts and the user's own like, share and read
                    // flags fill columns 32 to 37 in that order; commentCount comes last at 38.
                    statement.bindLong(32, stats.likeCount);
                    statement.bindLong(33, stats.shareCount);
                    statement.bindLong(34, stats.readCount);
                    statement.bindLong(35, stats.myLike);
                    statement.bindLong(36, stats.myShare);
                    statement.bindLong(37, stats.myRead);
                    statement.bindLong(38, stats.commentCount);
                }
                return;
            }
            case 18: {
                MediaDownload download = (MediaDownload) entity;
                // contentId is the only text column of media_downloads; a null id is stored as
                // NULL.
                bindText(statement, 1, download.contentId);
                statement.bindLong(2, download.accountId);
                statement.bindLong(3, download.postId);
                statement.bindLong(4, download.timestamp);
                return;
            }
            case 19: {
                // Column names of rewards against DownloadRecord fields, as DataWrapper reads them.
                DownloadRecord record = (DownloadRecord) entity;
                // An id of 0 is turned into NULL by the nullif in the query, letting the key be
                // generated; fileName goes to orderId, completed to isRequested, and so on by
                // position.
                statement.bindLong(1, record.id);
                bindText(statement, 2, record.fileName);
                statement.bindLong(3, record.completed ? 1 : 0);
                statement.bindLong(4, record.startTime);
                bindText(statement, 5, record.title);
                bindText(statement, 6, record.url);
                bindText(statement, 7, record.token);
                bindText(statement, 8, record.status);
                statement.bindLong(9, record.expiryTime);
                return;
            }
            case 20: {
                // (category id, post id), in the order of IntLongPair's constructor.
                IntLongPair join = (IntLongPair) entity;
                // count is written as the category id and timestamp as the post id; for example a
                // pair (3, 42) puts post 42 under category 3.
                statement.bindLong(1, join.count);
                statement.bindLong(2, join.timestamp);
                return;
            }
            default:
                // A kind with no binder fails here on the first row rather than writing a partly
                // bound statement.
                throw new IllegalArgumentException("No insertion adapter of kind " + kind);
        }
    }

    /**
     * Android's bindString rejects a null value, so each nullable text column goes through here
     * and becomes SQL NULL instead.
     */
    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Inserts every entity of the list, as insert(Iterable) does. */
    public final void insertAll(Iterable<?> entities) {
        // The raw cast lets any Iterable through; Room's insert then reuses one statement, binding
        // and executing it for each entity in turn, so a wrong element type fails partway through
        // the list.
        insert((Iterable) entities);
    }
}
