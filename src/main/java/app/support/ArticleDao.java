/*
 * Reads and writes an account's bookmark rows, and fills the category lists of posts from
 * post_category_join. Each read acquires a pooled RoomSQLiteQuery and runs it through DBUtil.query
 * without copying the cursor, then closes the cursor and releases the query in a finally block.
 * Each write runs in a transaction that is marked successful only once its statement returns.
 * loadCategoriesForPosts appends to lists that the caller puts in a LongSparseArray keyed by post
 * id, so a post gets categories only if its key already holds a list.
 */
package app.support;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.ContentRef;

import java.util.ArrayList;

/**
 * DAO of bookmarks and read_histories, the saved and read lists of an account. The category lists
 * of the posts in those lists come from post_category_join.
 */
public final class ArticleDao {
    public final RoomDatabase database;
    public final UserDataInsertAdapter bookmarkInsert;
    public final UserDataInsertAdapter readHistoryInsert;
    /** Binds isBookmarked, then accountId and postId. */
    public final BookmarkUpdateStatement updateBookmarkedStatement;
    /** Binds videoPosition, then accountId and postId. */
    public final BookmarkUpdateStatement updatePositionStatement;

    /**
     * Every adapter and statement is built once here on the same database and reused by each call.
     */
    public ArticleDao(RoomDatabase database) {
        this.database = database;
        this.bookmarkInsert = new UserDataInsertAdapter(database, 0);
        this.readHistoryInsert = new UserDataInsertAdapter(database, 1);
        this.updateBookmarkedStatement = new BookmarkUpdateStatement(database, 1);
        this.updatePositionStatement = new BookmarkUpdateStatement(database, 4);
    }

    /**
     * The bookmark row of the account for the post, or null when there is none.
     */
    public final Bookmark getBookmark(long accountId, long postId) {
        // The query binds in SQL order: accountId at 1, postId at 2.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE accountId = ? AND postId = ?", 2);
        statement.bindLong(1, accountId);
        statement.bindLong(2, postId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false);
        try {
            // The indexes are looked up before the cursor moves, so a table lacking one of these
            // columns throws even when no row matches.
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
            int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
            int lastReadPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastReadPosition");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int videoPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoPosition");
            // When several rows match, only the first is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // isBookmarked is stored as an integer, and any non-zero value reads as true.
            return new Bookmark(cursor.getLong(accountIdIndex), cursor.getLong(postIdIndex),
                    cursor.getInt(isBookmarkedIndex) != 0, cursor.getInt(lastReadPositionIndex),
                    cursor.getLong(timestampIndex), cursor.getLong(videoPositionIndex));
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Inserts the bookmark, replacing the row of the same account and post.
     */
    public final void insert(Bookmark bookmark) {
        database.assertNotSuspendingTransaction();
        // A throwing insert skips setTransactionSuccessful, so endTransaction rolls it back.
        database.beginTransaction();
        try {
            bookmarkInsert.insert(bookmark);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets the bookmark flag of the account's row for the post.
     */
    public final void updateBookmarked(long accountId, long postId, boolean bookmarked) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateBookmarkedStatement.acquire();
        // true is stored as 1 and false as 0.
        statement.bindLong(1, bookmarked ? 1 : 0);
        statement.bindLong(2, accountId);
        statement.bindLong(3, postId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released in finally, after endTransaction, so it is handed back
            // whether the update succeeded or threw.
            updateBookmarkedStatement.release(statement);
        }
    }

    /**
     * Fills the category list of each post id keyed in the map (saved and read lists).
     */
    public final void loadCategories(LongSparseArray categoryMap) {
        loadCategoriesForPosts(categoryMap);
    }

    /**
     * Adds the post_category_join rows of each post id keyed in the map to that key's list. Maps
     * over 999 keys run in batches of 999, the bind limit of SQLite.
     */
    public final void loadCategoriesForPosts(LongSparseArray categoryMap) {
        if (categoryMap.isEmpty()) {
            return;
        }
        // Example: 2100 keys are copied in key order into batches of 999, 999 and 102. Each batch
        // has at most 999 keys, so the recursive call takes the single-query path below and
        // appends to the same list objects the caller passed.
        if (categoryMap.size() > 999) {
            LongSparseArray batch = new LongSparseArray(999);
            int count = 0;
            for (int index = 0; index < categoryMap.size(); index++) {
                batch.put(categoryMap.keyAt(index), categoryMap.valueAt(index));
                count++;
                if (count == 999) {
                    loadCategoriesForPosts(batch);
                    batch = new LongSparseArray(999);
                    count = 0;
                }
            }
            // This sends the keys left after the last full batch, and is skipped when the size is
            // an exact multiple of 999.
            if (count > 0) {
                loadCategoriesForPosts(batch);
            }
            return;
        }
        // The column order here fixes positions 0 to 6, which are read from the cursor below.
        StringBuilder queryBuilder = StringUtil.newStringBuilder().append("SELECT `post_id`,`category_id`,`slug`,`name`,`link`,`img_url`,`is_main_category` FROM `post_category_join` WHERE `post_id` IN (");
        int size = categoryMap.size();
        // There is one placeholder per key, e.g. IN (?,?,?) for three post ids, bound from 1 in
        // key order.
        StringUtil.appendPlaceholders(queryBuilder, size);
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(queryBuilder.append(")").toString(), size);
        for (int index = 0; index < size; index++) {
            statement.bindLong(index + 1, categoryMap.keyAt(index));
        }
        Cursor cursor = DBUtil.query(database, statement, false);
        try {
            int postIdIndex = CursorUtil.getColumnIndex(cursor, "post_id");
            // getColumnIndex gives -1 when the result has no post_id column, and then no list is
            // filled.
            if (postIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Rows with a null post_id, or whose post id has no list in the map, are skipped.
                if (cursor.isNull(postIdIndex)) {
                    continue;
                }
                ArrayList<ContentRef> categories = (ArrayList<ContentRef>) categoryMap.get(cursor.getLong(postIdIndex));
                if (categories == null) {
                    continue;
                }
                // The category is built from the post_id and category_id columns. The text columns
                // map NULL to null, and a non-zero is_main_category reads as true.
                ContentRef category = new ContentRef(cursor.getLong(0), cursor.getInt(1));
                category.slug = cursor.isNull(2) ? null : cursor.getString(2);
                category.name = cursor.isNull(3) ? null : cursor.getString(3);
                category.link = cursor.isNull(4) ? null : cursor.getString(4);
                category.imgUrl = cursor.isNull(5) ? null : cursor.getString(5);
                category.isMainCategory = cursor.getInt(6) != 0;
                categories.add(category);
            }
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
