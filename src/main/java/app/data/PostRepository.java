package app.data;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.room.RoomSQLiteQuery;

import com.bumptech.glide.RequestManager;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.server.json.RawPostDetailsJsonData;
import com.lorlevex.news.server.json.social.RawPostRecommended;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.server.AiTestWebService;
import com.lorlevex.news.server.CommentAPI;
import com.lorlevex.news.server.EETWebService;
import com.lorlevex.news.server.json.TopPostsResponse;
import com.lorlevex.news.server.YouMakerApi;
import com.lorlevex.news.server.YouMakerAuth;

import app.responses.PostCountResponse;
import app.support.ArticleDao;
import app.support.MediaDao;
import app.support.PostDao;
import app.support.PostQueryTask;
import app.support.SettingsDao;
import app.support.SyncDao;

import dao.PostDaoImpl;
import dao.ReadHistoryDaoImpl;

import support.NotificationDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

/**
 * The posts: the web services that serve them (EET articles and feeds, AiTest counts, likes,
 * shares and reading reports, comment counts, live viewer counts, login), the database tables that
 * keep them (posts, bookmarks, read histories, notifications, notification terms) and the actions
 * on a post: like, share, bookmark. The current account comes from tokenHelper.
 */
public final class PostRepository {

    public static final String SITE = "www.news.example";
    public static final String APP = "epochtv";
    /** The From header of the EET feed calls, as the notification settings screen sends it. */
    public static final String API_TOKEN = "YOUR_API_TOKEN";

    public final EETWebService apiService;
    /** apiService, under the name some callers use. */
    public final EETWebService webService;
    public final AiTestWebService aiTestService;
    /** aiTestService, under the name the notification fetch uses. */
    public final AiTestWebService notificationsApi;
    public final YouMakerAuth authService;
    /** authService, under the name the login callers use. */
    public final YouMakerAuth authApi;
    public final CommentAPI commentApi;
    public final YouMakerApi youMakerApi;
    /** youMakerApi, under the name some callers use. */
    public final YouMakerApi api;

    public final PostDatabase database;
    /** Blocking work, one task at a time (AppComponents.singleExecutor). */
    public final ExecutorService ioExecutor;
    /** ioExecutor, under the name most callers use. */
    public final ExecutorService executor;
    /** The main thread (AppComponents.lruCache). */
    public final Executor mainExecutor;
    public final UserRepository tokenHelper;

    /** posts and post_category_join. */
    public final PostDao postDao;
    /** posts: clear, relations and like-count statements. */
    public final PostDaoImpl categoryDao;
    /** bookmarks (saved articles and video positions). */
    public final ArticleDao articleDao;
    /** read_histories. */
    public final ReadHistoryDaoImpl historyDao;
    /** media_downloads sync statement. */
    public final SyncDao syncDao;
    /** notifications. */
    public final MediaDao mediaDao;
    /** notification_terms. */
    public final SettingsDao settingsDao;
    /** The notifications table (the notification centre's list). */
    public final NotificationDao notificationDao;

    /** A like or unlike of a post is in flight while its flag is set. */
    public final HashMap<Long, AtomicBoolean> inFlightFlags = new HashMap<>();
    /** Live viewer counts by post id. */
    public final HashMap<String, MutableLiveData<Object>> liveCounts = new HashMap<>();

    public final MutableLiveData<Object> resetPasswordResult = new MutableLiveData<>();
    public final MutableLiveData<Object> changePasswordResult = new MutableLiveData<>();
    /** The live streams now on (get_livestream). */
    public final MutableLiveData<Object> statusLiveData = new MutableLiveData<>();
    /** The last top-posts response, once its posts are stored. */
    public final MutableLiveData<TopPostsHolder> topPostsLive = new MutableLiveData<>();
    /** The current account's server id, or this device's id for a guest. */
    public final LiveData<String> userIdLive;
    /**
     * The current account's server id, or this device's id for a guest, read when asked: the user
     * and token of the notification fetch.
     */
    public final LiveData<String> tokenData = new LiveData<String>() {
        @Override
        public String getValue() {
            return tokenHelper.getUserIdOrDevice();
        }
    };
    /** Turns an account into the Authorization header value of its requests. */
    public final EntityMapper entityMapper = new EntityMapper();

    public PostRepository(EETWebService apiService, AiTestWebService aiTestService, YouMakerAuth authService,
            PostDatabase database, ExecutorService ioExecutor, Executor mainExecutor, CommentAPI commentApi,
            YouMakerApi youMakerApi, UserRepository tokenHelper) {
        this.apiService = apiService;
        this.webService = apiService;
        this.aiTestService = aiTestService;
        this.notificationsApi = aiTestService;
        this.authService = authService;
        this.authApi = authService;
        this.database = database;
        this.ioExecutor = ioExecutor;
        this.executor = ioExecutor;
        this.mainExecutor = mainExecutor;
        this.commentApi = commentApi;
        this.youMakerApi = youMakerApi;
        this.api = youMakerApi;
        this.tokenHelper = tokenHelper;
        this.postDao = database.getPlaylistDao();
        this.categoryDao = new PostDaoImpl(database);
        this.articleDao = database.getSearchDao();
        this.historyDao = new ReadHistoryDaoImpl(database);
        this.syncDao = new SyncDao(database);
        this.mediaDao = database.getPostDao();
        this.settingsDao = database.getTagDao();
        this.notificationDao = new NotificationDao(database);
        this.userIdLive = Transformations.map(tokenHelper.currentUserLive,
                user -> user != null && user.playable && !TextUtils.isEmpty(user.category)
                        ? user.category : tokenHelper.getDeviceId());
    }

    /**
     * Keeps what the stored copies know that a list response does not: the article details
     * (content, terms, caption, share image, live chat and live info, category avatar and host,
     * article type), for each new entity whose post is stored and which lacks them.
     */
    public static void mergeEntityDetails(List olds, List news) {
        for (Object o : news) {
            PostEntity entity = (PostEntity) o;
            PostEntity old = find(olds, entity.id);
            if (old == null) {
                continue;
            }
            if (TextUtils.isEmpty(entity.content)) entity.content = old.content;
            if (TextUtils.isEmpty(entity.contentJson)) entity.contentJson = old.contentJson;
            if (TextUtils.isEmpty(entity.tagsJson)) entity.tagsJson = old.tagsJson;
            if (TextUtils.isEmpty(entity.authorsJson)) entity.authorsJson = old.authorsJson;
            if (TextUtils.isEmpty(entity.featuredImageCaption)) entity.featuredImageCaption = old.featuredImageCaption;
            if (TextUtils.isEmpty(entity.shareImage)) entity.shareImage = old.shareImage;
            if (TextUtils.isEmpty(entity.liveChatUrl)) entity.liveChatUrl = old.liveChatUrl;
            if (TextUtils.isEmpty(entity.liveInfoJson)) entity.liveInfoJson = old.liveInfoJson;
            if (TextUtils.isEmpty(entity.primaryCatAvatar)) entity.primaryCatAvatar = old.primaryCatAvatar;
            if (TextUtils.isEmpty(entity.primaryCatHost)) entity.primaryCatHost = old.primaryCatHost;
            if (TextUtils.isEmpty(entity.topCatName)) entity.topCatName = old.topCatName;
            if (TextUtils.isEmpty(entity.articleType)) entity.articleType = old.articleType;
        }
    }

    /**
     * Keeps this user's own state of each stored post: the my_like, my_share and my_read marks of its counters (the server counts come from the new entity),
     * and its comment count, which neither the post counts nor the details' related posts carry (the comment service gives it).
     */
    public static void mergeEntities(List olds, List news) {
        for (Object o : news) {
            PostEntity entity = (PostEntity) o;
            PostEntity old = find(olds, entity.id);
            if (old == null) {
                continue;
            }
            TextStyle stored = old.stats;
            if (stored == null) {
                continue;
            }
            if (entity.stats == null) {
                entity.stats = stored;
            } else {
                entity.stats.myLike = stored.myLike;
                entity.stats.myShare = stored.myShare;
                entity.stats.myRead = stored.myRead;
                entity.stats.commentCount = stored.commentCount;
            }
        }
    }

    private static PostEntity find(List olds, long postId) {
        if (olds == null) {
            return null;
        }
        for (Object o : olds) {
            PostEntity old = (PostEntity) o;
            if (old != null && old.id == postId) {
                return old;
            }
        }
        return null;
    }

    /**
     * Asks for the top posts with the account's token; TopPostsCallback stores them with their
     * counts and then posts them on the returned topPostsLive. summary and sections get the
     * loading state and the error message.
     */
    public LiveData<TopPostsHolder> getTopPosts(MediaEntity account, MutableLiveData summary,
            MutableLiveData sections) {
        apiService.getTVTopPostsListNew(tokenHelper.buildToken(account), API_TOKEN, 1, "android")
                .enqueue(new TopPostsCallback(this, summary, sections, 0));
        return topPostsLive;
    }

    /**
     * Asks for the programme sections and their schedules (get_program_and_schedule) with the
     * current account's token; the returned LiveData gets them when a successful answer comes.
     */
    public LiveData<TopPostsResponse> getProgramSchedule() {
        MutableLiveData<TopPostsResponse> schedule = new MutableLiveData<>();
        apiService.getTVChannelProgramList(tokenHelper.buildToken(tokenHelper.currentUser), API_TOKEN, 1, "android")
                .enqueue(new retrofit2.Callback<TopPostsResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<TopPostsResponse> call, Response<TopPostsResponse> response) {
                        if (response.isSuccessful() && response.body() != null) schedule.setValue(response.body());
                    }

                    @Override
                    public void onFailure(retrofit2.Call<TopPostsResponse> call, Throwable t) {
                        Log.w("PostRepository", "program schedule", t);
                    }
                });
        return schedule;
    }

    /**
     * The like, share, read and comment counts of the posts, in the server's order; an empty list
     * when the request fails. Blocking: runs on the executor.
     */
    public List fetchPostCounts(List<Long> postIds) {
        if (postIds == null || postIds.isEmpty()) {
            return new ArrayList();
        }
        try {
            Response<PostCountResponse> response = aiTestService.getPostCount(SITE, APP,
                    tokenHelper.getUserIdOrDevice(), TextUtils.join(",", postIds)).execute();
            PostCountResponse body = response.body();
            if (response.isSuccessful() && body != null && body.rawPostCountList != null) {
                return body.rawPostCountList;
            }
        } catch (IOException e) {
            Log.w("PostRepository", "post counts", e);
        }
        return new ArrayList();
    }

    /** The LiveData that gets the live viewer count of a post (ValueCallback posts into it). */
    public MutableLiveData<Object> liveDataForKey(String postId) {
        synchronized (liveCounts) {
            MutableLiveData<Object> live = liveCounts.get(postId);
            if (live == null) {
                live = new MutableLiveData<>();
                liveCounts.put(postId, live);
            }
            return live;
        }
    }

    /** The post with the account's bookmark state (getPostWithBookmark): the setting page's post. */
    public LiveData getLiveData(long accountId, long postId) {
        return getPostWithBookmark(accountId, postId);
    }

    /** Likes the post, or unlikes it when liked; a second tap while one is in flight is dropped. */
    public void tryStartFetch(long postId) {
        AtomicBoolean flag;
        synchronized (inFlightFlags) {
            flag = inFlightFlags.get(postId);
            if (flag == null) {
                flag = new AtomicBoolean(false);
                inFlightFlags.put(postId, flag);
            }
        }
        if (flag.compareAndSet(false, true)) {
            ioExecutor.execute(new PostActionTask(this, postId, 3));
        }
    }

    /** tryStartFetch, under the name the screens use. */
    public void toggleLike(long postId) {
        tryStartFetch(postId);
    }

    /** markPostShared, under the name the article screen uses. */
    public void markShared(long postId) {
        markPostShared(postId);
    }

    /** syncPostsInBackground, under the name the article screen uses. */
    public void addBookmark(long postId) {
        syncPostsInBackground(postId);
    }

    /** Bookmarks the post and caches its image, so the saved post shows it offline. */
    public void addBookmark(RequestManager requestManager, long postId) {
        syncPostsInBackground(postId);
        preloadImage(requestManager, postId);
    }

    /** reloadPostInBackground, under the name the screens use. */
    public void removeBookmark(long postId) {
        reloadPostInBackground(postId);
    }

    /** Reports a share of the post (after the share chooser closes). */
    public void markPostShared(long postId) {
        ioExecutor.execute(new PostActionTask(this, postId, 1));
    }

    /** Bookmarks the post for the current account. */
    public void syncPostsInBackground(long postId) {
        ioExecutor.execute(() -> {
            long accountId = tokenHelper.currentUser.id;
            if (postDao.getPostById(postId) == null) {
                postDao.insertPost(new PostEntity(postId));
            }
            Bookmark bookmark = articleDao.getBookmark(accountId, postId);
            if (bookmark == null) {
                Bookmark added = new Bookmark();
                added.accountId = accountId;
                added.postId = postId;
                added.isBookmarked = true;
                added.timestamp = System.currentTimeMillis();
                articleDao.insert(added);
            } else {
                articleDao.updateBookmarked(accountId, postId, true);
            }
        });
    }

    /** Removes the post's bookmark for the current account. */
    public void reloadPostInBackground(long postId) {
        ioExecutor.execute(new ReadStateTask(this, postId));
    }

    /**
     * Sends this device's messaging token with the terms it has switched on (ids joined by commas)
     * to app/androiddevicetoken; applicationid is this installation's id.
     */
    public retrofit2.Call<model.StatusResponse> updateNotificationSetting(String deviceToken, String terms) {
        return notificationsApi.updateNotificationSetting("www.publisher.example", "eet", tokenHelper.getDeviceId(),
                java.util.TimeZone.getDefault().getID(), tokenHelper.getUserIdOrDevice(), tokenHelper.getAccessToken(),
                deviceToken, "fcm", terms);
    }

    /** The ids of the notification terms switched on, read from the database. Blocking. */
    public String termsOn() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select id from notification_terms where is_unmute = ?", 1);
        query.bindLong(1, 1);
        ArrayList<Long> ids = new ArrayList<>();
        android.database.Cursor cursor = settingsDao.database.query(query);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return TextUtils.join(",", ids);
    }

    /** Loads the post's image into Glide's cache, so a bookmarked post shows it offline. */
    public void preloadImage(RequestManager requestManager, long postId) {
        ioExecutor.execute(() -> {
            PostEntity post = postDao.getPostById(postId);
            if (post == null || TextUtils.isEmpty(post.thumbnail)) {
                return;
            }
            String imageUrl = post.thumbnail;
            mainExecutor.execute(() -> requestManager.load(imageUrl).preload());
        });
    }

    /**
     * Fetches the post again from the server and stores its details and counts (after a share, so
     * the stored post shows the new share count).
     */
    public void loadPostsInBackground(long postId) {
        apiService.getPostDetailsJson(tokenHelper.buildToken(tokenHelper.currentUser), 1, "android", postId)
                .enqueue(new PostDetailsCallback2(this, null, new ArrayList(), new MutableLiveData<>(), new ArrayList(), new MutableLiveData<>()));
    }

    /** Loads the next page of the search for q (a new q starts from its first page). */
    public void search(String q) {
        app.search.SearchPager.of(this).loadNext(q);
    }

    /** The Authorization header value of an account: "Bearer <token>", or "" without a token. */
    public final class EntityMapper {
        public String map(com.lorlevex.news.db.entities.AccountEntity account) {
            return account == null || TextUtils.isEmpty(account.token) ? "" : "Bearer " + account.token;
        }

        public String map(MediaEntity account) {
            return tokenHelper.buildToken(account);
        }
    }

    /**
     * The post with the account's bookmark state and video position (PostWrapper.hidden and
     * readPosition), kept up to date; null while the post is not stored. listLiveData fetches the
     * post's details, which store it.
     */
    public LiveData<PostWrapper> getPostWithBookmark(long accountId, Long postId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT posts.*, bm.isBookmarked, bm.videoPosition FROM posts LEFT JOIN (select isBookmarked, lastReadPosition, postId, videoPosition FROM bookmarks WHERE accountId = ?) AS bm ON posts.id = bm.postId WHERE posts.id = ?", 2);
        statement.bindLong(1, accountId);
        statement.bindLong(2, postId);
        LiveData<List> rows = database.getInvalidationTracker().createLiveData(
                new String[]{"post_category_join", "posts", "bookmarks"}, true,
                new PostQueryTask(postDao, statement, 1));
        return Transformations.map(rows, list -> list == null || list.isEmpty() ? null : (PostWrapper) list.get(0));
    }

    /**
     * Fetches the post's details from the server: they are stored on the post with its categories,
     * its related posts and its comment count (PostDetailsCallback2), and the related posts they
     * list are given out here (an empty list when the request fails).
     */
    public LiveData<List<RawPostRecommended>> listLiveData(Long postId) {
        MutableLiveData<List<RawPostRecommended>> related = new MutableLiveData<>();
        ResultCallback listener = result -> {
            List<RawPostRecommended> posts = result instanceof RawPostDetailsJsonData
                    ? ((RawPostDetailsJsonData) result).relatedPosts : null;
            related.postValue(posts != null ? posts : new ArrayList<>());
        };
        apiService.getPostDetailsJson(tokenHelper.buildToken(tokenHelper.currentUser), 1, "android", postId)
                .enqueue(new PostDetailsCallback2(this, listener, new ArrayList(), new MutableLiveData<>(), new ArrayList(), new MutableLiveData<>()));
        return related;
    }

    /** Lists a download of a post for the current account (media_downloads); runs on the executor. */
    public final void recordDownload(long postId, String contentId) {
        executor.execute(() -> {
            com.lorlevex.news.db.entities.MediaDownload download = new com.lorlevex.news.db.entities.MediaDownload();
            download.contentId = contentId;
            download.accountId = tokenHelper.currentUser.id;
            download.postId = postId;
            download.timestamp = System.currentTimeMillis();
            syncDao.insertAdapter.insert(download);
        });
    }
}
