/*
 * Supplies the SQL for a reusable Room statement on the posts table, picked once by variant: 0 to
 * 12 each give one update or delete, and any other value gives the share_count update.
 */
package app.support;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class PostUpdateStatement extends SharedSQLiteStatement {
    public final int variant;

    public PostUpdateStatement(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    @Override
    protected String createQuery() {
        // Bind indexes follow the order of the ? marks; for variant 0, read_count binds at 1,
        // my_read at 2 and id at 3.
        switch (this.variant) {
            case 0:
                return "UPDATE posts SET read_count = ?, my_read = ? WHERE id = ?";
            case 1:
                return "UPDATE posts SET read_count = ? WHERE id = ?";
            case 2:
                // The increment happens in SQL, so only the id is bound and no earlier read is
                // needed.
                return "UPDATE posts SET read_count = read_count + 1 where id = ?";
            case 3:
                // The my_read = 0 guard means a repeat call matches no row and changes nothing.
                return "UPDATE posts SET my_read = 1 where id = ? and my_read = 0";
            case 4:
                return "UPDATE posts SET comment_count = ? WHERE id = ?";
            case 5:
                return "UPDATE posts SET enable_comment = ? WHERE id = ?";
            case 6:
                return "UPDATE posts SET article_type = ?, live_chat_url = ?, live_info_json = ? WHERE id = ?";
            case 7:
                return "DELETE FROM posts WHERE publish_date < ?";
            case 8:
                return "DELETE FROM posts WHERE publish_date < ? OR app_top_id = ?";
            case 9:
                return "DELETE FROM posts WHERE publisher IS NOT NULL";
            case 10:
                return "UPDATE posts SET content = ?, featured_image_caption = ? WHERE id = ?";
            case 11:
                return "UPDATE posts SET content_json = ?, featured_video_url = ?, featured_image_caption = ?, tags_json = ?, authors_json = ?, primary_category_id = ?, topCatName = ?, primaryCatAvatar = ?, primaryCatHost = ? WHERE id = ?";
            case 12:
                return "UPDATE posts SET like_count = ?, my_like = ? WHERE id = ?";
            // Reached by 13 and by every other unlisted value, negatives included.
            default:
                return "UPDATE posts SET share_count = ? WHERE id = ?";
        }
    }
}
