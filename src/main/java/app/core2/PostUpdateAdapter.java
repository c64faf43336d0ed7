package app.core2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.DownloadRecord;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PostEntity;

/**
 * Update adapter of one table per kind, by primary key: 1 accounts, 2 posts, 3 rewards. Every
 * column is set from the entity and the id binds last, after the column values.
 */
public final class PostUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final Object owner;
    public final int kind;

    /** The insertion adapter of the same table: accounts (7), posts (17), rewards (19). */
    private final PostInsertionAdapter columns;

    public PostUpdateAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
        this.columns = new PostInsertionAdapter(owner, database, kind == 1 ? 7 : kind == 2 ? 17 : 19);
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

    /**
     * Public so the DAOs that run the update statement themselves can bind through it. The columns
     * bind as the insertion adapter of the same table binds them; the id of the row follows.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 1:
                columns.bind(statement, entity);
                statement.bindLong(15, ((MediaEntity) entity).id);
                break;
            case 2:
                columns.bind(statement, entity);
                statement.bindLong(39, ((PostEntity) entity).id);
                break;
            case 3:
                columns.bind(statement, entity);
                statement.bindLong(10, ((DownloadRecord) entity).id);
                break;
            default:
                throw new IllegalArgumentException("No update adapter of kind " + kind);
        }
    }
}
