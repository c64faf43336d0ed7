/*
 * Runs a prepared Room query against the RoomDatabase held in owner.target and maps the cursor
 * rows to result objects. Kind 0 reads one post row into a PostWrapper, with its entity and
 * counter fields filled from the row. It first collects every post id in the cursor and has the
 * owner fill their category lists, all inside one database transaction. Any other kind maps every
 * row to a PostCounts and returns the list without a transaction. The statement is shared by both
 * paths and is released only in finalize, so call may run repeatedly until the loader is
 * collected.
 */
package app.support;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.channel.program.PostCounts;


import com.lorlevex.news.db.entities.ContentRef;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.TextStyle;

import java.util.ArrayList;
import java.util.concurrent.Callable;


import util.Preconditions;

public final class PostLoader implements Callable<Object> {
    /**
     * Bound query run by call; it is owned by this loader and handed back to Room in finalize.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Its target must be a RoomDatabase for either kind; kind 0 also relies on its
     * loadCategoriesForPosts to fill the per-post category lists.
     */
    public final TaggedHolder owner;
    /**
     * 0 selects the single-post path; every other value selects the counts-list path.
     */
    public final int kind;

    public PostLoader(TaggedHolder owner, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        // Case 0 has no break, but every path through it returns or throws inside its try blocks,
        // so control never falls into default.
        switch (kind) {
            case 0:
                final RoomSQLiteQuery postStatement = statement;
                final TaggedHolder postOwner = owner;
                final RoomDatabase database = (RoomDatabase) postOwner.target;
                // The transaction spans both the post query and the category query made by
                // loadCategoriesForPosts, so both read the same database state.
                database.beginTransaction();
                try {
                    final Cursor postCursor = CursorQueries.query(database, postStatement, true);
                    try {
                        // Each column position is looked up by name once, before any row is read,
                        // so the per-row code below indexes by int.
                        final int idColumn = Preconditions.columnIndexOrThrow(postCursor, "id");
                        final int linkColumn = Preconditions.columnIndexOrThrow(postCursor, "link");
                        final int titleColumn = Preconditions.columnIndexOrThrow(postCursor, "title");
                        final int publishDateColumn = Preconditions.columnIndexOrThrow(postCursor, "publish_date");
                        final int updatedDateColumn = Preconditions.columnIndexOrThrow(postCursor, "updated_date");
                        final int thumbnailColumn = Preconditions.columnIndexOrThrow(postCursor, "thumbnail");
                        final int thumbnailSmallColumn = Preconditions.columnIndexOrThrow(postCursor, "thumbnail_small");
                        final int featuredVideoUrlColumn = Preconditions.columnIndexOrThrow(postCursor, "featured_video_url");
                        final int featuredImageCaptionColumn = Preconditions.columnIndexOrThrow(postCursor, "featured_image_caption");
                        final int featuredVideoDurationColumn = Preconditions.columnIndexOrThrow(postCursor, "featured_video_duration");
                        final int teaserVideoUrlColumn = Preconditions.columnIndexOrThrow(postCursor, "teaser_video_url");
                        final int shareImageColumn = Preconditions.columnIndexOrThrow(postCursor, "share_image");
                        final int contentColumn = Preconditions.columnIndexOrThrow(postCursor, "content");
                        final int contentJsonColumn = Preconditions.columnIndexOrThrow(postCursor, "content_json");
                        final int tagsJsonColumn = Preconditions.columnIndexOrThrow(postCursor, "tags_json");
                        final int descColumn = Preconditions.columnIndexOrThrow(postCursor, "desc");
                        final int primaryCategoryIdColumn = Preconditions.columnIndexOrThrow(postCursor, "primary_category_id");
                        final int appTopIdColumn = Preconditions.columnIndexOrThrow(postCursor, "app_top_id");
                        final int recommendColumn = Preconditions.columnIndexOrThrow(postCursor, "recommend");
                        final int publisherColumn = Preconditions.columnIndexOrThrow(postCursor, "publisher");
                        final int publisherIconUrlColumn = Preconditions.columnIndexOrThrow(postCursor, "publisher_icon_url");
                        final int articleTypeColumn = Preconditions.columnIndexOrThrow(postCursor, "article_type");
                        final int liveChatUrlColumn = Preconditions.columnIndexOrThrow(postCursor, "live_chat_url");
                        final int liveInfoJsonColumn = Preconditions.columnIndexOrThrow(postCursor, "live_info_json");
                        final int countryJsonColumn = Preconditions.columnIndexOrThrow(postCursor, "country_json");
                        final int topCatNameColumn = Preconditions.columnIndexOrThrow(postCursor, "topCatName");
                        final int primaryCatAvatarColumn = Preconditions.columnIndexOrThrow(postCursor, "primaryCatAvatar");
                        final int primaryCatHostColumn = Preconditions.columnIndexOrThrow(postCursor, "primaryCatHost");
                        final int authorsJsonColumn = Preconditions.columnIndexOrThrow(postCursor, "authors_json");
                        final int enableCommentColumn = Preconditions.columnIndexOrThrow(postCursor, "enable_comment");
                        final int siteColumn = Preconditions.columnIndexOrThrow(postCursor, "site");
                        final int likeCountColumn = Preconditions.columnIndexOrThrow(postCursor, "like_count");
                        final int shareCountColumn = Preconditions.columnIndexOrThrow(postCursor, "share_count");
                        final int readCountColumn = Preconditions.columnIndexOrThrow(postCursor, "read_count");
                        final int myLikeColumn = Preconditions.columnIndexOrThrow(postCursor, "my_like");
                        final int myShareColumn = Preconditions.columnIndexOrThrow(postCursor, "my_share");
                        final int myReadColumn = Preconditions.columnIndexOrThrow(postCursor, "my_read");
                        final int commentCountColumn = Preconditions.columnIndexOrThrow(postCursor, "comment_count");
                        final int isBookmarkedColumn = Preconditions.columnIndexOrThrow(postCursor, "isBookmarked");
                        final int videoPositionColumn = Preconditions.columnIndexOrThrow(postCursor, "videoPosition");
                        // First pass over all rows: each distinct non-null id gets one empty list,
                        // and a repeated id keeps the list made for its first row.
                        final LongSparseArray categoriesByPost = new LongSparseArray();
                        while (postCursor.moveToNext()) {
                            if (!postCursor.isNull(idColumn)) {
                                final long postId = postCursor.getLong(idColumn);
                                if (((ArrayList) categoriesByPost.get(postId, null)) == null) {
                                    categoriesByPost.put(postId, new ArrayList<ContentRef>());
                                }
                            }
                        }
                        // Rewinds to before the first row so the cursor can be walked again after
                        // the id pass.
                        postCursor.moveToPosition(-1);
                        // One call fills the lists in categoriesByPost in place, so the category
                        // rows are loaded for all collected ids at once rather than per row.
                        postOwner.loadCategoriesForPosts(categoriesByPost);
                        final PostWrapper postWrapper;
                        // Only the first row becomes the result, and the other rows only
                        // contributed ids to the first pass; an empty cursor gives a null result.
                        if (postCursor.moveToFirst()) {
                            // The entity is left null only when every column from id through
                            // comment_count is NULL, including the eight counter columns but not
                            // isBookmarked or videoPosition. If even one of them has a value, an
                            // entity is built.
                            final PostEntity eCInfluence = (postCursor.isNull(idColumn) && postCursor.isNull(linkColumn) && postCursor.isNull(titleColumn) && postCursor.isNull(publishDateColumn) && postCursor.isNull(updatedDateColumn) && postCursor.isNull(thumbnailColumn) && postCursor.isNull(thumbnailSmallColumn) && postCursor.isNull(featuredVideoUrlColumn) && postCursor.isNull(featuredImageCaptionColumn) && postCursor.isNull(featuredVideoDurationColumn) && postCursor.isNull(teaserVideoUrlColumn) && postCursor.isNull(shareImageColumn) && postCursor.isNull(contentColumn) && postCursor.isNull(contentJsonColumn) && postCursor.isNull(tagsJsonColumn) && postCursor.isNull(descColumn) && postCursor.isNull(primaryCategoryIdColumn) && postCursor.isNull(appTopIdColumn) && postCursor.isNull(recommendColumn) && postCursor.isNull(publisherColumn) && postCursor.isNull(publisherIconUrlColumn) && postCursor.isNull(articleTypeColumn) && postCursor.isNull(liveChatUrlColumn) && postCursor.isNull(liveInfoJsonColumn) && postCursor.isNull(countryJsonColumn) && postCursor.isNull(topCatNameColumn) && postCursor.isNull(primaryCatAvatarColumn) && postCursor.isNull(primaryCatHostColumn) && postCursor.isNull(authorsJsonColumn) && postCursor.isNull(enableCommentColumn) && postCursor.isNull(siteColumn) && postCursor.isNull(likeCountColumn) && postCursor.isNull(shareCountColumn) && postCursor.isNull(readCountColumn) && postCursor.isNull(myLikeColumn) && postCursor.isNull(myShareColumn) && postCursor.isNull(myReadColumn) && postCursor.isNull(commentCountColumn)) ? null : new PostEntity();
                            if (eCInfluence != null) {
                                eCInfluence.id = postCursor.getLong(idColumn);
                                if (postCursor.isNull(linkColumn)) {
                                    eCInfluence.link = null;
                                } else {
                                    eCInfluence.link = postCursor.getString(linkColumn);
                                }
                                if (postCursor.isNull(titleColumn)) {
                                    eCInfluence.title = null;
                                } else {
                                    eCInfluence.title = postCursor.getString(titleColumn);
                                }
                                // Date columns are read as plain longs, with no NULL check.
                                eCInfluence.publishDate = postCursor.getLong(publishDateColumn);
                                eCInfluence.updatedDate = postCursor.getLong(updatedDateColumn);
                                if (postCursor.isNull(thumbnailColumn)) {
                                    eCInfluence.thumbnail = null;
                                } else {
                                    eCInfluence.thumbnail = postCursor.getString(thumbnailColumn);
                                }
                                if (postCursor.isNull(thumbnailSmallColumn)) {
                                    eCInfluence.thumbnailSmall = null;
                                } else {
                                    eCInfluence.thumbnailSmall = postCursor.getString(thumbnailSmallColumn);
                                }
                                if (postCursor.isNull(featuredVideoUrlColumn)) {
                                    eCInfluence.featuredVideoUrl = null;
                                } else {
                                    eCInfluence.featuredVideoUrl = postCursor.getString(featuredVideoUrlColumn);
                                }
                                if (postCursor.isNull(featuredImageCaptionColumn)) {
                                    eCInfluence.featuredImageCaption = null;
                                } else {
                                    eCInfluence.featuredImageCaption = postCursor.getString(featuredImageCaptionColumn);
                                }
                                if (postCursor.isNull(featuredVideoDurationColumn)) {
                                    eCInfluence.featuredVideoDuration = null;
                                } else {
                                    eCInfluence.featuredVideoDuration = postCursor.getString(featuredVideoDurationColumn);
                                }
                                if (postCursor.isNull(teaserVideoUrlColumn)) {
                                    eCInfluence.teaserVideoUrl = null;
                                } else {
                                    eCInfluence.teaserVideoUrl = postCursor.getString(teaserVideoUrlColumn);
                                }
                                if (postCursor.isNull(shareImageColumn)) {
                                    eCInfluence.shareImage = null;
                                } else {
                                    eCInfluence.shareImage = postCursor.getString(shareImageColumn);
                                }
                                if (postCursor.isNull(contentColumn)) {
                                    eCInfluence.content = null;
                                } else {
                                    eCInfluence.content = postCursor.getString(contentColumn);
                                }
                                if (postCursor.isNull(contentJsonColumn)) {
                                    eCInfluence.contentJson = null;
                                } else {
                                    eCInfluence.contentJson = postCursor.getString(contentJsonColumn);
                                }
                                if (postCursor.isNull(tagsJsonColumn)) {
                                    eCInfluence.tagsJson = null;
                                } else {
                                    eCInfluence.tagsJson = postCursor.getString(tagsJsonColumn);
                                }
                                if (postCursor.isNull(descColumn)) {
                                    eCInfluence.desc = null;
                                } else {
                                    eCInfluence.desc = postCursor.getString(descColumn);
                                }
                                if (postCursor.isNull(primaryCategoryIdColumn)) {
                                    eCInfluence.primaryCategoryId = null;
                                } else {
                                    eCInfluence.primaryCategoryId = postCursor.getString(primaryCategoryIdColumn);
                                }
                                // appTopId and enableComment are kept as ints, while recommend is
                                // turned into a boolean that is true for any nonzero value.
                                eCInfluence.appTopId = postCursor.getInt(appTopIdColumn);
                                eCInfluence.recommend = postCursor.getInt(recommendColumn) != 0;
                                if (postCursor.isNull(publisherColumn)) {
                                    eCInfluence.publisher = null;
                                } else {
                                    eCInfluence.publisher = postCursor.getString(publisherColumn);
                                }
                                if (postCursor.isNull(publisherIconUrlColumn)) {
                                    eCInfluence.publisherIconUrl = null;
                                } else {
                                    eCInfluence.publisherIconUrl = postCursor.getString(publisherIconUrlColumn);
                                }
                                if (postCursor.isNull(articleTypeColumn)) {
                                    eCInfluence.articleType = null;
                                } else {
                                    eCInfluence.articleType = postCursor.getString(articleTypeColumn);
                                }
                                if (postCursor.isNull(liveChatUrlColumn)) {
                                    eCInfluence.liveChatUrl = null;
                                } else {
                                    eCInfluence.liveChatUrl = postCursor.getString(liveChatUrlColumn);
                                }
                                if (postCursor.isNull(liveInfoJsonColumn)) {
                                    eCInfluence.liveInfoJson = null;
                                } else {
                                    eCInfluence.liveInfoJson = postCursor.getString(liveInfoJsonColumn);
                                }
                                if (postCursor.isNull(countryJsonColumn)) {
                                    eCInfluence.countryJson = null;
                                } else {
                                    eCInfluence.countryJson = postCursor.getString(countryJsonColumn);
                                }
                                if (postCursor.isNull(topCatNameColumn)) {
                                    eCInfluence.topCatName = null;
                                } else {
                                    eCInfluence.topCatName = postCursor.getString(topCatNameColumn);
                                }
                                if (postCursor.isNull(primaryCatAvatarColumn)) {
                                    eCInfluence.primaryCatAvatar = null;
                                } else {
                                    eCInfluence.primaryCatAvatar = postCursor.getString(primaryCatAvatarColumn);
                                }
                                if (postCursor.isNull(primaryCatHostColumn)) {
                                    eCInfluence.primaryCatHost = null;
                                } else {
                                    eCInfluence.primaryCatHost = postCursor.getString(primaryCatHostColumn);
                                }
                                if (postCursor.isNull(authorsJsonColumn)) {
                                    eCInfluence.authorsJson = null;
                                } else {
                                    eCInfluence.authorsJson = postCursor.getString(authorsJsonColumn);
                                }
                                eCInfluence.enableComment = postCursor.getInt(enableCommentColumn);
                            }
                            // The counters object is built when at least one of its eight columns
                            // is non-NULL, using the same all-NULL test as the entity but over a
                            // narrower set of columns.
                            final TextStyle eCCalculator = (postCursor.isNull(siteColumn) && postCursor.isNull(likeCountColumn) && postCursor.isNull(shareCountColumn) && postCursor.isNull(readCountColumn) && postCursor.isNull(myLikeColumn) && postCursor.isNull(myShareColumn) && postCursor.isNull(myReadColumn) && postCursor.isNull(commentCountColumn)) ? null : new TextStyle();
                            if (eCCalculator != null) {
                                if (postCursor.isNull(siteColumn)) {
                                    eCCalculator.site = null;
                                } else {
                                    eCCalculator.site = postCursor.getString(siteColumn);
                                }
                                eCCalculator.likeCount = postCursor.getInt(likeCountColumn);
                                eCCalculator.shareCount = postCursor.getInt(shareCountColumn);
                                eCCalculator.readCount = postCursor.getInt(readCountColumn);
                                eCCalculator.myLike = postCursor.getInt(myLikeColumn);
                                eCCalculator.myShare = postCursor.getInt(myShareColumn);
                                eCCalculator.myRead = postCursor.getInt(myReadColumn);
                                eCCalculator.commentCount = postCursor.getInt(commentCountColumn);
                            }
                            // The entity's NULL test covers all eight counter columns, so a
                            // non-null counters object here always comes with a non-null entity
                            // and is never left unattached.
                            if (eCInfluence != null) {
                                eCInfluence.stats = eCCalculator;
                            }
                            ArrayList<ContentRef> hashSet;
                            if (!postCursor.isNull(idColumn)) {
                                hashSet = (ArrayList<ContentRef>) categoriesByPost.get(postCursor.getLong(idColumn), null);
                            } else {
                                hashSet = null;
                            }
                            if (hashSet == null) {
                                hashSet = new ArrayList<ContentRef>();
                            }
                            // The wrapper is created even when the entity is null, so a row with
                            // only isBookmarked or videoPosition set still yields a wrapper.
                            final PostWrapper wrapper = new PostWrapper(eCInfluence);
                            Integer value = null;
                            // isBookmarked has three states: NULL gives null, 0 gives FALSE, and
                            // any other value, for example 1, gives TRUE. The result is stored in
                            // wrapper.hidden.
                            if (postCursor.isNull(isBookmarkedColumn)) {
                                value = null;
                            } else {
                                value = postCursor.getInt(isBookmarkedColumn);
                            }
                            final Boolean bookmarked = (value == null) ? null : Boolean.valueOf(value.intValue() != 0);
                            wrapper.hidden = bookmarked;
                            // A NULL videoPosition leaves readPosition null rather than 0, so the
                            // wrapper can tell an unset position apart from a stored zero.
                            if (postCursor.isNull(videoPositionColumn)) {
                                wrapper.readPosition = null;
                            } else {
                                wrapper.readPosition = postCursor.getLong(videoPositionColumn);
                            }
                            postWrapper = wrapper;
                        }
                        else {
                            postWrapper = null;
                        }
                        // Success is marked only after the whole wrapper is built. If anything
                        // above throws, the outer finally ends the transaction without marking it
                        // successful. The inner finally closes the cursor first.
                        database.setTransactionSuccessful();
                        return postWrapper;
                    } finally {
                        postCursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            // Counts path: a single read with no transaction and no second pass.
            default:
                final RoomSQLiteQuery countsStatement = statement;
                final TaggedHolder countsOwner = owner;
                final Cursor countsCursor = CursorQueries.query((RoomDatabase) countsOwner.target, countsStatement, false);
                try {
                    // The list is presized to the cursor's row count, and an empty cursor returns
                    // an empty list, never null.
                    final ArrayList list = new ArrayList<PostCounts>(countsCursor.getCount());
                    while (countsCursor.moveToNext()) {
                        // Fields are read by column position, not by name, in the SELECT order the
                        // statement defines. Position 6 is passed before position 5, and position
                        // 8 becomes true for any nonzero value.
                        final PostCounts eCProvider = new PostCounts(countsCursor.getLong(0), countsCursor.getInt(1), countsCursor.getInt(2), countsCursor.getInt(3), countsCursor.getInt(4), countsCursor.getInt(6), countsCursor.getInt(5), countsCursor.getInt(7), countsCursor.getInt(8) != 0);
                        list.add(eCProvider);
                    }
                    return list;
                } finally {
                    countsCursor.close();
                }
        }
    }

    /**
     * Both branches give the statement back to Room's shared query pool. This happens only when
     * the loader is garbage collected, so call must not be invoked after finalization.
     */
    @Override
    public final void finalize() {
        switch (kind) {
            default:
                statement.release();
                break;
            case 0:
                statement.release();
                break;
        }
    }
}
