package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lorlevex.news.db.entities.VersionedId;

/**
 * Statements that remove a post: its row in posts and its rows in post_category_join.
 */
public final class PostDaoImpl {
    public final RoomDatabase database;
    /** Binds the post id. */
    public final SharedSQLiteStatement clearPostStatement;
    /** Binds the post id. */
    public final SharedSQLiteStatement clearPostRelationsStatement;

    public PostDaoImpl(RoomDatabase database) {
        this.database = database;
        this.clearPostStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM posts WHERE id = ?";
            }
        };
        this.clearPostRelationsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM post_category_join WHERE post_id = ?";
            }
        };
    }

    private EntityDeletionOrUpdateAdapter<VersionedId> commentCountAdapter;
    private SharedSQLiteStatement likeCountUpdate;

    /**
     * Stores comment counts on their posts: each VersionedId is a post id (id) and its comment
     * count (version).
     */
    public synchronized EntityDeletionOrUpdateAdapter<VersionedId> getNotFoundAdapter() {
        if (commentCountAdapter == null) {
            commentCountAdapter = new EntityDeletionOrUpdateAdapter<VersionedId>(database) {
                @Override
                protected String createQuery() {
                    return "UPDATE posts SET comment_count = ? WHERE id = ?";
                }

                @Override
                protected void bind(SupportSQLiteStatement statement, VersionedId entity) {
                    statement.bindLong(1, entity.version);
                    statement.bindLong(2, entity.id);
                }
            };
        }
        return commentCountAdapter;
    }

    /** Sets the like count of one post: binds the count, then the post id. */
    public synchronized SharedSQLiteStatement getLikeCountStatement() {
        if (likeCountUpdate == null) {
            likeCountUpdate = new SharedSQLiteStatement(database) {
                @Override
                public String createQuery() {
                    return "UPDATE posts SET like_count = ? WHERE id = ?";
                }
            };
        }
        return likeCountUpdate;
    }
}
