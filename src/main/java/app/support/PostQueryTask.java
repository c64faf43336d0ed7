/*
 * Runs one prepared Room query and maps its cursor rows into result objects, with the mapping
 * chosen by the kind number given at construction. call() is the Callable entry: kind 2 reads a
 * single nullable integer itself, and every other kind goes through execute(). For kinds 0, 1 and
 * 3, execute() runs a transaction in which a first cursor pass collects post ids, the dao fills a
 * per-id category map, and a second pass builds one PostWrapper per row. Any other kind builds
 * PostDownloadTuple objects by column position. The dao supplies the database handles and
 * fillCategories, and the same query object serves every call until finalize().
 */
package app.support;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.lorlevex.news.db.PostDownloadTuple;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.TextStyle;

import java.util.ArrayList;
import java.util.concurrent.Callable;




/* RoomDatabase Queries */
public final class PostQueryTask implements Callable {
    /* 0: posts, 1 and 3: posts with bookmark state and video position, 2: single integer, other: download tuples */
    public final int kind;
    /**
     * Supplies the database handles and the category loader. Kinds 0, 1 and 3 use its database
     * field and fillCategories, while kind 2 and the tuple kind query through its __db field.
     */
    public final PostDao database;
    /**
     * Held for the task's whole life. Every kind runs this same query, and finalize() calls
     * query.release() on it.
     */
    public final RoomSQLiteQuery query;

    /**
     * Returns one PostWrapper per cursor row, in cursor order. Each wrapper carries the mapped
     * post, the bookmark flag in hidden and the video position in readPosition. execute() calls it
     * for kind 1, and the whole read runs inside a transaction that this method both begins and
     * ends.
     */
    private ArrayList readPostsWithPosition() {
        // The same handle begins the transaction, runs the query and ends the transaction, so all
        // three steps act on one database.
        RoomDatabase db = this.database.database;
        // db.beginTransaction() comes before the query and is matched by db.endTransaction() in the outer finally. The cursor
        // is opened, read twice and closed between the two.
        db.beginTransaction();
        try {
            // Kinds 0, 1 and 3 pass true here and run inside the db.beginTransaction()/db.endTransaction() pair. Kind 2 and
            // the tuple kind pass false and call neither.
            Cursor cursor = CursorQueries.query(db, this.query, true);
            try {
                // Every index is resolved by name once, before any row is read. If the result
                // lacks one of these columns, getColumnIndexOrThrow throws here and the finally
                // blocks still run, so the transaction ends without being marked successful.
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publish_date");
                int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "updated_date");
                int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_small");
                int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "featured_video_url");
                int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(cursor, "featured_image_caption");
                int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(cursor, "featured_video_duration");
                int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "teaser_video_url");
                int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(cursor, "share_image");
                int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(cursor, "content_json");
                int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(cursor, "tags_json");
                int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                int _cursorIndexOfPrimaryCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "primary_category_id");
                int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(cursor, "app_top_id");
                int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(cursor, "recommend");
                int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
                int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(cursor, "publisher_icon_url");
                int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(cursor, "article_type");
                int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(cursor, "live_chat_url");
                int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(cursor, "live_info_json");
                int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(cursor, "country_json");
                int _cursorIndexOfTopCatName = CursorUtil.getColumnIndexOrThrow(cursor, "topCatName");
                int _cursorIndexOfPrimaryCatAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "primaryCatAvatar");
                int _cursorIndexOfPrimaryCatHost = CursorUtil.getColumnIndexOrThrow(cursor, "primaryCatHost");
                int _cursorIndexOfAuthorsJson = CursorUtil.getColumnIndexOrThrow(cursor, "authors_json");
                int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(cursor, "enable_comment");
                int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(cursor, "site");
                int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
                int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(cursor, "share_count");
                int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(cursor, "read_count");
                int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(cursor, "my_like");
                int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(cursor, "my_share");
                int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(cursor, "my_read");
                int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
                int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                // Only this method and readPosts look up these last two columns. The kind 0 branch
                // in execute() does not ask for them, so only kinds 1 and 3 need a query that
                // returns them.
                int _cursorIndexOfVideoPosition = CursorUtil.getColumnIndexOrThrow(cursor, "videoPosition");
                // one category list per post id, filled by the dao
                LongSparseArray mapCategory = new LongSparseArray();
                // The first pass gathers each distinct non-null id as a key with an empty list.
                // For ids 7, 7 and 9, the map ends with two keys, 7 and 9, because the get check
                // skips a key that is already present.
                while (cursor.moveToNext()) {
                    // A row with a NULL id adds no key, and in the second pass it gets no category
                    // lookup.
                    if (!cursor.isNull(_cursorIndexOfId)) {
                        long tmpKey = cursor.getLong(_cursorIndexOfId);
                        if ((ArrayList) mapCategory.get(tmpKey, null) == null) {
                            mapCategory.put(tmpKey, new ArrayList<>());
                        }
                    }
                }
                // The first pass left the cursor past the last row. Moving to -1 puts it before
                // the first row, so the second loop's first moveToNext lands on row 0. Without
                // this step the second loop would add nothing.
                cursor.moveToPosition(-1);
                // This call sits between the two passes: every key must already be in the map, and
                // the second pass reads the lists only afterwards.
                this.database.fillCategories(mapCategory);
                // The list is sized to the row count because each row adds exactly one wrapper,
                // even a row that maps to a null post.
                ArrayList posts = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    PostEntity post;
                    // The post is left null only when every post column and every stats column on
                    // this row is NULL, for example a row that carries only isBookmarked or
                    // videoPosition. Those two columns are not part of the test, so such a row
                    // still yields a wrapper.
                    if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfLink)
                            && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfPublishDate)
                            && cursor.isNull(_cursorIndexOfUpdatedDate) && cursor.isNull(_cursorIndexOfThumbnail)
                            && cursor.isNull(_cursorIndexOfThumbnailSmall)
                            && cursor.isNull(_cursorIndexOfFeaturedVideoUrl)
                            && cursor.isNull(_cursorIndexOfFeaturedImageCaption)
                            && cursor.isNull(_cursorIndexOfFeaturedVideoDuration)
                            && cursor.isNull(_cursorIndexOfTeaserVideoUrl) && cursor.isNull(_cursorIndexOfShareImage)
                            && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfContentJson)
                            && cursor.isNull(_cursorIndexOfTagsJson) && cursor.isNull(_cursorIndexOfDesc)
                            && cursor.isNull(_cursorIndexOfPrimaryCategoryId) && cursor.isNull(_cursorIndexOfAppTopId)
                            && cursor.isNull(_cursorIndexOfRecommend) && cursor.isNull(_cursorIndexOfPublisher)
                            && cursor.isNull(_cursorIndexOfPublisherIconUrl)
                            && cursor.isNull(_cursorIndexOfArticleType) && cursor.isNull(_cursorIndexOfLiveChatUrl)
                            && cursor.isNull(_cursorIndexOfLiveInfoJson) && cursor.isNull(_cursorIndexOfCountryJson)
                            && cursor.isNull(_cursorIndexOfTopCatName) && cursor.isNull(_cursorIndexOfPrimaryCatAvatar)
                            && cursor.isNull(_cursorIndexOfPrimaryCatHost) && cursor.isNull(_cursorIndexOfAuthorsJson)
                            && cursor.isNull(_cursorIndexOfEnableComment) && cursor.isNull(_cursorIndexOfSite)
                            && cursor.isNull(_cursorIndexOfLikeCount) && cursor.isNull(_cursorIndexOfShareCount)
                            && cursor.isNull(_cursorIndexOfReadCount) && cursor.isNull(_cursorIndexOfMyLike)
                            && cursor.isNull(_cursorIndexOfMyShare) && cursor.isNull(_cursorIndexOfMyRead)
                            && cursor.isNull(_cursorIndexOfCommentCount)) {
                        post = null;
                    } else {
                        TextStyle stats;
                        // A TextStyle is built as soon as any one of these eight columns is
                        // non-NULL. With all eight NULL, the post gets a null stats.
                        if (cursor.isNull(_cursorIndexOfSite) && cursor.isNull(_cursorIndexOfLikeCount)
                                && cursor.isNull(_cursorIndexOfShareCount) && cursor.isNull(_cursorIndexOfReadCount)
                                && cursor.isNull(_cursorIndexOfMyLike) && cursor.isNull(_cursorIndexOfMyShare)
                                && cursor.isNull(_cursorIndexOfMyRead) && cursor.isNull(_cursorIndexOfCommentCount)) {
                            stats = null;
                        } else {
                            stats = new TextStyle();
                            // site is the only stats column checked for NULL; the seven counts
                            // below are read with getInt directly.
                            if (cursor.isNull(_cursorIndexOfSite)) {
                                stats.site = null;
                            } else {
                                stats.site = cursor.getString(_cursorIndexOfSite);
                            }
                            stats.likeCount = cursor.getInt(_cursorIndexOfLikeCount);
                            stats.shareCount = cursor.getInt(_cursorIndexOfShareCount);
                            stats.readCount = cursor.getInt(_cursorIndexOfReadCount);
                            stats.myLike = cursor.getInt(_cursorIndexOfMyLike);
                            stats.myShare = cursor.getInt(_cursorIndexOfMyShare);
                            stats.myRead = cursor.getInt(_cursorIndexOfMyRead);
                            stats.commentCount = cursor.getInt(_cursorIndexOfCommentCount);
                        }
                        post = new PostEntity();
                        // The id, both dates, appTopId and enableComment are read without NULL
                        // checks, while only the text columns map NULL to null. So a row with a
                        // NULL id but some other column set still gets a post here.
                        post.id = cursor.getLong(_cursorIndexOfId);
                        if (cursor.isNull(_cursorIndexOfLink)) {
                            post.link = null;
                        } else {
                            post.link = cursor.getString(_cursorIndexOfLink);
                        }
                        if (cursor.isNull(_cursorIndexOfTitle)) {
                            post.title = null;
                        } else {
                            post.title = cursor.getString(_cursorIndexOfTitle);
                        }
                        post.publishDate = cursor.getLong(_cursorIndexOfPublishDate);
                        post.updatedDate = cursor.getLong(_cursorIndexOfUpdatedDate);
                        if (cursor.isNull(_cursorIndexOfThumbnail)) {
                            post.thumbnail = null;
                        } else {
                            post.thumbnail = cursor.getString(_cursorIndexOfThumbnail);
                        }
                        if (cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                            post.thumbnailSmall = null;
                        } else {
                            post.thumbnailSmall = cursor.getString(_cursorIndexOfThumbnailSmall);
                        }
                        if (cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                            post.featuredVideoUrl = null;
                        } else {
                            post.featuredVideoUrl = cursor.getString(_cursorIndexOfFeaturedVideoUrl);
                        }
                        if (cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                            post.featuredImageCaption = null;
                        } else {
                            post.featuredImageCaption = cursor.getString(_cursorIndexOfFeaturedImageCaption);
                        }
                        if (cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                            post.featuredVideoDuration = null;
                        } else {
                            post.featuredVideoDuration = cursor.getString(_cursorIndexOfFeaturedVideoDuration);
                        }
                        if (cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                            post.teaserVideoUrl = null;
                        } else {
                            post.teaserVideoUrl = cursor.getString(_cursorIndexOfTeaserVideoUrl);
                        }
                        if (cursor.isNull(_cursorIndexOfShareImage)) {
                            post.shareImage = null;
                        } else {
                            post.shareImage = cursor.getString(_cursorIndexOfShareImage);
                        }
                        if (cursor.isNull(_cursorIndexOfContent)) {
                            post.content = null;
                        } else {
                            post.content = cursor.getString(_cursorIndexOfContent);
                        }
                        if (cursor.isNull(_cursorIndexOfContentJson)) {
                            post.contentJson = null;
                        } else {
                            post.contentJson = cursor.getString(_cursorIndexOfContentJson);
                        }
                        if (cursor.isNull(_cursorIndexOfTagsJson)) {
                            post.tagsJson = null;
                        } else {
                            post.tagsJson = cursor.getString(_cursorIndexOfTagsJson);
                        }
                        if (cursor.isNull(_cursorIndexOfDesc)) {
                            post.desc = null;
                        } else {
                            post.desc = cursor.getString(_cursorIndexOfDesc);
                        }
                        // primary_category_id is read as text with getString, not as a number.
                        if (cursor.isNull(_cursorIndexOfPrimaryCategoryId)) {
                            post.primaryCategoryId = null;
                        } else {
                            post.primaryCategoryId = cursor.getString(_cursorIndexOfPrimaryCategoryId);
                        }
                        // appTopId, like enableComment further down, is read with getInt and no
                        // NULL check.
                        post.appTopId = cursor.getInt(_cursorIndexOfAppTopId);
                        boolean recommend;
                        // Any nonzero integer counts as true, so 1 or 2 gives true and only 0
                        // gives false.
                        if (cursor.getInt(_cursorIndexOfRecommend) != 0) {
                            recommend = true;
                        } else {
                            recommend = false;
                        }
                        post.recommend = recommend;
                        if (cursor.isNull(_cursorIndexOfPublisher)) {
                            post.publisher = null;
                        } else {
                            post.publisher = cursor.getString(_cursorIndexOfPublisher);
                        }
                        if (cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                            post.publisherIconUrl = null;
                        } else {
                            post.publisherIconUrl = cursor.getString(_cursorIndexOfPublisherIconUrl);
                        }
                        if (cursor.isNull(_cursorIndexOfArticleType)) {
                            post.articleType = null;
                        } else {
                            post.articleType = cursor.getString(_cursorIndexOfArticleType);
                        }
                        if (cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                            post.liveChatUrl = null;
                        } else {
                            post.liveChatUrl = cursor.getString(_cursorIndexOfLiveChatUrl);
                        }
                        if (cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                            post.liveInfoJson = null;
                        } else {
                            post.liveInfoJson = cursor.getString(_cursorIndexOfLiveInfoJson);
                        }
                        if (cursor.isNull(_cursorIndexOfCountryJson)) {
                            post.countryJson = null;
                        } else {
                            post.countryJson = cursor.getString(_cursorIndexOfCountryJson);
                        }
                        if (cursor.isNull(_cursorIndexOfTopCatName)) {
                            post.topCatName = null;
                        } else {
                            post.topCatName = cursor.getString(_cursorIndexOfTopCatName);
                        }
                        if (cursor.isNull(_cursorIndexOfPrimaryCatAvatar)) {
                            post.primaryCatAvatar = null;
                        } else {
                            post.primaryCatAvatar = cursor.getString(_cursorIndexOfPrimaryCatAvatar);
                        }
                        if (cursor.isNull(_cursorIndexOfPrimaryCatHost)) {
                            post.primaryCatHost = null;
                        } else {
                            post.primaryCatHost = cursor.getString(_cursorIndexOfPrimaryCatHost);
                        }
                        if (cursor.isNull(_cursorIndexOfAuthorsJson)) {
                            post.authorsJson = null;
                        } else {
                            post.authorsJson = cursor.getString(_cursorIndexOfAuthorsJson);
                        }
                        post.enableComment = cursor.getInt(_cursorIndexOfEnableComment);
                        // stats is attached last. It stays null when the stats columns were all
                        // NULL, even though the post itself was built.
                        post.stats = stats;
                    }
                    ArrayList _tmpCategories;
                    // The lookup returns the list that fillCategories filled for this id's key
                    // from the first pass. A NULL id gives null instead of a lookup.
                    if (!cursor.isNull(_cursorIndexOfId)) {
                        _tmpCategories = (ArrayList) mapCategory.get(cursor.getLong(_cursorIndexOfId), null);
                    } else {
                        _tmpCategories = null;
                    }
                    if (_tmpCategories == null) {
                        new ArrayList<>();
                    }
                    // A wrapper is created for every row, and it wraps a null post when the
                    // all-NULL test above matched.
                    PostWrapper _tmpWrapper = new PostWrapper(post);
                    Integer bookmarked;
                    // A NULL isBookmarked leaves hidden null. Otherwise 0 gives false and any
                    // other value gives true, so a stored 1 gives TRUE.
                    if (cursor.isNull(_cursorIndexOfIsBookmarked)) {
                        bookmarked = null;
                    } else {
                        bookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
                    }
                    _tmpWrapper.hidden = bookmarked == null ? null : Boolean.valueOf(bookmarked.intValue() != 0);
                    // readPosition mirrors videoPosition: NULL stays null, and a stored 15000
                    // becomes the Long 15000.
                    if (cursor.isNull(_cursorIndexOfVideoPosition)) {
                        _tmpWrapper.readPosition = null;
                    } else {
                        _tmpWrapper.readPosition = cursor.getLong(_cursorIndexOfVideoPosition);
                    }
                    // Wrappers are appended in cursor order, so the list index matches the row
                    // position.
                    posts.add(_tmpWrapper);
                }
                // Reached only after every row has been read. An exception from any read skips
                // this call, while the finally blocks below still close the cursor and then call
                // db.endTransaction().
                db.setTransactionSuccessful();
                // The return value is computed before the finally blocks run, so the caller
                // receives a list that is already fully built.
                return posts;
            } finally {
                // The cursor is closed first, inside the outer try, so it is released before
                // db.endTransaction() runs on both the normal and the exceptional path.
                cursor.close();
            }
        } finally {
            // Runs on every exit from the method and pairs with the db.beginTransaction() call at the start.
            db.endTransaction();
        }
    }

    /**
     * Builds the PostWrapper list with the same two passes and the same column mapping as
     * readPostsWithPosition, including hidden from isBookmarked and readPosition from
     * videoPosition. execute() calls it for kind 3.
     */
    private ArrayList readPosts() {
        RoomDatabase db = this.database.database;
        // The transaction begins before the query, so both cursor passes and fillCategories run
        // inside one transaction. The db.endTransaction() call in the outer finally always pairs
        // with it.
        db.beginTransaction();
        try {
            // The query is opened with the same arguments as the other post kinds, and the inner
            // finally closes the cursor on every exit.
            Cursor cursor = CursorQueries.query(db, this.query, true);
            try {
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publish_date");
                int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "updated_date");
                int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_small");
                int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "featured_video_url");
                int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(cursor, "featured_image_caption");
                int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(cursor, "featured_video_duration");
                int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "teaser_video_url");
                int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(cursor, "share_image");
                int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(cursor, "content_json");
                int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(cursor, "tags_json");
                int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                int _cursorIndexOfPrimaryCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "primary_category_id");
                int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(cursor, "app_top_id");
                int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(cursor, "recommend");
                int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
                int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(cursor, "publisher_icon_url");
                int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(cursor, "article_type");
                int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(cursor, "live_chat_url");
                int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(cursor, "live_info_json");
                int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(cursor, "country_json");
                int _cursorIndexOfTopCatName = CursorUtil.getColumnIndexOrThrow(cursor, "topCatName");
                int _cursorIndexOfPrimaryCatAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "primaryCatAvatar");
                int _cursorIndexOfPrimaryCatHost = CursorUtil.getColumnIndexOrThrow(cursor, "primaryCatHost");
                int _cursorIndexOfAuthorsJson = CursorUtil.getColumnIndexOrThrow(cursor, "authors_json");
                int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(cursor, "enable_comment");
                int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(cursor, "site");
                int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
                int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(cursor, "share_count");
                int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(cursor, "read_count");
                int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(cursor, "my_like");
                int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(cursor, "my_share");
                int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(cursor, "my_read");
                int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
                // isBookmarked and videoPosition must be in the select list for this kind. A query
                // without them fails here, before any mapping starts.
                int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                int _cursorIndexOfVideoPosition = CursorUtil.getColumnIndexOrThrow(cursor, "videoPosition");
                // one category list per post id, filled by the dao
                LongSparseArray mapCategory = new LongSparseArray();
                // Collects each distinct non-null id as a key with its own empty list, for the dao
                // to fill.
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(_cursorIndexOfId)) {
                        long tmpKey = cursor.getLong(_cursorIndexOfId);
                        if ((ArrayList) mapCategory.get(tmpKey, null) == null) {
                            mapCategory.put(tmpKey, new ArrayList<>());
                        }
                    }
                }
                // Rewinds to before the first row; the second loop relies on this to revisit every
                // row from the start.
                cursor.moveToPosition(-1);
                // fillCategories works on the map in place, and the second pass looks up its
                // results by id.
                this.database.fillCategories(mapCategory);
                ArrayList posts = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    PostEntity post;
                    // Only a row whose post and stats columns are all NULL maps to a null post.
                    if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfLink)
                            && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfPublishDate)
                            && cursor.isNull(_cursorIndexOfUpdatedDate) && cursor.isNull(_cursorIndexOfThumbnail)
                            && cursor.isNull(_cursorIndexOfThumbnailSmall)
                            && cursor.isNull(_cursorIndexOfFeaturedVideoUrl)
                            && cursor.isNull(_cursorIndexOfFeaturedImageCaption)
                            && cursor.isNull(_cursorIndexOfFeaturedVideoDuration)
                            && cursor.isNull(_cursorIndexOfTeaserVideoUrl) && cursor.isNull(_cursorIndexOfShareImage)
                            && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfContentJson)
                            && cursor.isNull(_cursorIndexOfTagsJson) && cursor.isNull(_cursorIndexOfDesc)
                            && cursor.isNull(_cursorIndexOfPrimaryCategoryId) && cursor.isNull(_cursorIndexOfAppTopId)
                            && cursor.isNull(_cursorIndexOfRecommend) && cursor.isNull(_cursorIndexOfPublisher)
                            && cursor.isNull(_cursorIndexOfPublisherIconUrl)
                            && cursor.isNull(_cursorIndexOfArticleType) && cursor.isNull(_cursorIndexOfLiveChatUrl)
                            && cursor.isNull(_cursorIndexOfLiveInfoJson) && cursor.isNull(_cursorIndexOfCountryJson)
                            && cursor.isNull(_cursorIndexOfTopCatName) && cursor.isNull(_cursorIndexOfPrimaryCatAvatar)
                            && cursor.isNull(_cursorIndexOfPrimaryCatHost) && cursor.isNull(_cursorIndexOfAuthorsJson)
                            && cursor.isNull(_cursorIndexOfEnableComment) && cursor.isNull(_cursorIndexOfSite)
                            && cursor.isNull(_cursorIndexOfLikeCount) && cursor.isNull(_cursorIndexOfShareCount)
                            && cursor.isNull(_cursorIndexOfReadCount) && cursor.isNull(_cursorIndexOfMyLike)
                            && cursor.isNull(_cursorIndexOfMyShare) && cursor.isNull(_cursorIndexOfMyRead)
                            && cursor.isNull(_cursorIndexOfCommentCount)) {
                        post = null;
                    } else {
                        TextStyle stats;
                        // stats is null only when all eight stats columns are NULL.
                        if (cursor.isNull(_cursorIndexOfSite) && cursor.isNull(_cursorIndexOfLikeCount)
                                && cursor.isNull(_cursorIndexOfShareCount) && cursor.isNull(_cursorIndexOfReadCount)
                                && cursor.isNull(_cursorIndexOfMyLike) && cursor.isNull(_cursorIndexOfMyShare)
                                && cursor.isNull(_cursorIndexOfMyRead) && cursor.isNull(_cursorIndexOfCommentCount)) {
                            stats = null;
                        } else {
                            stats = new TextStyle();
                            if (cursor.isNull(_cursorIndexOfSite)) {
                                stats.site = null;
                            } else {
                                stats.site = cursor.getString(_cursorIndexOfSite);
                            }
                            stats.likeCount = cursor.getInt(_cursorIndexOfLikeCount);
                            stats.shareCount = cursor.getInt(_cursorIndexOfShareCount);
                            stats.readCount = cursor.getInt(_cursorIndexOfReadCount);
                            stats.myLike = cursor.getInt(_cursorIndexOfMyLike);
                            stats.myShare = cursor.getInt(_cursorIndexOfMyShare);
                            stats.myRead = cursor.getInt(_cursorIndexOfMyRead);
                            stats.commentCount = cursor.getInt(_cursorIndexOfCommentCount);
                        }
                        post = new PostEntity();
                        // There is no NULL check here: unlike the text fields, id is always read
                        // with getLong.
                        post.id = cursor.getLong(_cursorIndexOfId);
                        if (cursor.isNull(_cursorIndexOfLink)) {
                            post.link = null;
                        } else {
                            post.link = cursor.getString(_cursorIndexOfLink);
                        }
                        if (cursor.isNull(_cursorIndexOfTitle)) {
                            post.title = null;
                        } else {
                            post.title = cursor.getString(_cursorIndexOfTitle);
                        }
                        post.publishDate = cursor.getLong(_cursorIndexOfPublishDate);
                        post.updatedDate = cursor.getLong(_cursorIndexOfUpdatedDate);
                        if (cursor.isNull(_cursorIndexOfThumbnail)) {
                            post.thumbnail = null;
                        } else {
                            post.thumbnail = cursor.getString(_cursorIndexOfThumbnail);
                        }
                        if (cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                            post.thumbnailSmall = null;
                        } else {
                            post.thumbnailSmall = cursor.getString(_cursorIndexOfThumbnailSmall);
                        }
                        if (cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                            post.featuredVideoUrl = null;
                        } else {
                            post.featuredVideoUrl = cursor.getString(_cursorIndexOfFeaturedVideoUrl);
                        }
                        if (cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                            post.featuredImageCaption = null;
                        } else {
                            post.featuredImageCaption = cursor.getString(_cursorIndexOfFeaturedImageCaption);
                        }
                        if (cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                            post.featuredVideoDuration = null;
                        } else {
                            post.featuredVideoDuration = cursor.getString(_cursorIndexOfFeaturedVideoDuration);
                        }
                        if (cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                            post.teaserVideoUrl = null;
                        } else {
                            post.teaserVideoUrl = cursor.getString(_cursorIndexOfTeaserVideoUrl);
                        }
                        if (cursor.isNull(_cursorIndexOfShareImage)) {
                            post.shareImage = null;
                        } else {
                            post.shareImage = cursor.getString(_cursorIndexOfShareImage);
                        }
                        if (cursor.isNull(_cursorIndexOfContent)) {
                            post.content = null;
                        } else {
                            post.content = cursor.getString(_cursorIndexOfContent);
                        }
                        if (cursor.isNull(_cursorIndexOfContentJson)) {
                            post.contentJson = null;
                        } else {
                            post.contentJson = cursor.getString(_cursorIndexOfContentJson);
                        }
                        if (cursor.isNull(_cursorIndexOfTagsJson)) {
                            post.tagsJson = null;
                        } else {
                            post.tagsJson = cursor.getString(_cursorIndexOfTagsJson);
                        }
                        if (cursor.isNull(_cursorIndexOfDesc)) {
                            post.desc = null;
                        } else {
                            post.desc = cursor.getString(_cursorIndexOfDesc);
                        }
                        if (cursor.isNull(_cursorIndexOfPrimaryCategoryId)) {
                            post.primaryCategoryId = null;
                        } else {
                            post.primaryCategoryId = cursor.getString(_cursorIndexOfPrimaryCategoryId);
                        }
                        post.appTopId = cursor.getInt(_cursorIndexOfAppTopId);
                        boolean recommend;
                        // recommend is stored as an integer; 0 becomes false and every other value
                        // becomes true.
                        if (cursor.getInt(_cursorIndexOfRecommend) != 0) {
                            recommend = true;
                        } else {
                            recommend = false;
                        }
                        post.recommend = recommend;
                        if (cursor.isNull(_cursorIndexOfPublisher)) {
                            post.publisher = null;
                        } else {
                            post.publisher = cursor.getString(_cursorIndexOfPublisher);
                        }
                        if (cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                            post.publisherIconUrl = null;
                        } else {
                            post.publisherIconUrl = cursor.getString(_cursorIndexOfPublisherIconUrl);
                        }
                        if (cursor.isNull(_cursorIndexOfArticleType)) {
                            post.articleType = null;
                        } else {
                            post.articleType = cursor.getString(_cursorIndexOfArticleType);
                        }
                        if (cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                            post.liveChatUrl = null;
                        } else {
                            post.liveChatUrl = cursor.getString(_cursorIndexOfLiveChatUrl);
                        }
                        if (cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                            post.liveInfoJson = null;
                        } else {
                            post.liveInfoJson = cursor.getString(_cursorIndexOfLiveInfoJson);
                        }
                        if (cursor.isNull(_cursorIndexOfCountryJson)) {
                            post.countryJson = null;
                        } else {
                            post.countryJson = cursor.getString(_cursorIndexOfCountryJson);
                        }
                        if (cursor.isNull(_cursorIndexOfTopCatName)) {
                            post.topCatName = null;
                        } else {
                            post.topCatName = cursor.getString(_cursorIndexOfTopCatName);
                        }
                        if (cursor.isNull(_cursorIndexOfPrimaryCatAvatar)) {
                            post.primaryCatAvatar = null;
                        } else {
                            post.primaryCatAvatar = cursor.getString(_cursorIndexOfPrimaryCatAvatar);
                        }
                        if (cursor.isNull(_cursorIndexOfPrimaryCatHost)) {
                            post.primaryCatHost = null;
                        } else {
                            post.primaryCatHost = cursor.getString(_cursorIndexOfPrimaryCatHost);
                        }
                        if (cursor.isNull(_cursorIndexOfAuthorsJson)) {
                            post.authorsJson = null;
                        } else {
                            post.authorsJson = cursor.getString(_cursorIndexOfAuthorsJson);
                        }
                        post.enableComment = cursor.getInt(_cursorIndexOfEnableComment);
                        post.stats = stats;
                    }
                    ArrayList _tmpCategories;
                    // Looks up the list the dao filled for this id. The lookup is skipped for a
                    // NULL id.
                    if (!cursor.isNull(_cursorIndexOfId)) {
                        _tmpCategories = (ArrayList) mapCategory.get(cursor.getLong(_cursorIndexOfId), null);
                    } else {
                        _tmpCategories = null;
                    }
                    if (_tmpCategories == null) {
                        new ArrayList<>();
                    }
                    // One wrapper is built per row, and it wraps null when the post columns were
                    // all NULL.
                    PostWrapper _tmpWrapper = new PostWrapper(post);
                    Integer bookmarked;
                    if (cursor.isNull(_cursorIndexOfIsBookmarked)) {
                        bookmarked = null;
                    } else {
                        bookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
                    }
                    // hidden has three states: null for NULL, false for 0 and true for any other
                    // value.
                    _tmpWrapper.hidden = bookmarked == null ? null : Boolean.valueOf(bookmarked.intValue() != 0);
                    // A NULL videoPosition leaves readPosition null rather than 0, so a missing
                    // position stays distinct from position 0.
                    if (cursor.isNull(_cursorIndexOfVideoPosition)) {
                        _tmpWrapper.readPosition = null;
                    } else {
                        _tmpWrapper.readPosition = cursor.getLong(_cursorIndexOfVideoPosition);
                    }
                    posts.add(_tmpWrapper);
                }
                // This is the last step inside the transaction, and it comes only after the whole
                // list has been built.
                db.setTransactionSuccessful();
                return posts;
            } finally {
                cursor.close();
            }
        } finally {
            // Ends the transaction begun at the top of readPosts, whether or not it was marked
            // successful.
            db.endTransaction();
        }
    }

    /**
     * Runs the query for the post kinds and the tuple kind and returns the mapped list. Kinds 0, 1
     * and 3 give PostWrapper items, and every other kind gives PostDownloadTuple items. There is
     * no case 2, so a direct call on a kind-2 task takes the default branch. call() handles kind 2
     * itself and never reaches here with it.
     */
    public final ArrayList execute() {
        switch (this.kind) {
            // Kind 0 maps the same post and stats columns as kinds 1 and 3. It neither looks up
            // isBookmarked and videoPosition nor sets hidden or readPosition on the wrapper.
            case 0: {
                RoomDatabase db = this.database.database;
                // Follows the same transaction pattern as the helpers: begin before the query,
                // mark successful after the last row, and end in the outer finally.
                db.beginTransaction();
                try {
                    Cursor cursor = CursorQueries.query(db, this.query, true);
                    try {
                        // Column indexes are resolved by name once. A missing column throws before
                        // the cursor is read, and the finally blocks still close the cursor and
                        // end the transaction.
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publish_date");
                        int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "updated_date");
                        int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                        int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_small");
                        int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "featured_video_url");
                        int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(cursor, "featured_image_caption");
                        int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(cursor, "featured_video_duration");
                        int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "teaser_video_url");
                        int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(cursor, "share_image");
                        int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                        int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(cursor, "content_json");
                        int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(cursor, "tags_json");
                        int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                        int _cursorIndexOfPrimaryCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "primary_category_id");
                        int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(cursor, "app_top_id");
                        int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(cursor, "recommend");
                        int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
                        int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(cursor, "publisher_icon_url");
                        int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(cursor, "article_type");
                        int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(cursor, "live_chat_url");
                        int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(cursor, "live_info_json");
                        int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(cursor, "country_json");
                        int _cursorIndexOfTopCatName = CursorUtil.getColumnIndexOrThrow(cursor, "topCatName");
                        int _cursorIndexOfPrimaryCatAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "primaryCatAvatar");
                        int _cursorIndexOfPrimaryCatHost = CursorUtil.getColumnIndexOrThrow(cursor, "primaryCatHost");
                        int _cursorIndexOfAuthorsJson = CursorUtil.getColumnIndexOrThrow(cursor, "authors_json");
                        int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(cursor, "enable_comment");
                        int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(cursor, "site");
                        int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
                        int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(cursor, "share_count");
                        int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(cursor, "read_count");
                        int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(cursor, "my_like");
                        int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(cursor, "my_share");
                        int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(cursor, "my_read");
                        // comment_count is the last column this kind requires. The select list may
                        // hold further columns, which this branch does not read.
                        int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
                        // one category list per post id, filled by the dao
                        LongSparseArray _collectionPostCategories = new LongSparseArray();
                        // The first pass over all rows makes one empty list per distinct non-null
                        // id, so repeated ids share one list.
                        while (cursor.moveToNext()) {
                            if (!cursor.isNull(_cursorIndexOfId)) {
                                long _tmpKey = cursor.getLong(_cursorIndexOfId);
                                if ((ArrayList) _collectionPostCategories.get(_tmpKey, null) == null) {
                                    _collectionPostCategories.put(_tmpKey, new ArrayList<>());
                                }
                            }
                        }
                        // Moves before the first row so the mapping loop below starts from the
                        // beginning.
                        cursor.moveToPosition(-1);
                        // This call must run after the id pass and before the mapping pass. It
                        // receives the map holding only empty lists.
                        this.database.fillCategories(_collectionPostCategories);
                        // Capacity equals the row count, since each row adds one wrapper.
                        ArrayList _result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            PostEntity post;
                            // A null post is produced only when all of these columns are NULL on
                            // the row.
                            if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfLink)
                                    && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfPublishDate)
                                    && cursor.isNull(_cursorIndexOfUpdatedDate)
                                    && cursor.isNull(_cursorIndexOfThumbnail)
                                    && cursor.isNull(_cursorIndexOfThumbnailSmall)
                                    && cursor.isNull(_cursorIndexOfFeaturedVideoUrl)
                                    && cursor.isNull(_cursorIndexOfFeaturedImageCaption)
                                    && cursor.isNull(_cursorIndexOfFeaturedVideoDuration)
                                    && cursor.isNull(_cursorIndexOfTeaserVideoUrl)
                                    && cursor.isNull(_cursorIndexOfShareImage)
                                    && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfContentJson)
                                    && cursor.isNull(_cursorIndexOfTagsJson) && cursor.isNull(_cursorIndexOfDesc)
                                    && cursor.isNull(_cursorIndexOfPrimaryCategoryId)
                                    && cursor.isNull(_cursorIndexOfAppTopId) && cursor.isNull(_cursorIndexOfRecommend)
                                    && cursor.isNull(_cursorIndexOfPublisher)
                                    && cursor.isNull(_cursorIndexOfPublisherIconUrl)
                                    && cursor.isNull(_cursorIndexOfArticleType)
                                    && cursor.isNull(_cursorIndexOfLiveChatUrl)
                                    && cursor.isNull(_cursorIndexOfLiveInfoJson)
                                    && cursor.isNull(_cursorIndexOfCountryJson)
                                    && cursor.isNull(_cursorIndexOfTopCatName)
                                    && cursor.isNull(_cursorIndexOfPrimaryCatAvatar)
                                    && cursor.isNull(_cursorIndexOfPrimaryCatHost)
                                    && cursor.isNull(_cursorIndexOfAuthorsJson)
                                    && cursor.isNull(_cursorIndexOfEnableComment) && cursor.isNull(_cursorIndexOfSite)
                                    && cursor.isNull(_cursorIndexOfLikeCount) && cursor.isNull(_cursorIndexOfShareCount)
                                    && cursor.isNull(_cursorIndexOfReadCount) && cursor.isNull(_cursorIndexOfMyLike)
                                    && cursor.isNull(_cursorIndexOfMyShare) && cursor.isNull(_cursorIndexOfMyRead)
                                    && cursor.isNull(_cursorIndexOfCommentCount)) {
                                post = null;
                            } else {
                                TextStyle stats;
                                // stats is built only when at least one of the eight stats columns
                                // is non-NULL.
                                if (cursor.isNull(_cursorIndexOfSite) && cursor.isNull(_cursorIndexOfLikeCount)
                                        && cursor.isNull(_cursorIndexOfShareCount)
                                        && cursor.isNull(_cursorIndexOfReadCount) && cursor.isNull(_cursorIndexOfMyLike)
                                        && cursor.isNull(_cursorIndexOfMyShare) && cursor.isNull(_cursorIndexOfMyRead)
                                        && cursor.isNull(_cursorIndexOfCommentCount)) {
                                    stats = null;
                                } else {
                                    stats = new TextStyle();
                                    if (cursor.isNull(_cursorIndexOfSite)) {
                                        stats.site = null;
                                    } else {
                                        stats.site = cursor.getString(_cursorIndexOfSite);
                                    }
                                    stats.likeCount = cursor.getInt(_cursorIndexOfLikeCount);
                                    stats.shareCount = cursor.getInt(_cursorIndexOfShareCount);
                                    stats.readCount = cursor.getInt(_cursorIndexOfReadCount);
                                    stats.myLike = cursor.getInt(_cursorIndexOfMyLike);
                                    stats.myShare = cursor.getInt(_cursorIndexOfMyShare);
                                    stats.myRead = cursor.getInt(_cursorIndexOfMyRead);
                                    stats.commentCount = cursor.getInt(_cursorIndexOfCommentCount);
                                }
                                post = new PostEntity();
                                // id is read with getLong and no NULL check, as are the dates,
                                // appTopId and enableComment below.
                                post.id = cursor.getLong(_cursorIndexOfId);
                                if (cursor.isNull(_cursorIndexOfLink)) {
                                    post.link = null;
                                } else {
                                    post.link = cursor.getString(_cursorIndexOfLink);
                                }
                                if (cursor.isNull(_cursorIndexOfTitle)) {
                                    post.title = null;
                                } else {
                                    post.title = cursor.getString(_cursorIndexOfTitle);
                                }
                                post.publishDate = cursor.getLong(_cursorIndexOfPublishDate);
                                post.updatedDate = cursor.getLong(_cursorIndexOfUpdatedDate);
                                if (cursor.isNull(_cursorIndexOfThumbnail)) {
                                    post.thumbnail = null;
                                } else {
                                    post.thumbnail = cursor.getString(_cursorIndexOfThumbnail);
                                }
                                if (cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                                    post.thumbnailSmall = null;
                                } else {
                                    post.thumbnailSmall = cursor.getString(_cursorIndexOfThumbnailSmall);
                                }
                                if (cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                                    post.featuredVideoUrl = null;
                                } else {
                                    post.featuredVideoUrl = cursor.getString(_cursorIndexOfFeaturedVideoUrl);
                                }
                                if (cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                                    post.featuredImageCaption = null;
                                } else {
                                    post.featuredImageCaption = cursor.getString(_cursorIndexOfFeaturedImageCaption);
                                }
                                if (cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                                    post.featuredVideoDuration = null;
                                } else {
                                    post.featuredVideoDuration = cursor.getString(_cursorIndexOfFeaturedVideoDuration);
                                }
                                if (cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                                    post.teaserVideoUrl = null;
                                } else {
                                    post.teaserVideoUrl = cursor.getString(_cursorIndexOfTeaserVideoUrl);
                                }
                                if (cursor.isNull(_cursorIndexOfShareImage)) {
                                    post.shareImage = null;
                                } else {
                                    post.shareImage = cursor.getString(_cursorIndexOfShareImage);
                                }
                                if (cursor.isNull(_cursorIndexOfContent)) {
                                    post.content = null;
                                } else {
                                    post.content = cursor.getString(_cursorIndexOfContent);
                                }
                                if (cursor.isNull(_cursorIndexOfContentJson)) {
                                    post.contentJson = null;
                                } else {
                                    post.contentJson = cursor.getString(_cursorIndexOfContentJson);
                                }
                                if (cursor.isNull(_cursorIndexOfTagsJson)) {
                                    post.tagsJson = null;
                                } else {
                                    post.tagsJson = cursor.getString(_cursorIndexOfTagsJson);
                                }
                                if (cursor.isNull(_cursorIndexOfDesc)) {
                                    post.desc = null;
                                } else {
                                    post.desc = cursor.getString(_cursorIndexOfDesc);
                                }
                                if (cursor.isNull(_cursorIndexOfPrimaryCategoryId)) {
                                    post.primaryCategoryId = null;
                                } else {
                                    post.primaryCategoryId = cursor.getString(_cursorIndexOfPrimaryCategoryId);
                                }
                                post.appTopId = cursor.getInt(_cursorIndexOfAppTopId);
                                boolean recommend;
                                // A nonzero value means true: 1 gives true and 0 gives false.
                                if (cursor.getInt(_cursorIndexOfRecommend) != 0) {
                                    recommend = true;
                                } else {
                                    recommend = false;
                                }
                                post.recommend = recommend;
                                if (cursor.isNull(_cursorIndexOfPublisher)) {
                                    post.publisher = null;
                                } else {
                                    post.publisher = cursor.getString(_cursorIndexOfPublisher);
                                }
                                if (cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                                    post.publisherIconUrl = null;
                                } else {
                                    post.publisherIconUrl = cursor.getString(_cursorIndexOfPublisherIconUrl);
                                }
                                if (cursor.isNull(_cursorIndexOfArticleType)) {
                                    post.articleType = null;
                                } else {
                                    post.articleType = cursor.getString(_cursorIndexOfArticleType);
                                }
                                if (cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                                    post.liveChatUrl = null;
                                } else {
                                    post.liveChatUrl = cursor.getString(_cursorIndexOfLiveChatUrl);
                                }
                                if (cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                                    post.liveInfoJson = null;
                                } else {
                                    post.liveInfoJson = cursor.getString(_cursorIndexOfLiveInfoJson);
                                }
                                if (cursor.isNull(_cursorIndexOfCountryJson)) {
                                    post.countryJson = null;
                                } else {
                                    post.countryJson = cursor.getString(_cursorIndexOfCountryJson);
                                }
                                if (cursor.isNull(_cursorIndexOfTopCatName)) {
                                    post.topCatName = null;
                                } else {
                                    post.topCatName = cursor.getString(_cursorIndexOfTopCatName);
                                }
                                if (cursor.isNull(_cursorIndexOfPrimaryCatAvatar)) {
                                    post.primaryCatAvatar = null;
                                } else {
                                    post.primaryCatAvatar = cursor.getString(_cursorIndexOfPrimaryCatAvatar);
                                }
                                if (cursor.isNull(_cursorIndexOfPrimaryCatHost)) {
                                    post.primaryCatHost = null;
                                } else {
                                    post.primaryCatHost = cursor.getString(_cursorIndexOfPrimaryCatHost);
                                }
                                if (cursor.isNull(_cursorIndexOfAuthorsJson)) {
                                    post.authorsJson = null;
                                } else {
                                    post.authorsJson = cursor.getString(_cursorIndexOfAuthorsJson);
                                }
                                post.enableComment = cursor.getInt(_cursorIndexOfEnableComment);
                                // stats stays null when all eight stats columns were NULL.
                                post.stats = stats;
                            }
                            ArrayList _tmpCategories;
                            // The category list is looked up only for a non-NULL id.
                            if (!cursor.isNull(_cursorIndexOfId)) {
                                _tmpCategories = (ArrayList) _collectionPostCategories.get(cursor.getLong(_cursorIndexOfId), null);
                            } else {
                                _tmpCategories = null;
                            }
                            if (_tmpCategories == null) {
                                new ArrayList<>();
                            }
                            // The wrapper is added directly, with only the post passed in.
                            _result.add(new PostWrapper(post));
                        }
                        // Kind 0 marks success at the same point as the helpers, after the full
                        // list is built and just before it is returned.
                        db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the kind-0 cursor on both the normal and the exceptional exit.
                        cursor.close();
                    }
                } finally {
                    db.endTransaction();
                }
            }
            // Kinds 1 and 3 leave through these helpers, each of which owns its own db.beginTransaction()/db.endTransaction()
            // pair and cursor.
            case 1:
                return readPostsWithPosition();
            case 3:
                return readPosts();
            // Every kind other than 0, 1 and 3 lands here, including kind 2 when execute() is
            // called directly. The result holds PostDownloadTuple objects.
            default: {
                // The tuple read has no db.beginTransaction()/db.endTransaction() pair, and columns are taken by position
                // rather than through their names. The select list must therefore keep this order:
                // id, link, title, thumbnail, content, content_json, and the updated date at index
                // 6. Inserting or moving a column before these shifts every field.
                Cursor _cursor = CursorQueries.query(this.database.__db, this.query, false);
                ArrayList _tmpResult;
                try {
                    // The list is sized to the row count, one tuple per row, so an empty result
                    // returns an empty list.
                    _tmpResult = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // A new tuple is made for each row; this kind does no grouping and no
                        // category lookup.
                        PostDownloadTuple tuple = new PostDownloadTuple();
                        // postId and lastModified are read without null checks into the tuple. The text
                        // columns keep NULL as null.
                        tuple.postId = _cursor.getLong(0);
                        // Positions 1 to 5 go to shareLink, title, sourceUrl, localPath and
                        // fileName, in that order.
                        if (_cursor.isNull(1)) {
                            tuple.shareLink = null;
                        } else {
                            tuple.shareLink = _cursor.getString(1);
                        }
                        if (_cursor.isNull(2)) {
                            tuple.title = null;
                        } else {
                            tuple.title = _cursor.getString(2);
                        }
                        if (_cursor.isNull(3)) {
                            tuple.sourceUrl = null;
                        } else {
                            tuple.sourceUrl = _cursor.getString(3);
                        }
                        if (_cursor.isNull(4)) {
                            tuple.localPath = null;
                        } else {
                            tuple.localPath = _cursor.getString(4);
                        }
                        if (_cursor.isNull(5)) {
                            tuple.fileName = null;
                        } else {
                            tuple.fileName = _cursor.getString(5);
                        }
                        // Position 6 is the last column this branch reads; any later columns in
                        // the select list are not used.
                        tuple.lastModified = _cursor.getLong(6);
                        _tmpResult.add(tuple);
                    }
                } finally {
                    // The finally block closes the cursor even when an exception is thrown while a
                    // row is being mapped.
                    _cursor.close();
                }
                // The list is returned after the cursor is closed, and it holds the tuples already
                // built from it.
                return _tmpResult;
            }
        }
    }

    /**
     * Callable entry point. Each call runs the held query again and returns a new result: an
     * ArrayList for every kind except 2, and an Integer or null for kind 2.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            // Kinds 0, 1 and 3 and the default all delegate to execute(), which switches on kind a
            // second time to pick the mapping.
            case 0:
                return execute();
            case 1:
                return execute();
            // Kind 2 reads only column 0 of the first row. An empty result or a NULL value gives
            // null, a stored 42 gives the Integer 42, and any further rows are not read.
            case 2: {
                // This read goes through __db rather than the database field that the post kinds
                // use.
                Cursor _cursor = CursorQueries.query(this.database.__db, this.query, false);
                try {
                    return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
                } finally {
                    // Runs after the return value is computed and before it reaches the caller.
                    _cursor.close();
                }
            }
            case 3:
                return execute();
            default:
                return execute();
        }
    }

    /**
     * All five branches make the same query.release() call. call() never makes this call, so the same
     * query can be run by repeated call() invocations until the task is finalized, at a time
     * chosen by the garbage collector.
     */
    @Override
    public final void finalize() {
        // Releases the one query this task holds; nothing else in the task is freed here.
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            case 2:
                this.query.release();
                return;
            case 3:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }

    /**
     * Stores its arguments as given, with no checks. Any int is accepted for kind: 0, 1, 2 and 3
     * each select their own mapping, and every other value selects the tuple mapping. The dao and
     * the query are stored by reference, so the task works on the caller's query object itself.
     */
    public PostQueryTask(PostDao database, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.database = database;
        this.query = query;
    }
}
