/*
 * Keeps an ArticleRepositoryHolder's shared PostListState and related LiveData up to date, with
 * the kind choosing one of seven branches. Kinds 0, 2 and 5 edit listState and republish it
 * through listStateData. Kind 1 turns a recommended-post list into a Room query whose results
 * reach a kind 6 observer, the default branch, which publishes them as relatedPosts. Kind 2 merges
 * stats, publish time and hidden flags from PostWrapper rows into copies of listState.posts. Kinds
 * 3 and 4 publish a video URL and a live-chat key only when they differ from the holder's last
 * value; the setValue calls must run on the main thread.
 */
package app.article;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.server.json.social.RawPostRecommended;

import app.data.PostListState;
import app.model.LiveEvent;
import app.support.PostDao;
import app.support.PostQueryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class ArticleViewModelObserver implements Observer {
    public final int kind;
    public final ArticleRepositoryHolder owner;
    /**
     * The query LiveData that kind 1 last attached to relatedPosts, kept so the next emission can
     * detach it before attaching its replacement; only kind 1 sets it.
     */
    private androidx.lifecycle.LiveData postsSource;

    public ArticleViewModelObserver(ArticleRepositoryHolder articleRepositoryHolder, int i) {
        this.kind = i;
        this.owner = articleRepositoryHolder;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                PostWrapper postWrapper = (PostWrapper) obj;
                ArticleRepositoryHolder articleRepositoryHolder = this.owner;
                // Null is ignored, and a wrapper equal under Objects.equals is not republished, so
                // observers of listStateData only see changes.
                if (postWrapper == null) {
                    return;
                }
                PostListState postListState = articleRepositoryHolder.listState;
                if (!Objects.equals(postListState.postWrapper, postWrapper)) {
                    postListState.postWrapper = postWrapper;
                    // The same PostListState instance is passed again; LiveData.setValue notifies
                    // observers even though the reference is unchanged.
                    articleRepositoryHolder.listStateData.setValue(postListState);
                    return;
                }
                return;
            case 1:
                List<RawPostRecommended> list = (List) obj;
                ArticleRepositoryHolder articleRepositoryHolder2 = this.owner;
                // The new list replaces listState.posts at once, but listStateData is not
                // republished here; observers see it only when another kind sets the value.
                articleRepositoryHolder2.listState.posts = list;
                ArrayList<Long> arrayList = new ArrayList<>();
                for (RawPostRecommended rawPostRecommended : list) {
                    arrayList.add(Long.valueOf(rawPostRecommended.postId));
                }
                // Ids are de-duplicated through a HashSet so each gets one placeholder. For
                // example, ids 7, 9, 7 give "in (?,?)" with 7 and 9 bound at indices 1 and 2 in
                // the set's iteration order.
                HashSet<Long> hashSet = new HashSet<>(arrayList);
                PostDao postDao = articleRepositoryHolder2.database.getPlaylistDao();
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("SELECT posts.* FROM posts WHERE posts.id in (");
                int size = hashSet.size();
                androidx.room.util.StringUtil.appendPlaceholders(queryBuilder, size);
                // The argument count given to acquire equals the placeholder count, size, and
                // binding starts at index 1 as SQLite requires.
                androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire(queryBuilder.append(")").toString(), size + 0);
                int i = 1;
                for (Long postId : hashSet) {
                    statement.bindLong(i, postId);
                    i++;
                }
                // Room's invalidation tracker re-runs PostQueryTask inside a transaction (the true
                // flag) whenever posts or post_category_join change, so results keep arriving
                // while the source is attached.
                androidx.lifecycle.LiveData postsLiveData = postDao.database.getInvalidationTracker().createLiveData(new String[]{"post_category_join", "posts"}, true, new PostQueryTask(postDao, statement, 0));
                ArticleViewModelObserver articleViewModelObserver = new ArticleViewModelObserver(articleRepositoryHolder2, 6);
                // Detaching the previous query first keeps relatedPosts fed by one query at a
                // time; otherwise every earlier id list would keep pushing results.
                if (this.postsSource != null) {
                    articleRepositoryHolder2.relatedPosts.removeSource(this.postsSource);
                }
                this.postsSource = postsLiveData;
                articleRepositoryHolder2.relatedPosts.addSource(postsLiveData, articleViewModelObserver);
                return;
            case 2:
                List<PostWrapper> list2 = (List) obj;
                ArticleRepositoryHolder articleRepositoryHolder3 = this.owner;
                // Kind 2 builds new RawPostRecommended copies field by field rather than editing
                // the old objects, so a list published earlier keeps its values.
                ArrayList<RawPostRecommended> arrayList2 = new ArrayList<>();
                PostListState postListState2 = articleRepositoryHolder3.listState;
                List<RawPostRecommended> list3 = postListState2.posts;
                for (RawPostRecommended rawPostRecommended2 : list3) {
                    RawPostRecommended rawPostRecommended3 = new RawPostRecommended();
                    rawPostRecommended3.postId = rawPostRecommended2.postId;
                    rawPostRecommended3.description = rawPostRecommended2.description;
                    rawPostRecommended3.thumbnail = rawPostRecommended2.thumbnail;
                    rawPostRecommended3.articleType = rawPostRecommended2.articleType;
                    rawPostRecommended3.locked = rawPostRecommended2.locked;
                    rawPostRecommended3.featuredVideoUrl = rawPostRecommended2.featuredVideoUrl;
                    rawPostRecommended3.title = rawPostRecommended2.title;
                    rawPostRecommended3.link = rawPostRecommended2.link;
                    rawPostRecommended3.primaryCatName = rawPostRecommended2.primaryCatName;
                    rawPostRecommended3.categoryId = rawPostRecommended2.categoryId;
                    rawPostRecommended3.author = rawPostRecommended2.author;
                    rawPostRecommended3.publishDate = rawPostRecommended2.publishDate;
                    rawPostRecommended3.updatedDate = rawPostRecommended2.updatedDate;
                    rawPostRecommended3.featuredVideoDuration = rawPostRecommended2.featuredVideoDuration;
                    rawPostRecommended3.sourceName = rawPostRecommended2.sourceName;
                    rawPostRecommended3.authors = rawPostRecommended2.authors;
                    rawPostRecommended3.featured = rawPostRecommended2.featured;
                    rawPostRecommended3.liveStartTime = rawPostRecommended2.liveStartTime;
                    rawPostRecommended3.liveChatUrl = rawPostRecommended2.liveChatUrl;
                    rawPostRecommended3.topCatName = rawPostRecommended2.topCatName;
                    rawPostRecommended3.teaserVideoUrl = rawPostRecommended2.teaserVideoUrl;
                    rawPostRecommended3.appTopId = rawPostRecommended2.appTopId;
                    rawPostRecommended3.sectionId = rawPostRecommended2.sectionId;
                    rawPostRecommended3.counters = rawPostRecommended2.counters;
                    // The fields the lines above leave out, so the copy is complete.
                    rawPostRecommended3.thumbnailSmall = rawPostRecommended2.thumbnailSmall;
                    rawPostRecommended3.mediaInfo = rawPostRecommended2.mediaInfo;
                    rawPostRecommended3.liveInfo = rawPostRecommended2.liveInfo;
                    rawPostRecommended3.enableComment = rawPostRecommended2.enableComment;
                    rawPostRecommended3.metadata = rawPostRecommended2.metadata;
                    rawPostRecommended3.primaryCatId = rawPostRecommended2.primaryCatId;
                    rawPostRecommended3.topCatImage = rawPostRecommended2.topCatImage;
                    arrayList2.add(rawPostRecommended3);
                }
                postListState2.posts = arrayList2;
                // Three lookups keyed by post id hold stats, publish time and the hidden flag from
                // the emitted wrappers; a later wrapper with the same id overwrites an earlier
                // one.
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                for (PostWrapper postWrapper2 : list2) {
                    Long postId = postWrapper2.post.id;
                    PostEntity postEntity = postWrapper2.post;
                    hashMap.put(postId, postEntity.stats);
                    hashMap2.put(postEntity.id, Long.valueOf(postWrapper2.getPublishTime()));
                }
                HashMap hashMap3 = new HashMap();
                for (PostWrapper postWrapper3 : list2) {
                    hashMap3.put(postWrapper3.post.id, postWrapper3.hidden);
                }
                // featured takes the wrapper's hidden flag and liveStartTime its publish time. For
                // example, post 5 with publish time 1000 and hidden true gets liveStartTime 1000
                // and featured true. A post missing from the emitted list keeps its counters but
                // gets false and 0.
                for (RawPostRecommended rawPostRecommended4 : arrayList2) {
                    TextStyle textStyle = (TextStyle) hashMap.get(rawPostRecommended4.postId);
                    Long timestamp = (Long) hashMap2.get(rawPostRecommended4.postId);
                    Boolean bool = (Boolean) hashMap3.get(rawPostRecommended4.postId);
                    if (textStyle != null) {
                        rawPostRecommended4.counters = textStyle;
                    }
                    rawPostRecommended4.featured = bool == null ? false : bool.booleanValue();
                    rawPostRecommended4.liveStartTime = timestamp == null ? 0L : timestamp.longValue();
                }
                articleRepositoryHolder3.listStateData.setValue(postListState2);
                return;
            case 3:
                PostWrapper postWrapper4 = (PostWrapper) obj;
                ArticleRepositoryHolder articleRepositoryHolder4 = this.owner;
                if (postWrapper4 != null) {
                    String videoUrl = postWrapper4.getVideoUrl();
                    // Only a non-empty URL that differs from the stored one is saved and sent on
                    // videoUrlEvent, so re-emitting the same post does not fire the event again.
                    if (!TextUtils.isEmpty(videoUrl) && !videoUrl.equals(articleRepositoryHolder4.videoUrl)) {
                        articleRepositoryHolder4.videoUrl = videoUrl;
                        articleRepositoryHolder4.videoUrlEvent.setValue(videoUrl);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                PostWrapper postWrapper5 = (PostWrapper) obj;
                ArticleRepositoryHolder articleRepositoryHolder5 = this.owner;
                if (postWrapper5 != null) {
                    PostEntity postEntity2 = postWrapper5.post;
                    // A post needs live-info JSON or a chat URL. The JSON is parsed into a
                    // LiveEvent with Gson, and a key is built when either the parse result or the
                    // URL is present.
                    if (postEntity2.liveInfoJson != null || !TextUtils.isEmpty(postEntity2.liveChatUrl)) {
                        Gson gson = new Gson();
                        String str = postEntity2.liveInfoJson;
                        LiveEvent liveEvent = null;
                        if (str != null) {
                            liveEvent = (LiveEvent) gson.fromJson(str, LiveEvent.class);
                        }
                        if (liveEvent != null || !TextUtils.isEmpty(postEntity2.liveChatUrl)) {
                            ChannelKey channelKey = new ChannelKey(liveEvent, postEntity2.liveChatUrl);
                            // ChannelKey compares payload and label by value, so a re-emitted post
                            // with the same live info and chat URL does not republish
                            // channelKeyData.
                            if (!Objects.equals(articleRepositoryHolder5.channelKey, channelKey)) {
                                articleRepositoryHolder5.channelKey = channelKey;
                                articleRepositoryHolder5.channelKeyData.setValue(channelKey);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                Boolean bool2 = (Boolean) obj;
                ArticleRepositoryHolder articleRepositoryHolder6 = this.owner;
                PostListState postListState3 = articleRepositoryHolder6.listState;
                // loaded is written into the shared state, and the same state object is
                // republished, as in kinds 0 and 2.
                postListState3.loaded = bool2.booleanValue();
                articleRepositoryHolder6.listStateData.setValue(postListState3);
                return;
            default:
                // Reached by the kind 6 observers that kind 1 attaches; each query result list is
                // set on relatedPosts unchanged.
                this.owner.relatedPosts.setValue((List) obj);
                return;
        }
    }
}
