/*
 * Reads and writes post rows and their category-join rows in a Room database, using hand-written
 * SQL, parameter binding and cursor-to-object mapping. Reads bind their parameters, walk a Cursor,
 * and copy columns into PostEntity objects, an optional TextStyle holding each post's counters, or
 * ContentRef entries; every read closes its cursor in a finally block. Writes run inside a
 * transaction that commits only when setTransactionSuccessful was reached, so a thrown exception
 * rolls the write back. Single-row updates borrow a prepared statement from a PostUpdateStatement
 * holder and hand it back in finally. All methods work on the one RoomDatabase given to the
 * constructor, and the category insertion adapter is built lazily on first use.
 */
package app.support;

import androidx.room.util.StringUtil;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.core2.PostInsertionAdapter;
import app.core2.PostUpdateAdapter;
import app.work.SqlPlaceholders;
import com.lorlevex.news.db.entities.ContentRef;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.TextStyle;
import text.KeyNormalizer;
import util.Preconditions;
import androidx.room.EntityInsertionAdapter;

public final class PostDao {
    /**
     * The one database every query, update and transaction in this class goes through; __db below
     * refers to the same object.
     */
    public final RoomDatabase database;
    public final PostInsertionAdapter postInsertAdapter;
    public final PostUpdateAdapter postUpdateAdapter;
    /**
     * Each PostUpdateStatement holder hands out a prepared statement via acquire() and must get it
     * back via release(statement) once the caller is done, which the update methods do in their
     * finally blocks.
     */
    public final PostUpdateStatement updateFieldsStatement;
    public final PostUpdateStatement updateCountsStatement;
    public final PostUpdateStatement updateStatementF;
    public final PostUpdateStatement updateStatementG;
    public final PostUpdateStatement deleteStatementH;
    public final PostUpdateStatement clearStatementI;
    public final PostUpdateStatement insertStatementJ;
    public final PostUpdateStatement queryStatementK;
    public final PostUpdateStatement queryStatementL;
    public final PostUpdateStatement queryStatementM;
    /** Statements 5 and 6 under the names PostDetailsSaver reads them by. */
    public final PostUpdateStatement updateCommentStatusStatement;
    public final PostUpdateStatement updateLiveInfoStatement;
    /** The database under the name PostQueryTask reads it by. */
    public final RoomDatabase __db;

    /**
     * Builds every adapter and statement holder eagerly, all bound to the same database; the
     * integer given to each holder is passed through unchanged and is not interpreted here.
     */
    public PostDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // The insertion adapter gets this DAO and the database; insertPost and insertPosts both
        // delegate to it.
        this.postInsertAdapter = new PostInsertionAdapter(this,roomDatabase,17);
        this.postUpdateAdapter = new PostUpdateAdapter(this,roomDatabase,2);
        // These four holders are constructed with the database but are not stored in any field of
        // this class.
        new PostUpdateStatement(roomDatabase,7);
        new PostUpdateStatement(roomDatabase,8);
        new PostUpdateStatement(roomDatabase,9);
        new PostUpdateStatement(roomDatabase,10);
        this.updateFieldsStatement = new PostUpdateStatement(roomDatabase,11);
        this.updateCountsStatement = new PostUpdateStatement(roomDatabase,12);
        this.updateStatementF = new PostUpdateStatement(roomDatabase,13);
        this.updateStatementG = new PostUpdateStatement(roomDatabase,0);
        this.deleteStatementH = new PostUpdateStatement(roomDatabase,1);
        this.clearStatementI = new PostUpdateStatement(roomDatabase,2);
        this.insertStatementJ = new PostUpdateStatement(roomDatabase,3);
        this.queryStatementK = new PostUpdateStatement(roomDatabase,4);
        this.queryStatementL = new PostUpdateStatement(roomDatabase,5);
        this.queryStatementM = new PostUpdateStatement(roomDatabase,6);
        // Aliases, not new holders, so acquiring through either name draws on the same underlying
        // holder object as queryStatementL or queryStatementM.
        this.updateCommentStatusStatement = this.queryStatementL;
        this.updateLiveInfoStatement = this.queryStatementM;
        // Same object as database, so code reading either field sees the same connection and
        // transactions.
        this.__db = roomDatabase;
    }

    /**
     * Fills the caller's per-post lists in place: each key of the map is a post id and each value
     * must be an ArrayList, to which this method appends one ContentRef per matching
     * post_category_join row; nothing is returned.
     */
    public final void fillCategories(LongSparseArray categoryMap) {
        // An empty map would produce an "IN ()" query with no bound ids, so the method returns
        // before building any SQL.
        if ((categoryMap.size() == 0 ? 1 : 0) != 0)
            return;
        // Keeps each IN list at 999 bound parameters or fewer, a common SQLite limit on host
        // parameters per statement.
        if (categoryMap.size() > 999) {
            // Process the keys in batches of 999.
            LongSparseArray postCategoryMap = new LongSparseArray(999);
            int size = categoryMap.size();
            int index = 0;
            int count = 0;
            while (index < size) {
                // The batch map holds the very same ArrayList objects as the caller's map, so rows
                // appended during the recursive call end up in the caller's lists.
                postCategoryMap.put(categoryMap.keyAt(index),(ArrayList)categoryMap.valueAt(index));
                index++;
                count++;
                // Each full batch is queried at once; each recursive call has at most 999 keys, so
                // it goes straight to the query path below. Example: 2,500 keys give calls with
                // 999, 999 and then 502 keys.
                if (count == 999) {
                    this.fillCategories(postCategoryMap);
                    postCategoryMap = new LongSparseArray(999);
                    count = 0;
                }
            }
            // Flushes the last, partly filled batch; when the size is an exact multiple of 999,
            // count is 0 here and no extra query runs.
            if (count > 0)
                this.fillCategories(postCategoryMap);
            return;
        }
        // The selected column order fixes the positions 0 to 6 that the row loop reads by index
        // below.
        StringBuilder queryBuilder = KeyNormalizer.newBuilder("SELECT `post_id`,`category_id`,`slug`,`name`,`link`,`img_url`,`is_main_category` FROM `post_category_join` WHERE `post_id` IN (");
        int count = categoryMap.size();
        // One placeholder per key is needed, because the query is acquired with exactly count
        // parameters and one key is bound per parameter.
        SqlPlaceholders.append(count,queryBuilder);
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(queryBuilder.append(")").toString(), count+0);
        int statementIndex = 1;
        count = 0;
        // SQL parameters are numbered from 1, so index starts at 1 while count walks the map
        // positions from 0; with 3 keys, parameters 1, 2, 3 receive keyAt(0), keyAt(1), keyAt(2).
        for (int index = statementIndex;count < categoryMap.size();index++) {
            statement.bindLong(index,categoryMap.keyAt(count));
            count++;
        }
        // The false flag is passed unchanged to CursorQueries.query; the cursor is closed in the
        // finally block below even on the early return.
        Cursor cursor = CursorQueries.query(this.database,statement,false);
        try {
            int postIdIndex = Preconditions.columnIndex(cursor,"post_id");
            // When the lookup gives -1 for post_id, the method returns and no list is filled.
            if (postIdIndex == -1)
                return;
            while (cursor.moveToNext()) {
                // A row without a post id cannot be matched to any list, so it is skipped.
                if (cursor.isNull(postIdIndex))
                    continue;
                // Rows are routed by post id to the caller's list; a post id absent from the map,
                // or mapped to null, drops the row.
                ArrayList<ContentRef> categoryList = (ArrayList)categoryMap.get(cursor.getLong(postIdIndex),null);
                if (categoryList == null)
                    continue;
                // The post id is read again from column 0, the same post_id column, because the
                // ContentRef constructor takes it along with the category id from column 1.
                long postId = cursor.getLong(0);
                int categoryId = cursor.getInt(1);
                ContentRef category = new ContentRef(postId,categoryId);
                if (cursor.isNull(2)) {
                    category.slug = null;
                } else {
                    category.slug = cursor.getString(2);
                }
                if (cursor.isNull(3)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(3);
                }
                if (cursor.isNull(4)) {
                    category.link = null;
                } else {
                    category.link = cursor.getString(4);
                }
                if (cursor.isNull(5)) {
                    category.imgUrl = null;
                } else {
                    category.imgUrl = cursor.getString(5);
                }
                // Any non-zero integer in is_main_category counts as true.
                category.isMainCategory = cursor.getInt(6) != 0;
                // Rows are appended in cursor order; if the same row comes back twice, it is
                // appended twice, since no duplicate check is made.
                categoryList.add(category);
            }
        } finally {
            // The cursor is closed here on every exit path, including the early return when
            // post_id is missing.
            cursor.close();
        }
    }

    /**
     * Returns the post with the given id, or null when no row matches; at most the first row is
     * read.
     */
    public final PostEntity getPostById(long id) {
        // The query object comes from Room's shared pool and goes back to it in the finally block
        // via release().
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM posts WHERE id = ?", 1);
        statement.bindLong(1,id);
        RoomDatabase roomDatabase = this.database;
        // Room's check that this blocking query is not made on a thread inside a suspending
        // transaction.
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = CursorQueries.query(roomDatabase,statement,false);
        try {
            // Columns are looked up by name because the query uses SELECT *, so the mapping does
            // not depend on the table's column order.
            int idIndex = Preconditions.columnIndexOrThrow(cursor,"id");
            int linkIndex = Preconditions.columnIndexOrThrow(cursor,"link");
            int titleIndex = Preconditions.columnIndexOrThrow(cursor,"title");
            int publishDateIndex = Preconditions.columnIndexOrThrow(cursor,"publish_date");
            int updatedDateIndex = Preconditions.columnIndexOrThrow(cursor,"updated_date");
            int thumbnailIndex = Preconditions.columnIndexOrThrow(cursor,"thumbnail");
            int thumbnailSmallIndex = Preconditions.columnIndexOrThrow(cursor,"thumbnail_small");
            int featuredVideoUrlIndex = Preconditions.columnIndexOrThrow(cursor,"featured_video_url");
            int featuredImageCaptionIndex = Preconditions.columnIndexOrThrow(cursor,"featured_image_caption");
            int featuredVideoDurationIndex = Preconditions.columnIndexOrThrow(cursor,"featured_video_duration");
            int teaserVideoUrlIndex = Preconditions.columnIndexOrThrow(cursor,"teaser_video_url");
            int shareImageIndex = Preconditions.columnIndexOrThrow(cursor,"share_image");
            int contentIndex = Preconditions.columnIndexOrThrow(cursor,"content");
            int contentJsonIndex = Preconditions.columnIndexOrThrow(cursor,"content_json");
            int tagsJsonIndex = Preconditions.columnIndexOrThrow(cursor,"tags_json");
            int descIndex = Preconditions.columnIndexOrThrow(cursor,"desc");
            int primaryCategoryIdIndex = Preconditions.columnIndexOrThrow(cursor,"primary_category_id");
            int appTopIdIndex = Preconditions.columnIndexOrThrow(cursor,"app_top_id");
            int recommendIndex = Preconditions.columnIndexOrThrow(cursor,"recommend");
            int publisherIndex = Preconditions.columnIndexOrThrow(cursor,"publisher");
            int publisherIconUrlIndex = Preconditions.columnIndexOrThrow(cursor,"publisher_icon_url");
            int articleTypeIndex = Preconditions.columnIndexOrThrow(cursor,"article_type");
            int liveChatUrlIndex = Preconditions.columnIndexOrThrow(cursor,"live_chat_url");
            int liveInfoJsonIndex = Preconditions.columnIndexOrThrow(cursor,"live_info_json");
            int countryJsonIndex = Preconditions.columnIndexOrThrow(cursor,"country_json");
            int topCatNameIndex = Preconditions.columnIndexOrThrow(cursor,"topCatName");
            int primaryCatAvatarIndex = Preconditions.columnIndexOrThrow(cursor,"primaryCatAvatar");
            int primaryCatHostIndex = Preconditions.columnIndexOrThrow(cursor,"primaryCatHost");
            int authorsJsonIndex = Preconditions.columnIndexOrThrow(cursor,"authors_json");
            int enableCommentIndex = Preconditions.columnIndexOrThrow(cursor,"enable_comment");
            int siteNameIndex = Preconditions.columnIndexOrThrow(cursor,"site");
            int likeCountIndex = Preconditions.columnIndexOrThrow(cursor,"like_count");
            int shareCountIndex = Preconditions.columnIndexOrThrow(cursor,"share_count");
            int readCountIndex = Preconditions.columnIndexOrThrow(cursor,"read_count");
            int myLikeIndex = Preconditions.columnIndexOrThrow(cursor,"my_like");
            int myShareIndex = Preconditions.columnIndexOrThrow(cursor,"my_share");
            int myReadIndex = Preconditions.columnIndexOrThrow(cursor,"my_read");
            int commentCountIndex = Preconditions.columnIndexOrThrow(cursor,"comment_count");
            // Both stay null when the cursor has no row, so an unknown id yields a null result
            // rather than an empty entity.
            PostEntity postEntity = null;
            TextStyle textStyle = null;
            if (cursor.moveToFirst()) {
                // A stats object is made only when at least one of the eight counter columns is
                // non-null. Example: site null and like_count 5 gives a TextStyle with site null
                // and likeCount 5; all eight null leave stats null.
                if (!cursor.isNull(siteNameIndex) || !cursor.isNull(likeCountIndex) || !cursor.isNull(shareCountIndex) || !cursor.isNull(readCountIndex) || !cursor.isNull(myLikeIndex) || !cursor.isNull(myShareIndex) || !cursor.isNull(myReadIndex) || !cursor.isNull(commentCountIndex)) {
                    textStyle = new TextStyle();
                    if (cursor.isNull(siteNameIndex)) {
                        textStyle.site = null;
                    } else {
                        textStyle.site = cursor.getString(siteNameIndex);
                    }
                    // The counters are read with getInt and no null check, unlike site, so a null
                    // counter next to a non-null one is read the same way as by the cursor's
                    // getInt.
                    textStyle.likeCount = cursor.getInt(likeCountIndex);
                    textStyle.shareCount = cursor.getInt(shareCountIndex);
                    textStyle.readCount = cursor.getInt(readCountIndex);
                    textStyle.myLike = cursor.getInt(myLikeIndex);
                    textStyle.myShare = cursor.getInt(myShareIndex);
                    textStyle.myRead = cursor.getInt(myReadIndex);
                    textStyle.commentCount = cursor.getInt(commentCountIndex);
                }
                // The string columns below are copied with explicit null checks, so a SQL NULL
                // becomes a Java null.
                postEntity = new PostEntity();
                postEntity.id = cursor.getLong(idIndex);
                if (cursor.isNull(linkIndex)) {
                    postEntity.link = null;
                } else {
                    postEntity.link = cursor.getString(linkIndex);
                }
                if (cursor.isNull(titleIndex)) {
                    postEntity.title = null;
                } else {
                    postEntity.title = cursor.getString(titleIndex);
                }
                postEntity.publishDate = cursor.getLong(publishDateIndex);
                postEntity.updatedDate = cursor.getLong(updatedDateIndex);
                if (cursor.isNull(thumbnailIndex)) {
                    postEntity.thumbnail = null;
                } else {
                    postEntity.thumbnail = cursor.getString(thumbnailIndex);
                }
                if (cursor.isNull(thumbnailSmallIndex)) {
                    postEntity.thumbnailSmall = null;
                } else {
                    postEntity.thumbnailSmall = cursor.getString(thumbnailSmallIndex);
                }
                if (cursor.isNull(featuredVideoUrlIndex)) {
                    postEntity.featuredVideoUrl = null;
                } else {
                    postEntity.featuredVideoUrl = cursor.getString(featuredVideoUrlIndex);
                }
                if (cursor.isNull(featuredImageCaptionIndex)) {
                    postEntity.featuredImageCaption = null;
                } else {
                    postEntity.featuredImageCaption = cursor.getString(featuredImageCaptionIndex);
                }
                if (cursor.isNull(featuredVideoDurationIndex)) {
                    postEntity.featuredVideoDuration = null;
                } else {
                    postEntity.featuredVideoDuration = cursor.getString(featuredVideoDurationIndex);
                }
                if (cursor.isNull(teaserVideoUrlIndex)) {
                    postEntity.teaserVideoUrl = null;
                } else {
                    postEntity.teaserVideoUrl = cursor.getString(teaserVideoUrlIndex);
                }
                if (cursor.isNull(shareImageIndex)) {
                    postEntity.shareImage = null;
                } else {
                    postEntity.shareImage = cursor.getString(shareImageIndex);
                }
                if (cursor.isNull(contentIndex)) {
                    postEntity.content = null;
                } else {
                    postEntity.content = cursor.getString(contentIndex);
                }
                if (cursor.isNull(contentJsonIndex)) {
                    postEntity.contentJson = null;
                } else {
                    postEntity.contentJson = cursor.getString(contentJsonIndex);
                }
                if (cursor.isNull(tagsJsonIndex)) {
                    postEntity.tagsJson = null;
                } else {
                    postEntity.tagsJson = cursor.getString(tagsJsonIndex);
                }
                if (cursor.isNull(descIndex)) {
                    postEntity.desc = null;
                } else {
                    postEntity.desc = cursor.getString(descIndex);
                }
                if (cursor.isNull(primaryCategoryIdIndex)) {
                    postEntity.primaryCategoryId = null;
                } else {
                    postEntity.primaryCategoryId = cursor.getString(primaryCategoryIdIndex);
                }
                postEntity.appTopId = cursor.getInt(appTopIdIndex);
                // Any non-zero integer in recommend counts as true.
                postEntity.recommend = cursor.getInt(recommendIndex) != 0;
                if (cursor.isNull(publisherIndex)) {
                    postEntity.publisher = null;
                } else {
                    postEntity.publisher = cursor.getString(publisherIndex);
                }
                if (cursor.isNull(publisherIconUrlIndex)) {
                    postEntity.publisherIconUrl = null;
                } else {
                    postEntity.publisherIconUrl = cursor.getString(publisherIconUrlIndex);
                }
                if (cursor.isNull(articleTypeIndex)) {
                    postEntity.articleType = null;
                } else {
                    postEntity.articleType = cursor.getString(articleTypeIndex);
                }
                if (cursor.isNull(liveChatUrlIndex)) {
                    postEntity.liveChatUrl = null;
                } else {
                    postEntity.liveChatUrl = cursor.getString(liveChatUrlIndex);
                }
                if (cursor.isNull(liveInfoJsonIndex)) {
                    postEntity.liveInfoJson = null;
                } else {
                    postEntity.liveInfoJson = cursor.getString(liveInfoJsonIndex);
                }
                if (cursor.isNull(countryJsonIndex)) {
                    postEntity.countryJson = null;
                } else {
                    postEntity.countryJson = cursor.getString(countryJsonIndex);
                }
                if (cursor.isNull(topCatNameIndex)) {
                    postEntity.topCatName = null;
                } else {
                    postEntity.topCatName = cursor.getString(topCatNameIndex);
                }
                if (cursor.isNull(primaryCatAvatarIndex)) {
                    postEntity.primaryCatAvatar = null;
                } else {
                    postEntity.primaryCatAvatar = cursor.getString(primaryCatAvatarIndex);
                }
                if (cursor.isNull(primaryCatHostIndex)) {
                    postEntity.primaryCatHost = null;
                } else {
                    postEntity.primaryCatHost = cursor.getString(primaryCatHostIndex);
                }
                if (cursor.isNull(authorsJsonIndex)) {
                    postEntity.authorsJson = null;
                } else {
                    postEntity.authorsJson = cursor.getString(authorsJsonIndex);
                }
                postEntity.enableComment = cursor.getInt(enableCommentIndex);
                // Attaches the counter object, which stays null when all eight counter columns
                // were null.
                postEntity.stats = textStyle;
            }
            return postEntity;
        } finally {
            // Closing the cursor and releasing the pooled query both happen even when a column
            // lookup or read throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the posts whose ids appear in the list, in the order the cursor gives them; ids with
     * no row are simply absent, and an id listed twice still matches one row, since IN tests
     * membership.
     */
    public final ArrayList getPostsByIds(List<Long> list) {
        StringBuilder queryBuilder = KeyNormalizer.newBuilder("SELECT * FROM posts WHERE id in (");
        int sizeInfo = list.size();
        // One placeholder per list element, matching the parameter count given to acquire below.
        SqlPlaceholders.append(sizeInfo,queryBuilder);
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(queryBuilder.append(")").toString(), sizeInfo+0);
        int i = 1;
        // Parameters are bound from 1 in list order; each Long is unboxed, so a null element
        // throws a NullPointerException.
        for (Long id : list) {
            statement.bindLong(i,id);
            i++;
        }
        RoomDatabase roomDatabase = this.database;
        // Same Room check as in getPostById: no blocking query inside a suspending transaction.
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = CursorQueries.query(roomDatabase,statement,false);
        try {
            int idIndex = Preconditions.columnIndexOrThrow(cursor,"id");
            int linkIndex = Preconditions.columnIndexOrThrow(cursor,"link");
            int titleIndex = Preconditions.columnIndexOrThrow(cursor,"title");
            int publishDateIndex = Preconditions.columnIndexOrThrow(cursor,"publish_date");
            int updatedDateIndex = Preconditions.columnIndexOrThrow(cursor,"updated_date");
            int thumbnailIndex = Preconditions.columnIndexOrThrow(cursor,"thumbnail");
            int thumbnailSmallIndex = Preconditions.columnIndexOrThrow(cursor,"thumbnail_small");
            int featuredVideoUrlIndex = Preconditions.columnIndexOrThrow(cursor,"featured_video_url");
            int featuredImageCaptionIndex = Preconditions.columnIndexOrThrow(cursor,"featured_image_caption");
            int featuredVideoDurationIndex = Preconditions.columnIndexOrThrow(cursor,"featured_video_duration");
            int teaserVideoUrlIndex = Preconditions.columnIndexOrThrow(cursor,"teaser_video_url");
            int shareImageIndex = Preconditions.columnIndexOrThrow(cursor,"share_image");
            int contentIndex = Preconditions.columnIndexOrThrow(cursor,"content");
            int contentJsonIndex = Preconditions.columnIndexOrThrow(cursor,"content_json");
            int tagsJsonIndex = Preconditions.columnIndexOrThrow(cursor,"tags_json");
            int descIndex = Preconditions.columnIndexOrThrow(cursor,"desc");
            int primaryCategoryIdIndex = Preconditions.columnIndexOrThrow(cursor,"primary_category_id");
            int appTopIdIndex = Preconditions.columnIndexOrThrow(cursor,"app_top_id");
            int recommendIndex = Preconditions.columnIndexOrThrow(cursor,"recommend");
            int publisherIndex = Preconditions.columnIndexOrThrow(cursor,"publisher");
            int publisherIconUrlIndex = Preconditions.columnIndexOrThrow(cursor,"publisher_icon_url");
            int articleTypeIndex = Preconditions.columnIndexOrThrow(cursor,"article_type");
            int liveChatUrlIndex = Preconditions.columnIndexOrThrow(cursor,"live_chat_url");
            int liveInfoJsonIndex = Preconditions.columnIndexOrThrow(cursor,"live_info_json");
            int countryJsonIndex = Preconditions.columnIndexOrThrow(cursor,"country_json");
            int topCatNameIndex = Preconditions.columnIndexOrThrow(cursor,"topCatName");
            int primaryCatAvatarIndex = Preconditions.columnIndexOrThrow(cursor,"primaryCatAvatar");
            int primaryCatHostIndex = Preconditions.columnIndexOrThrow(cursor,"primaryCatHost");
            int authorsJsonIndex = Preconditions.columnIndexOrThrow(cursor,"authors_json");
            int enableCommentIndex = Preconditions.columnIndexOrThrow(cursor,"enable_comment");
            int siteNameIndex = Preconditions.columnIndexOrThrow(cursor,"site");
            int likeCountIndex = Preconditions.columnIndexOrThrow(cursor,"like_count");
            int shareCountIndex = Preconditions.columnIndexOrThrow(cursor,"share_count");
            int readCountIndex = Preconditions.columnIndexOrThrow(cursor,"read_count");
            int myLikeIndex = Preconditions.columnIndexOrThrow(cursor,"my_like");
            int myShareIndex = Preconditions.columnIndexOrThrow(cursor,"my_share");
            int myReadIndex = Preconditions.columnIndexOrThrow(cursor,"my_read");
            int commentCountIndex = Preconditions.columnIndexOrThrow(cursor,"comment_count");
            // Sized from the row count so the list does not grow while rows are added.
            ArrayList<PostEntity> arrayList = new ArrayList<PostEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                TextStyle textStyle;
                // Same rule as getPostById: a TextStyle is made only if at least one of the eight
                // counter columns is non-null, otherwise stats is null.
                if (!cursor.isNull(siteNameIndex) || !cursor.isNull(likeCountIndex) || !cursor.isNull(shareCountIndex) || !cursor.isNull(readCountIndex) || !cursor.isNull(myLikeIndex) || !cursor.isNull(myShareIndex) || !cursor.isNull(myReadIndex) || !cursor.isNull(commentCountIndex)) {
                    textStyle = new TextStyle();
                    if (cursor.isNull(siteNameIndex)) {
                        textStyle.site = null;
                    } else {
                        textStyle.site = cursor.getString(siteNameIndex);
                    }
                    textStyle.likeCount = cursor.getInt(likeCountIndex);
                    textStyle.shareCount = cursor.getInt(shareCountIndex);
                    textStyle.readCount = cursor.getInt(readCountIndex);
                    textStyle.myLike = cursor.getInt(myLikeIndex);
                    textStyle.myShare = cursor.getInt(myShareIndex);
                    textStyle.myRead = cursor.getInt(myReadIndex);
                    textStyle.commentCount = cursor.getInt(commentCountIndex);
                } else {
                    textStyle = null;
                }
                // Each row yields a new entity, filled with the same column-to-field mapping as
                // getPostById.
                PostEntity postEntity = new PostEntity();
                postEntity.id = cursor.getLong(idIndex);
                if (cursor.isNull(linkIndex)) {
                    postEntity.link = null;
                } else {
                    postEntity.link = cursor.getString(linkIndex);
                }
                if (cursor.isNull(titleIndex)) {
                    postEntity.title = null;
                } else {
                    postEntity.title = cursor.getString(titleIndex);
                }
                postEntity.publishDate = cursor.getLong(publishDateIndex);
                postEntity.updatedDate = cursor.getLong(updatedDateIndex);
                if (cursor.isNull(thumbnailIndex)) {
                    postEntity.thumbnail = null;
                } else {
                    postEntity.thumbnail = cursor.getString(thumbnailIndex);
                }
                if (cursor.isNull(thumbnailSmallIndex)) {
                    postEntity.thumbnailSmall = null;
                } else {
                    postEntity.thumbnailSmall = cursor.getString(thumbnailSmallIndex);
                }
                if (cursor.isNull(featuredVideoUrlIndex)) {
                    postEntity.featuredVideoUrl = null;
                } else {
                    postEntity.featuredVideoUrl = cursor.getString(featuredVideoUrlIndex);
                }
                if (cursor.isNull(featuredImageCaptionIndex)) {
                    postEntity.featuredImageCaption = null;
                } else {
                    postEntity.featuredImageCaption = cursor.getString(featuredImageCaptionIndex);
                }
                if (cursor.isNull(featuredVideoDurationIndex)) {
                    postEntity.featuredVideoDuration = null;
                } else {
                    postEntity.featuredVideoDuration = cursor.getString(featuredVideoDurationIndex);
                }
                if (cursor.isNull(teaserVideoUrlIndex)) {
                    postEntity.teaserVideoUrl = null;
                } else {
                    postEntity.teaserVideoUrl = cursor.getString(teaserVideoUrlIndex);
                }
                if (cursor.isNull(shareImageIndex)) {
                    postEntity.shareImage = null;
                } else {
                    postEntity.shareImage = cursor.getString(shareImageIndex);
                }
                if (cursor.isNull(contentIndex)) {
                    postEntity.content = null;
                } else {
                    postEntity.content = cursor.getString(contentIndex);
                }
                if (cursor.isNull(contentJsonIndex)) {
                    postEntity.contentJson = null;
                } else {
                    postEntity.contentJson = cursor.getString(contentJsonIndex);
                }
                if (cursor.isNull(tagsJsonIndex)) {
                    postEntity.tagsJson = null;
                } else {
                    postEntity.tagsJson = cursor.getString(tagsJsonIndex);
                }
                if (cursor.isNull(descIndex)) {
                    postEntity.desc = null;
                } else {
                    postEntity.desc = cursor.getString(descIndex);
                }
                if (cursor.isNull(primaryCategoryIdIndex)) {
                    postEntity.primaryCategoryId = null;
                } else {
                    postEntity.primaryCategoryId = cursor.getString(primaryCategoryIdIndex);
                }
                postEntity.appTopId = cursor.getInt(appTopIdIndex);
                postEntity.recommend = cursor.getInt(recommendIndex) != 0;
                if (cursor.isNull(publisherIndex)) {
                    postEntity.publisher = null;
                } else {
                    postEntity.publisher = cursor.getString(publisherIndex);
                }
                if (cursor.isNull(publisherIconUrlIndex)) {
                    postEntity.publisherIconUrl = null;
                } else {
                    postEntity.publisherIconUrl = cursor.getString(publisherIconUrlIndex);
                }
                if (cursor.isNull(articleTypeIndex)) {
                    postEntity.articleType = null;
                } else {
                    postEntity.articleType = cursor.getString(articleTypeIndex);
                }
                if (cursor.isNull(liveChatUrlIndex)) {
                    postEntity.liveChatUrl = null;
                } else {
                    postEntity.liveChatUrl = cursor.getString(liveChatUrlIndex);
                }
                if (cursor.isNull(liveInfoJsonIndex)) {
                    postEntity.liveInfoJson = null;
                } else {
                    postEntity.liveInfoJson = cursor.getString(liveInfoJsonIndex);
                }
                if (cursor.isNull(countryJsonIndex)) {
                    postEntity.countryJson = null;
                } else {
                    postEntity.countryJson = cursor.getString(countryJsonIndex);
                }
                if (cursor.isNull(topCatNameIndex)) {
                    postEntity.topCatName = null;
                } else {
                    postEntity.topCatName = cursor.getString(topCatNameIndex);
                }
                if (cursor.isNull(primaryCatAvatarIndex)) {
                    postEntity.primaryCatAvatar = null;
                } else {
                    postEntity.primaryCatAvatar = cursor.getString(primaryCatAvatarIndex);
                }
                if (cursor.isNull(primaryCatHostIndex)) {
                    postEntity.primaryCatHost = null;
                } else {
                    postEntity.primaryCatHost = cursor.getString(primaryCatHostIndex);
                }
                if (cursor.isNull(authorsJsonIndex)) {
                    postEntity.authorsJson = null;
                } else {
                    postEntity.authorsJson = cursor.getString(authorsJsonIndex);
                }
                postEntity.enableComment = cursor.getInt(enableCommentIndex);
                postEntity.stats = textStyle;
                arrayList.add(postEntity);
            }
            // An empty list is returned when no id matched.
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query is released on every exit path.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Inserts one post through the insertion adapter inside its own transaction.
     */
    public final void insertPost(PostEntity postEntity) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // The write happens between begin and end; endTransaction commits only if
        // setTransactionSuccessful ran first, so an exception from insert rolls back.
        roomDatabase.beginTransaction();
        try {
            postInsertAdapter.insert(postEntity);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so either every post is written or, if any insert
     * throws, none are.
     */
    public final void insertPosts(List<PostEntity> list) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // insertAll goes through the same adapter as insertPost, so the same SQL is applied to
            // each element.
            postInsertAdapter.insertAll(list);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Updates nine text fields of one post; the post id is the sixth argument but is bound last,
     * as parameter 10, after the nine strings in parameters 1 to 9.
     */
    public final void updatePostFields(String str,String str2,String str3,String str4,String str5,long postId,String str6,String str7,String str9,String str10) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        PostUpdateStatement updateFieldsStatement = this.updateFieldsStatement;
        // The statement is borrowed from its holder and must be returned via release, which the
        // finally block below does even if the update throws.
        SupportSQLiteStatement sqlStatement = updateFieldsStatement.acquire();
        // Each string binds as SQL NULL when null and as text otherwise, so passing null clears
        // that column instead of leaving it as it was.
        if (str == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1,str);
        }
        if (str2 == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2,str2);
        }
        if (str3 == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3,str3);
        }
        if (str4 == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindString(4,str4);
        }
        if (str5 == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindString(5,str5);
        }
        if (str6 == null) {
            sqlStatement.bindNull(6);
        } else {
            sqlStatement.bindString(6,str6);
        }
        if (str7 == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindString(7,str7);
        }
        if (str9 == null) {
            sqlStatement.bindNull(8);
        } else {
            // str9 goes to parameter 8 and str10 to parameter 9; there is no str8, so argument
            // names and parameter numbers differ here.
            sqlStatement.bindString(8,str9);
        }
        if (str10 == null) {
            sqlStatement.bindNull(9);
        } else {
            sqlStatement.bindString(9,str10);
        }
        // The post id fills the last parameter, after all nine text values.
        sqlStatement.bindLong(10,postId);
        // Binding happens before the transaction starts; only the execution is wrapped, and its
        // affected-row count is not used.
        roomDatabase.beginTransaction();
        try {
            sqlStatement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            // The statement goes back to its holder only after the transaction has ended.
            updateFieldsStatement.release(sqlStatement);
        }
    }

    /**
     * Writes two counters of one post; the bind order differs from the argument order. Example:
     * updatePostCounts(3, 42L, 7) binds 3 to parameter 1, 7 to parameter 2 and 42 to parameter 3.
     */
    public final void updatePostCounts(int firstCount, long postId, int secondCount) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        PostUpdateStatement updateCountsStatement = this.updateCountsStatement;
        SupportSQLiteStatement sqlStatement = updateCountsStatement.acquire();
        sqlStatement.bindLong(1,firstCount);
        sqlStatement.bindLong(2,secondCount);
        sqlStatement.bindLong(3,postId);
        // The update runs in its own transaction, which commits only if executeUpdateDelete
        // returns without throwing.
        roomDatabase.beginTransaction();
        try {
            sqlStatement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            // The borrowed statement is returned whether or not the update succeeded.
            updateCountsStatement.release(sqlStatement);
        }
    }

    /**
     * Sets the comment count of one post (statement 4): binds the count, then the post id.
     */
    public final void updateCommentCount(int count, long postId) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // The comment count goes through the holder stored in queryStatementK.
        PostUpdateStatement commentCountStatement = this.queryStatementK;
        SupportSQLiteStatement sqlStatement = commentCountStatement.acquire();
        sqlStatement.bindLong(1,count);
        sqlStatement.bindLong(2,postId);
        roomDatabase.beginTransaction();
        try {
            sqlStatement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            // Returned after endTransaction, the same order the other update methods use.
            commentCountStatement.release(sqlStatement);
        }
    }

    /**
     * Created on first use by categoryInsertAdapter and then reused for all later category
     * inserts.
     */
    private EntityInsertionAdapter<ContentRef> categoryInsert;

    /** Stores the post_category_join rows of posts (ContentRef entries), replacing rows with the same keys. */
    public final void insertCategories(List categories) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // The raw list is cast without a check, so an element that is not a ContentRef fails
            // with a ClassCastException when the adapter binds it, and the transaction then rolls
            // back.
            categoryInsertAdapter().insert((List<ContentRef>) categories);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Synchronized, so two first calls racing each other still create only one adapter, and later
     * calls see the stored one.
     */
    private synchronized EntityInsertionAdapter<ContentRef> categoryInsertAdapter() {
        // Built only once; every later call returns the same instance.
        if (categoryInsert == null) {
            categoryInsert = new EntityInsertionAdapter<ContentRef>(database) {
                @Override
                public String createQuery() {
                    // The seven-column list matches the binding positions 1 to 7 in bind below and
                    // the column order read back by fillCategories.
                    return "INSERT OR REPLACE INTO `post_category_join` (`post_id`,`category_id`,`slug`,`name`,`link`,`img_url`,`is_main_category`) VALUES (?,?,?,?,?,?,?)";
                }

                @Override
                protected void bind(SupportSQLiteStatement statement, ContentRef value) {
                    // Positions 1 and 2 take the two numeric keys, post_id and category_id.
                    statement.bindLong(1, value.postId);
                    statement.bindLong(2, value.categoryId);
                    // The four nullable strings fill positions 3 to 6 in this array order.
                    // Example: i = 2 is link, bound at position 5.
                    String[] texts = {value.slug, value.name, value.link, value.imgUrl};
                    for (int i = 0; i < texts.length; i++) {
                        if (texts[i] == null) {
                            // A null string binds SQL NULL, which fillCategories reads back as
                            // null.
                            statement.bindNull(3 + i);
                        } else {
                            statement.bindString(3 + i, texts[i]);
                        }
                    }
                    // The boolean is stored as 1 or 0, and fillCategories reads any non-zero value
                    // back as true.
                    statement.bindLong(7, value.isMainCategory ? 1 : 0);
                }
            };
        }
        return categoryInsert;
    }
}
