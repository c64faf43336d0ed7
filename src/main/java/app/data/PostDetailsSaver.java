/*
 * Stores a fetched post's details on a background thread. If the stored row has a title, selected
 * columns are updated in place, including the comment flag and the live-info columns, each written
 * in its own transaction. Otherwise the whole entity is inserted. Both paths then request the
 * comment count, whose callback writes it back later. Finally the post's categories are saved, the
 * recommended and most-viewed lists are appended to the caller's lists and posted to their
 * LiveData, and summary rows for the recommended posts are merged with any stored rows for the
 * same ids and inserted.
 */
package app.data;

import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.support.PostDao;

import com.google.gson.Gson;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.server.CommentAPI;
import com.lorlevex.news.server.json.RawPostDetailsJsonData;
import com.lorlevex.news.server.json.social.RawPostRecommended;
import com.lorlevex.news.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class PostDetailsSaver implements Runnable {

    /**
     * Used only to reach the shared repository, its DAO, executor and comment API.
     */
    public final PostDetailsCallback2 callback;
    public final RawPostDetailsJsonData post;
    public final List recommendedPosts;
    public final androidx.lifecycle.MutableLiveData recommendedLiveData;
    public final List relatedPosts;
    public final androidx.lifecycle.MutableLiveData relatedLiveData;

    @Override
    public void run() {
        // This blocking lookup is allowed because run() is executed on the repository's I/O
        // executor. Its result decides between the update path and the insert path.
        final PostEntity entityOld = this.callback.repository.postDao.getPostById(post.postId);
        CommentAPI commentApi = this.callback.repository.commentApi;
        // An existing row with a non-empty title is updated column by column. A missing row, or
        // one whose title is null or empty, is replaced by a full insert from
        // post.toDetailsEntity().
        if (entityOld != null && !TextUtils.isEmpty(entityOld.title)) {
            Gson g = new Gson();
            // Nested objects are kept in text columns as Gson JSON, and the category id is turned
            // into a string to match its column.
            String entitiesJson = g.toJson(post.contentBlocks);
            String termsJson = g.toJson(post.terms);
            String authorJson = g.toJson(post.author);
            String catId = String.valueOf(post.primaryCatId);
            String fVideoUrl = post.featuredVideoUrl;
            String caption = post.featuredImageCaption;
            this.callback.repository.postDao.updatePostFields(entitiesJson, fVideoUrl, caption, termsJson, authorJson, post.postId, catId, post.primaryCatName, post.primaryCatAvatar, post.primaryCatHost);
            PostDao dao = this.callback.repository.postDao;
            long postId = post.postId;
            // SQLite has no boolean type, so the flag is stored as 1 for enabled and 0 for
            // disabled.
            int commentStatus = post.enableComment ? 1 : 0;
            RoomDatabase database = dao.database;
            // Room check that throws if this thread is inside a suspending transaction, where this
            // blocking statement must not run.
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statementPool = dao.updateCommentStatusStatement;
            // The shared compiled statement is borrowed from the pool and released in the finally
            // block, so it goes back even when the update throws. Bind index 1 is the status and
            // index 2 the post id.
            SupportSQLiteStatement statement = statementPool.acquire();
            statement.bindLong(1, (long) commentStatus);
            statement.bindLong(2, postId);
            // Marking the transaction successful before endTransaction commits it. If
            // executeUpdateDelete throws, that mark is skipped and endTransaction rolls the change
            // back.
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                statementPool.release(statement);
            }
            // If liveInfo is absent, the third column is written as an empty string rather than
            // NULL.
            String liveJson = "";
            if (post.liveInfo != null) {
                liveJson = g.toJson(post.liveInfo);
            }

            final String liveKey = post.articleType;
            final String liveLink = post.liveChatUrl;
            long postId2 = post.postId;
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement liveStatementPool = dao.updateLiveInfoStatement;
            SupportSQLiteStatement liveStatement = liveStatementPool.acquire();
            // A null articleType or chat link is bound as SQL NULL, because bindString does not
            // accept null.
            if (liveKey == null) {
                liveStatement.bindNull(1);
            } else {
                liveStatement.bindString(1, liveKey);
            }
            if (liveLink == null) {
                liveStatement.bindNull(2);
            } else {
                liveStatement.bindString(2, liveLink);
            }
            if (liveJson == null) {
                liveStatement.bindNull(3);
            } else {
                liveStatement.bindString(3, liveJson);
            }
            // Parameter 4, the post id, selects the row whose live columns are overwritten.
            liveStatement.bindLong(4, postId2);
            database.beginTransaction();
            try {
                liveStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                liveStatementPool.release(liveStatement);
            }

            // The suffix for the comment-count lookup comes from the stored link, not the fetched
            // one.
            String suffix = CommonUtils.extractSiteSuffix(entityOld.link);
            // The request is asynchronous. CommentCountCallback stores the count later on the same
            // executor, after this run() may already have returned.
            commentApi.getCommentCount("remark", suffix).enqueue(new CommentCountCallback(this.callback.repository, post.postId));
        } else {
            // A missing row, or one with an empty title, is replaced by a full entity, and that
            // entity's own link supplies the comment-lookup suffix.
            PostEntity entity = post.toDetailsEntity();
            this.callback.repository.postDao.insertPost(entity);
            String suffix = CommonUtils.extractSiteSuffix(entity.link);
            commentApi.getCommentCount("remark", suffix).enqueue(new CommentCountCallback(this.callback.repository, post.postId));
        }
        // Runs on both paths, so the categories are stored whether the post was updated or
        // inserted.
        List channels = post.getCategoryEntities();
        this.callback.repository.postDao.insertCategories(channels);
        List posts = this.recommendedPosts;
        List recommended = post.relatedPosts;
        // The server's list is appended to the caller's list, which is not cleared, and that same
        // list object is posted.
        posts.addAll(recommended);
        recommendedLiveData.postValue(posts);
        if (post.mostViewedPosts != null) {
            List posts2 = this.relatedPosts;
            List mostViewed = post.mostViewedPosts;
            posts2.addAll(mostViewed);
            relatedLiveData.postValue(relatedPosts);
        }
        // The ids are gathered first so that every stored row for the recommended posts can be
        // loaded in one query.
        List ids = new ArrayList();
        for (RawPostRecommended raw : post.relatedPosts) {
            ids.add(raw.postId);
        }
        List fals = new ArrayList();
        for (RawPostRecommended raw : post.relatedPosts) {
            // Builds a summary row from each recommended entry. Fields the summary does not carry
            // stay at their defaults until the merge below.
            PostEntity entity = new PostEntity();
            entity.id = raw.postId;
            entity.link = raw.link;
            entity.title = raw.title;
            entity.publishDate = raw.publishDate;
            entity.updatedDate = raw.updatedDate;
            entity.thumbnail = raw.thumbnail;
            entity.thumbnailSmall = raw.thumbnailSmall;
            entity.featuredVideoUrl = raw.featuredVideoUrl;
            entity.teaserVideoUrl = raw.teaserVideoUrl;
            entity.viewCount = raw.categoryId;
            entity.commentCount = raw.sectionId;
            entity.category = raw.mediaInfo;
            entity.desc = raw.description;
            entity.primaryCategoryId = raw.primaryCatId;
            entity.appTopId = raw.appTopId;
            entity.topCatName = raw.topCatName;
            entity.authorsJson = new Gson().toJson(raw.author);
            entity.stats = raw.metadata.getTextStyle();
            entity.enableComment = raw.enableComment ? 1 : 0;
            fals.add(entity);
        }
        // Stored rows for the same ids go through both merge helpers before insertPosts writes the
        // new entities, so values the helpers copy from stored rows are kept.
        List olds = this.callback.repository.postDao.getPostsByIds(ids);
        PostRepository.mergeEntityDetails(olds, fals);
        PostRepository.mergeEntities(olds, fals);
        this.callback.repository.postDao.insertPosts(fals);
    }

    public PostDetailsSaver(PostDetailsCallback2 callback, RawPostDetailsJsonData post, List recommendedPosts, androidx.lifecycle.MutableLiveData recommendedLiveData, List relatedPosts, androidx.lifecycle.MutableLiveData relatedLiveData) {
        this.callback = callback;
        this.post = post;
        this.recommendedPosts = recommendedPosts;
        this.recommendedLiveData = recommendedLiveData;
        this.relatedPosts = relatedPosts;
        this.relatedLiveData = relatedLiveData;
    }
}
