/*
 * Loads posts for Room callers by running one prepared query against the holder's database and
 * turning the rows into Article or PostWrapper lists. call() always goes to queryPosts, which
 * picks a row mapping by queryKind and hands kinds other than 0 and 1 to queryBookmarkItems. Every
 * branch opens a transaction and reads the cursor once to gather post ids. It then gives the
 * holder a LongSparseArray of those ids, rewinds, and builds one item per row. The query is
 * released in finalize, not at the end of a call.
 */
package app.support;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.TextStyle;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import articles.Article;

import util.Preconditions;

/**
 * Runs one query and maps its rows. queryKind picks the row shape: 0 yields Article items, 1
 * yields PostWrapper items, and any other value yields read-history Article items through
 * queryBookmarkItems.
 */
public final class PostQueryCallable implements Callable {
    /**
     * Selects the branch in queryPosts. It is final, so one instance always maps rows the same
     * way.
     */
    public final int queryKind;
    /**
     * Supplies the RoomDatabase used for the transaction and cursor, and the category loaders
     * called between the two cursor passes.
     */
    public final ArticleDao holder;
    /**
     * The prepared query that every branch runs. Its column layout must match the branch chosen by
     * queryKind.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Makes two passes over one cursor. The first collects each distinct id from column 0, the
     * holder fills their category lists, and the second builds one Article per row. Columns are
     * read by position, so the statement must return postId, publish_date, title, thumbnail,
     * accountId, timestamp and category in that order.
     */
    private ArrayList queryBookmarkItems() {
        ArticleDao holder = this.holder;
        Object database = holder.database;
        ((RoomDatabase) database).beginTransaction();
        // Declared outside the try so it can be assigned inside and returned after endTransaction
        // has run.
        ArrayList list;
        try {
            // The cursor is opened inside the transaction, so both passes and the holder's
            // category lookup happen before endTransaction.
            Cursor cursor = DBUtil.query((RoomDatabase) database, statement, true);
            try {
                // Keyed by post id. LongSparseArray stores the long keys without boxing them.
                LongSparseArray categoryMap = new LongSparseArray();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // Only the first row with an id creates a list, so rows that share an id share
                    // one list object. For ids 7, 7, 9 the map ends with two entries, and both
                    // rows of post 7 later get the same list.
                    if ((ArrayList) categoryMap.get(id, null) == null) {
                        categoryMap.put(id, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row. Without this, the second moveToNext loop would
                // start past the end and produce no items.
                cursor.moveToPosition(-1);
                // Called between the passes, when every id in the result is already a key, so the
                // holder sees the full set of ids at once.
                holder.loadCategories(categoryMap);
                // getCount includes rows with duplicate ids, so the list is sized for exactly one
                // item per row.
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ArrayList list1 = (ArrayList) categoryMap.get(cursor.getLong(0), null);
                    // If the map has no list for this id after loadCategories, the item gets a
                    // fresh empty list, so categories is never null.
                    if (list1 == null) {
                        list1 = new ArrayList<>();
                    }
                    Article topic = new Article();
                    topic.postId = cursor.getLong(0);
                    topic.publishDate = cursor.getLong(1);
                    // Nullable text columns are checked with isNull first so that a SQL NULL
                    // becomes a Java null. The long columns are read directly.
                    if (cursor.isNull(2)) {
                        topic.title = null;
                    } else {
                        topic.title = cursor.getString(2);
                    }
                    if (cursor.isNull(3)) {
                        topic.thumbnail = null;
                    } else {
                        topic.thumbnail = cursor.getString(3);
                    }
                    topic.accountId = cursor.getLong(4);
                    topic.timestamp = cursor.getLong(5);
                    if (cursor.isNull(6)) {
                        topic.category = null;
                    } else {
                        topic.category = cursor.getString(6);
                    }
                    topic.categories = list1;
                    list.add(topic);
                }
                ((RoomDatabase) database).setTransactionSuccessful();
            } finally {
                // Closed in finally on both success and failure, before the outer finally ends the
                // transaction. If mapping throws, setTransactionSuccessful is skipped and the
                // transaction ends without being marked successful.
                cursor.close();
            }
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
        // Reached only when nothing above threw. An empty result gives an empty list, not null.
        return list;
    }

    /**
     * Kinds 0 and 1 are mapped inline and anything else goes to queryBookmarkItems. Any Throwable,
     * checked or not, leaves through rethrow unchanged.
     */
    public final ArrayList queryPosts() {
        try {
            // The fields are read into locals once, and every branch uses the same statement and
            // holder.
            int kind = this.queryKind;
            RoomSQLiteQuery statement = this.statement;
            ArticleDao holder = this.holder;
            switch (kind) {
                // Same two-pass pattern as queryBookmarkItems, but with eight positional columns:
                // postId, video duration, publish date, title, thumbnail, accountId, bookmark flag
                // and category.
                case 0:
                    {
                        Object database = holder.database;
                        ((RoomDatabase) database).beginTransaction();
                        ArrayList list;
                        try {
                            // Opened inside the transaction so that the category reads in
                            // loadCategories run in the same transaction as this query.
                            Cursor cursor = DBUtil.query((RoomDatabase) database, statement, true);
                            try {
                                LongSparseArray categoryMap = new LongSparseArray();
                                while (cursor.moveToNext()) {
                                    long id = cursor.getLong(0);
                                    // Ids are taken from column 0 with no isNull check, unlike
                                    // kind 1.
                                    if ((ArrayList) categoryMap.get(id, null) == null) {
                                        categoryMap.put(id, new ArrayList<>());
                                    }
                                }
                                // The same rewind as in queryBookmarkItems is needed before the
                                // second pass.
                                cursor.moveToPosition(-1);
                                holder.loadCategories(categoryMap);
                                // One Article per cursor row, so duplicate ids yield duplicate
                                // items that share a category list.
                                list = new ArrayList<>(cursor.getCount());
                                while (cursor.moveToNext()) {
                                    ArrayList list1 = (ArrayList) categoryMap.get(cursor.getLong(0), null);
                                    if (list1 == null) {
                                        list1 = new ArrayList<>();
                                    }
                                    Article article = new Article();
                                    article.postId = cursor.getLong(0);
                                    // Video duration is read as text, and a NULL duration stays
                                    // null on the Article.
                                    if (cursor.isNull(1)) {
                                        article.videoDuration = null;
                                    } else {
                                        article.videoDuration = cursor.getString(1);
                                    }
                                    article.publishDate = cursor.getLong(2);
                                    if (cursor.isNull(3)) {
                                        article.title = null;
                                    } else {
                                        article.title = cursor.getString(3);
                                    }
                                    if (cursor.isNull(4)) {
                                        article.thumbnail = null;
                                    } else {
                                        article.thumbnail = cursor.getString(4);
                                    }
                                    article.accountId = cursor.getLong(5);
                                    // Any non-zero stored value counts as bookmarked, so 1 and 2
                                    // give true and 0 gives false.
                                    article.isBookmarked = cursor.getInt(6) != 0;
                                    if (cursor.isNull(7)) {
                                        article.category = null;
                                    } else {
                                        article.category = cursor.getString(7);
                                    }
                                    article.categories = list1;
                                    list.add(article);
                                }
                                ((RoomDatabase) database).setTransactionSuccessful();
                            } finally {
                                cursor.close();
                            }
                        } finally {
                            ((RoomDatabase) database).endTransaction();
                        }
                        return list;
                    }
                // Maps full post rows by column name into PostWrapper items. The stats columns go
                // into a separate TextStyle and the isBookmarked column into a nullable Boolean.
                case 1:
                    {
                        Object database = holder.database;
                        ((RoomDatabase) database).beginTransaction();
                        Cursor cursor;
                        Throwable error;
                        // If opening the cursor fails, the transaction is ended at once and the
                        // error rethrown, since there is no cursor to close yet.
                        try {
                            cursor = DBUtil.query((RoomDatabase) database, statement, true);
                        } catch (Throwable failure) {
                            error = failure;
                            ((RoomDatabase) database).endTransaction();
                            throw error;
                        }
                        ArrayList list;
                        try {
                            // Each index is resolved from a column name once, before either loop,
                            // so this branch does not depend on the query's column order.
                            int idCol = Preconditions.getColumnIndexOrThrow(cursor, "id");
                            int linkCol = Preconditions.getColumnIndexOrThrow(cursor, "link");
                            int titleCol = Preconditions.getColumnIndexOrThrow(cursor, "title");
                            int publishDateCol = Preconditions.getColumnIndexOrThrow(cursor, "publish_date");
                            int updatedDateCol = Preconditions.getColumnIndexOrThrow(cursor, "updated_date");
                            int thumbnailCol = Preconditions.getColumnIndexOrThrow(cursor, "thumbnail");
                            int thumbnailSmallCol = Preconditions.getColumnIndexOrThrow(cursor, "thumbnail_small");
                            int featuredVideoUrlCol = Preconditions.getColumnIndexOrThrow(cursor, "featured_video_url");
                            int featuredImageCaptionCol = Preconditions.getColumnIndexOrThrow(cursor, "featured_image_caption");
                            int featuredVideoDurationCol = Preconditions.getColumnIndexOrThrow(cursor, "featured_video_duration");
                            int teaserVideoUrlCol = Preconditions.getColumnIndexOrThrow(cursor, "teaser_video_url");
                            int shareImageCol = Preconditions.getColumnIndexOrThrow(cursor, "share_image");
                            int contentCol = Preconditions.getColumnIndexOrThrow(cursor, "content");
                            int contentJsonCol = Preconditions.getColumnIndexOrThrow(cursor, "content_json");
                            int tagsJsonCol = Preconditions.getColumnIndexOrThrow(cursor, "tags_json");
                            int descCol = Preconditions.getColumnIndexOrThrow(cursor, "desc");
                            int primaryCategoryIdCol = Preconditions.getColumnIndexOrThrow(cursor, "primary_category_id");
                            int appTopIdCol = Preconditions.getColumnIndexOrThrow(cursor, "app_top_id");
                            int recommendCol = Preconditions.getColumnIndexOrThrow(cursor, "recommend");
                            int publisherCol = Preconditions.getColumnIndexOrThrow(cursor, "publisher");
                            int publisherIconUrlCol = Preconditions.getColumnIndexOrThrow(cursor, "publisher_icon_url");
                            int articleTypeCol = Preconditions.getColumnIndexOrThrow(cursor, "article_type");
                            int liveChatUrlCol = Preconditions.getColumnIndexOrThrow(cursor, "live_chat_url");
                            int liveInfoJsonCol = Preconditions.getColumnIndexOrThrow(cursor, "live_info_json");
                            int countryJsonCol = Preconditions.getColumnIndexOrThrow(cursor, "country_json");
                            int topCatNameCol = Preconditions.getColumnIndexOrThrow(cursor, "topCatName");
                            int primaryCatAvatarCol = Preconditions.getColumnIndexOrThrow(cursor, "primaryCatAvatar");
                            int primaryCatHostCol = Preconditions.getColumnIndexOrThrow(cursor, "primaryCatHost");
                            int authorsJsonCol = Preconditions.getColumnIndexOrThrow(cursor, "authors_json");
                            int enableCommentCol = Preconditions.getColumnIndexOrThrow(cursor, "enable_comment");
                            int siteCol = Preconditions.getColumnIndexOrThrow(cursor, "site");
                            int likeCountCol = Preconditions.getColumnIndexOrThrow(cursor, "like_count");
                            int shareCountCol = Preconditions.getColumnIndexOrThrow(cursor, "share_count");
                            int readCountCol = Preconditions.getColumnIndexOrThrow(cursor, "read_count");
                            int myLikeCol = Preconditions.getColumnIndexOrThrow(cursor, "my_like");
                            int myShareCol = Preconditions.getColumnIndexOrThrow(cursor, "my_share");
                            int myReadCol = Preconditions.getColumnIndexOrThrow(cursor, "my_read");
                            int commentCountCol = Preconditions.getColumnIndexOrThrow(cursor, "comment_count");
                            int isBookmarkedCol = Preconditions.getColumnIndexOrThrow(cursor, "isBookmarked");
                            LongSparseArray categoryMap = new LongSparseArray();
                            while (cursor.moveToNext()) {
                                // Rows with a NULL id add no key, so such rows never find a
                                // category list in the second pass.
                                if (!cursor.isNull(idCol)) {
                                    long id = cursor.getLong(idCol);
                                    if ((ArrayList) categoryMap.get(id, null) == null) {
                                        categoryMap.put(id, new ArrayList<>());
                                    }
                                }
                            }
                            cursor.moveToPosition(-1);
                            // Uses the post variant of the category loader, which receives only
                            // the non-null ids gathered above.
                            holder.loadCategoriesForPosts(categoryMap);
                            list = new ArrayList<>(cursor.getCount());
                            // Second pass: one PostWrapper per row, including rows whose post ends
                            // up null.
                            while (cursor.moveToNext()) {
                                PostEntity post;
                                // a row whose post columns are all null carries no post
                                if (cursor.isNull(idCol) && cursor.isNull(linkCol) && cursor.isNull(titleCol) && cursor.isNull(publishDateCol)
                                        && cursor.isNull(updatedDateCol) && cursor.isNull(thumbnailCol) && cursor.isNull(thumbnailSmallCol)
                                        && cursor.isNull(featuredVideoUrlCol) && cursor.isNull(featuredImageCaptionCol) && cursor.isNull(featuredVideoDurationCol)
                                        && (cursor.isNull(teaserVideoUrlCol) && (cursor.isNull(shareImageCol) && (cursor.isNull(contentCol)
                                        && (cursor.isNull(contentJsonCol) && (cursor.isNull(tagsJsonCol) && (cursor.isNull(descCol)
                                        && (cursor.isNull(primaryCategoryIdCol) && (cursor.isNull(appTopIdCol) && (cursor.isNull(recommendCol)
                                        && (cursor.isNull(publisherCol) && (cursor.isNull(publisherIconUrlCol) && (cursor.isNull(articleTypeCol)
                                        && (cursor.isNull(liveChatUrlCol) && (cursor.isNull(liveInfoJsonCol) && (cursor.isNull(countryJsonCol)
                                        && (cursor.isNull(topCatNameCol) && (cursor.isNull(primaryCatAvatarCol) && (cursor.isNull(primaryCatHostCol)
                                        && (cursor.isNull(authorsJsonCol) && (cursor.isNull(enableCommentCol)
                                        && (cursor.isNull(siteCol) && (cursor.isNull(likeCountCol) && cursor.isNull(shareCountCol)))))))))))))))))))))))
                                        && (cursor.isNull(readCountCol) && (cursor.isNull(myLikeCol)
                                        && (cursor.isNull(myShareCol) && (cursor.isNull(myReadCol) && cursor.isNull(commentCountCol)))))) {
                                    post = null;
                                } else {
                                    TextStyle style;
                                    // TextStyle is null only when all eight stats columns are
                                    // NULL. A row with, say, only like_count set still gets a
                                    // TextStyle.
                                    if (cursor.isNull(siteCol) && cursor.isNull(likeCountCol) && cursor.isNull(shareCountCol)
                                            && cursor.isNull(readCountCol) && cursor.isNull(myLikeCol) && cursor.isNull(myShareCol)
                                            && cursor.isNull(myReadCol) && cursor.isNull(commentCountCol)) {
                                        style = null;
                                    } else {
                                        // Only site gets an isNull check here; the seven counts
                                        // are read with getInt directly.
                                        style = new TextStyle();
                                        if (cursor.isNull(siteCol)) {
                                            style.site = null;
                                        } else {
                                            style.site = cursor.getString(siteCol);
                                        }
                                        style.likeCount = cursor.getInt(likeCountCol);
                                        style.shareCount = cursor.getInt(shareCountCol);
                                        style.readCount = cursor.getInt(readCountCol);
                                        style.myLike = cursor.getInt(myLikeCol);
                                        style.myShare = cursor.getInt(myShareCol);
                                        style.myRead = cursor.getInt(myReadCol);
                                        style.commentCount = cursor.getInt(commentCountCol);
                                    }
                                    // Built whenever at least one column in the all-null check
                                    // above is non-NULL.
                                    post = new PostEntity();
                                    // id, the two dates, appTopId, recommend and enableComment are
                                    // read as numbers with no isNull check, unlike the text
                                    // columns.
                                    post.id = cursor.getLong(idCol);
                                    if (cursor.isNull(linkCol)) {
                                        post.link = null;
                                    } else {
                                        post.link = cursor.getString(linkCol);
                                    }
                                    if (cursor.isNull(titleCol)) {
                                        post.title = null;
                                    } else {
                                        post.title = cursor.getString(titleCol);
                                    }
                                    post.publishDate = cursor.getLong(publishDateCol);
                                    post.updatedDate = cursor.getLong(updatedDateCol);
                                    if (cursor.isNull(thumbnailCol)) {
                                        post.thumbnail = null;
                                    } else {
                                        post.thumbnail = cursor.getString(thumbnailCol);
                                    }
                                    if (cursor.isNull(thumbnailSmallCol)) {
                                        post.thumbnailSmall = null;
                                    } else {
                                        post.thumbnailSmall = cursor.getString(thumbnailSmallCol);
                                    }
                                    if (cursor.isNull(featuredVideoUrlCol)) {
                                        post.featuredVideoUrl = null;
                                    } else {
                                        post.featuredVideoUrl = cursor.getString(featuredVideoUrlCol);
                                    }
                                    if (cursor.isNull(featuredImageCaptionCol)) {
                                        post.featuredImageCaption = null;
                                    } else {
                                        post.featuredImageCaption = cursor.getString(featuredImageCaptionCol);
                                    }
                                    if (cursor.isNull(featuredVideoDurationCol)) {
                                        post.featuredVideoDuration = null;
                                    } else {
                                        post.featuredVideoDuration = cursor.getString(featuredVideoDurationCol);
                                    }
                                    if (cursor.isNull(teaserVideoUrlCol)) {
                                        post.teaserVideoUrl = null;
                                    } else {
                                        post.teaserVideoUrl = cursor.getString(teaserVideoUrlCol);
                                    }
                                    if (cursor.isNull(shareImageCol)) {
                                        post.shareImage = null;
                                    } else {
                                        post.shareImage = cursor.getString(shareImageCol);
                                    }
                                    if (cursor.isNull(contentCol)) {
                                        post.content = null;
                                    } else {
                                        post.content = cursor.getString(contentCol);
                                    }
                                    if (cursor.isNull(contentJsonCol)) {
                                        post.contentJson = null;
                                    } else {
                                        post.contentJson = cursor.getString(contentJsonCol);
                                    }
                                    if (cursor.isNull(tagsJsonCol)) {
                                        post.tagsJson = null;
                                    } else {
                                        post.tagsJson = cursor.getString(tagsJsonCol);
                                    }
                                    if (cursor.isNull(descCol)) {
                                        post.desc = null;
                                    } else {
                                        post.desc = cursor.getString(descCol);
                                    }
                                    if (cursor.isNull(primaryCategoryIdCol)) {
                                        post.primaryCategoryId = null;
                                    } else {
                                        post.primaryCategoryId = cursor.getString(primaryCategoryIdCol);
                                    }
                                    // appTopId is kept as a plain int.
                                    post.appTopId = cursor.getInt(appTopIdCol);
                                    boolean recommend;
                                    // Non-zero means true, so a stored 1 gives recommend true and
                                    // 0 gives false.
                                    if (cursor.getInt(recommendCol) != 0) {
                                        recommend = true;
                                    } else {
                                        recommend = false;
                                    }
                                    post.recommend = recommend;
                                    if (cursor.isNull(publisherCol)) {
                                        post.publisher = null;
                                    } else {
                                        post.publisher = cursor.getString(publisherCol);
                                    }
                                    if (cursor.isNull(publisherIconUrlCol)) {
                                        post.publisherIconUrl = null;
                                    } else {
                                        post.publisherIconUrl = cursor.getString(publisherIconUrlCol);
                                    }
                                    if (cursor.isNull(articleTypeCol)) {
                                        post.articleType = null;
                                    } else {
                                        post.articleType = cursor.getString(articleTypeCol);
                                    }
                                    if (cursor.isNull(liveChatUrlCol)) {
                                        post.liveChatUrl = null;
                                    } else {
                                        post.liveChatUrl = cursor.getString(liveChatUrlCol);
                                    }
                                    if (cursor.isNull(liveInfoJsonCol)) {
                                        post.liveInfoJson = null;
                                    } else {
                                        post.liveInfoJson = cursor.getString(liveInfoJsonCol);
                                    }
                                    if (cursor.isNull(countryJsonCol)) {
                                        post.countryJson = null;
                                    } else {
                                        post.countryJson = cursor.getString(countryJsonCol);
                                    }
                                    if (cursor.isNull(topCatNameCol)) {
                                        post.topCatName = null;
                                    } else {
                                        post.topCatName = cursor.getString(topCatNameCol);
                                    }
                                    if (cursor.isNull(primaryCatAvatarCol)) {
                                        post.primaryCatAvatar = null;
                                    } else {
                                        post.primaryCatAvatar = cursor.getString(primaryCatAvatarCol);
                                    }
                                    if (cursor.isNull(primaryCatHostCol)) {
                                        post.primaryCatHost = null;
                                    } else {
                                        post.primaryCatHost = cursor.getString(primaryCatHostCol);
                                    }
                                    if (cursor.isNull(authorsJsonCol)) {
                                        post.authorsJson = null;
                                    } else {
                                        post.authorsJson = cursor.getString(authorsJsonCol);
                                    }
                                    // enableComment is kept as the raw integer, not turned into a
                                    // boolean.
                                    post.enableComment = cursor.getInt(enableCommentCol);
                                    // Attaches the stats object built above, which is null when
                                    // every stats column was NULL.
                                    post.stats = style;
                                }
                                ArrayList list1;
                                // A NULL id skips the map lookup and leaves list1 null.
                                if (!cursor.isNull(idCol)) {
                                    list1 = (ArrayList) categoryMap.get(cursor.getLong(idCol), null);
                                } else {
                                    list1 = null;
                                }
                                if (list1 == null) {
                                    new ArrayList<>();
                                }
                                // The wrapper is created even when post is null, so every row adds
                                // exactly one entry to the list.
                                PostWrapper wrapper = new PostWrapper(post);
                                Integer bookmarked;
                                // Read as three states: NULL stays null, 0 becomes FALSE and any
                                // other value, such as 1, becomes TRUE in hidden.
                                if (cursor.isNull(isBookmarkedCol)) {
                                    bookmarked = null;
                                } else {
                                    bookmarked = cursor.getInt(isBookmarkedCol);
                                }
                                wrapper.hidden = bookmarked == null ? null : Boolean.valueOf(bookmarked.intValue() != 0);
                                list.add(wrapper);
                            }
                            ((RoomDatabase) database).setTransactionSuccessful();
                        } catch (Throwable failure) {
                            // On a failure while mapping, the cursor is closed and the transaction
                            // ended before rethrowing, without the transaction being marked
                            // successful. If close itself throws, that exception replaces the
                            // original one.
                            try {
                                cursor.close();
                                throw failure;
                            } catch (Throwable closeFailure) {
                                error = closeFailure;
                                ((RoomDatabase) database).endTransaction();
                                throw error;
                            }
                        }
                        // On success the cursor is closed first and the transaction ended after. A
                        // failing close still ends the transaction before its error propagates.
                        try {
                            cursor.close();
                        } catch (Throwable failure) {
                            error = failure;
                            ((RoomDatabase) database).endTransaction();
                            throw error;
                        }
                        ((RoomDatabase) database).endTransaction();
                        return list;
                    }
                default:
                    // Any kind other than 0 or 1, such as 2 or -1, reads read-history rows.
                    return queryBookmarkItems();
            }
        } catch (Throwable undeclared) {
            // rethrow lets a checked exception from the database calls escape without being
            // wrapped or declared.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Object call() {
        // Every case calls queryPosts, which does its own dispatch on queryKind, so the shape of
        // the result depends only on queryKind.
        switch (queryKind) {
            case 0:
                return queryPosts();
            case 1:
                return queryPosts();
            default:
                return queryPosts();
        }
    }

    @Override
    public final void finalize() {
        // Each kind releases the same statement, returning the RoomSQLiteQuery to Room's shared
        // query pool when this object is finalized.
        int kind = this.queryKind;
        RoomSQLiteQuery statement = this.statement;
        switch (kind) {
            case 0:
                statement.release();
                return;
            case 1:
                statement.release();
                return;
            default:
                statement.release();
                return;
        }
    }

    /**
     * Keeps the given holder and statement as they are. queryKind must match the column layout the
     * statement returns.
     */
    public PostQueryCallable(ArticleDao holder, RoomSQLiteQuery statement, int queryKind) {
        this.queryKind = queryKind;
        this.holder = holder;
        this.statement = statement;
    }

    /**
     * T is inferred as an unchecked type at the call site, so the cast is unchecked at run time
     * and the original throwable is thrown unchanged while the compiler sees only a
     * RuntimeException. It never returns; the caller's throw only satisfies the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
