package app.core2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.DownloadRecord;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.TextStyle;

/**
 * Update adapter of one table per kind, by primary key: 1 accounts, 2 posts, 3 rewards. Every
 * column is set from the entity and the id binds last, after the column values.
 */
public final class PostUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final Object owner;
    public final int kind;

    public PostUpdateAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 1:
                return "UPDATE OR ABORT `accounts` SET `id` = ?,`first_name` = ?,`last_name` = ?,`username` = ?,`email` = ?,`auth_token` = ?,`subscribed` = ?,`logged_in` = ?,`active` = ?,`anonymous` = ?,`user_ref` = ?,`session_id` = ?,`session_timestamp` = ?,`email_verified` = ? WHERE `id` = ?";
            case 2:
                return "UPDATE OR ABORT `posts` SET `id` = ?,`link` = ?,`title` = ?,`publish_date` = ?,`updated_date` = ?,`thumbnail` = ?,`thumbnail_small` = ?,`featured_video_url` = ?,`featured_image_caption` = ?,`featured_video_duration` = ?,`teaser_video_url` = ?,`share_image` = ?,`content` = ?,`content_json` = ?,`tags_json` = ?,`desc` = ?,`primary_category_id` = ?,`app_top_id` = ?,`recommend` = ?,`publisher` = ?,`publisher_icon_url` = ?,`article_type` = ?,`live_chat_url` = ?,`live_info_json` = ?,`country_json` = ?,`topCatName` = ?,`primaryCatAvatar` = ?,`primaryCatHost` = ?,`authors_json` = ?,`enable_comment` = ?,`site` = ?,`like_count` = ?,`share_count` = ?,`read_count` = ?,`my_like` = ?,`my_share` = ?,`my_read` = ?,`comment_count` = ? WHERE `id` = ?";
            case 3:
                return "UPDATE OR ABORT `rewards` SET `id` = ?,`orderId` = ?,`isRequested` = ?,`processTime` = ?,`rewardType` = ?,`campaign` = ?,`code` = ?,`rewardId` = ?,`claimedAt` = ? WHERE `id` = ?";
            default:
                throw new IllegalArgumentException("No update adapter of kind " + kind);
        }
    }

    /** Public so the DAOs that run the update statement themselves can bind through it. */
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 1: {
                MediaEntity account = (MediaEntity) entity;
                statement.bindLong(1, account.id);
                bindText(statement, 2, account.title);
                bindText(statement, 3, account.subtitle);
                bindText(statement, 4, account.url);
                bindText(statement, 5, account.imageUrl);
                bindText(statement, 6, account.author);
                statement.bindLong(7, account.downloaded ? 1 : 0);
                statement.bindLong(8, account.playable ? 1 : 0);
                statement.bindLong(9, account.pinned ? 1 : 0);
                statement.bindLong(10, account.hidden ? 1 : 0);
                bindText(statement, 11, account.category);
                bindText(statement, 12, account.description);
                statement.bindLong(13, account.updatedAt);
                statement.bindLong(14, account.version);
                statement.bindLong(15, account.id);
                return;
            }
            case 2: {
                PostEntity post = (PostEntity) entity;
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
                statement.bindLong(30, post.enableComment);
                // The embedded stats take the last eight columns; no stats object stores NULLs.
                TextStyle stats = post.stats;
                if (stats == null) {
                    for (int index = 31; index <= 38; index++) {
                        statement.bindNull(index);
                    }
                } else {
                    bindText(statement, 31, stats.site);
                    statement.bindLong(32, stats.likeCount);
                    statement.bindLong(33, stats.shareCount);
                    statement.bindLong(34, stats.readCount);
                    statement.bindLong(35, stats.myLike);
                    statement.bindLong(36, stats.myShare);
                    statement.bindLong(37, stats.myRead);
                    statement.bindLong(38, stats.commentCount);
                }
                statement.bindLong(39, post.id);
                return;
            }
            case 3: {
                // Column names of rewards against DownloadRecord fields, as DataWrapper reads them.
                DownloadRecord record = (DownloadRecord) entity;
                statement.bindLong(1, record.id);
                bindText(statement, 2, record.fileName);
                statement.bindLong(3, record.completed ? 1 : 0);
                statement.bindLong(4, record.startTime);
                bindText(statement, 5, record.title);
                bindText(statement, 6, record.url);
                bindText(statement, 7, record.token);
                bindText(statement, 8, record.status);
                statement.bindLong(9, record.expiryTime);
                statement.bindLong(10, record.id);
                return;
            }
            default:
                throw new IllegalArgumentException("No update adapter of kind " + kind);
        }
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
