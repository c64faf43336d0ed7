/*
 * One function object with six behaviours chosen by kind, each casting owner to a different view
 * model or repository and turning the input into a LiveData source, usually a Room query that
 * re-runs when its tables change. Implementing both Function1 and the arch Function lets the same
 * instance serve Kotlin callers and Transformations.switchMap, with apply delegating to invoke.
 * The owner must match the type cast by the case for kind, or invoke throws ClassCastException.
 */
package purchases;

import androidx.lifecycle.MutableLiveData;

import app.support.ArticleDao;
import support.NotificationDao;
import app.support.PostDao;
import app.support.PostQueryCallable;
import app.support.PostQueryTask;

import app.data.AuthResponseCallback;
import app.data.PostRepository;
import app.data.ReadStateHolder;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import transactions.DbTransaction;

import download.DownloadViewModel;
import download.PageRequest;

import app.ui.TopPostsViewModel;

import app.login.AccountViewModel;

import com.lorlevex.news.db.entities.MediaEntity;

import app.search.SaveSearchViewModel;

import app.settings.SettingViewModel;
import app.settings.LongPair;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1, androidx.arch.core.util.Function {
    public final int kind;
    public final Object owner;


    public DispatchFunction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /** Transformations (lifecycle 2.3) call the function under this name. */
    @Override
    public final Object apply(Object obj) {
        return invoke(obj);
    }

    @Override
    public final Object invoke(Object obj) {

        switch (kind) {
            case 0:
                 {   PlaySubscriptionViewModel playSubscriptionViewModel = (PlaySubscriptionViewModel) owner;
                    LiveData noResult = null;

                    // A null trigger returns null, so switchMap follows no source; any non-null
                    // value, whatever it holds, selects the DAO's subscriptions query.
                    return (obj != null) ? (playSubscriptionViewModel.repository.database.playSubscriptionDao().getPlaySubscriptions()) : (Object) noResult;

            }
            case 1:
            {   DownloadViewModel downloadViewModel = (DownloadViewModel) owner;
                PageRequest pageRequest = (PageRequest) obj;

                downloadViewModel.getClass();
                long offset = pageRequest.offset;

                PostDao postDao = downloadViewModel.repository.postDao;
                postDao.getClass();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, link, title, thumbnail, media_downloads.contentId as contentId,  posts.topCatName as category, posts.publish_date from posts INNER JOIN media_downloads ON posts.id = media_downloads.postId  WHERE media_downloads.accountId = ? order by media_downloads.timestamp desc ", 1);
                // The request's offset fills the only placeholder, the media_downloads.accountId
                // filter, so it selects whose downloads are listed newest first.
                query.bindLong(1, offset);


                // Observing posts and media_downloads makes the query run again whenever either
                // table changes; false means it runs outside a transaction.
                return postDao.database.getInvalidationTracker().createLiveData(new String[]{"posts", "media_downloads"}, false, new PostQueryTask(postDao, query, 4));
            }
            case 2:
            {
                TopPostsViewModel topPostsViewModel = (TopPostsViewModel) owner;

                MediaEntity mediaEntity = (MediaEntity) obj;
                // A null input keeps the previous category, so the same top posts are requested
                // again.
                if (mediaEntity != null) {
                    topPostsViewModel.currentCategory = mediaEntity;
                }

                return topPostsViewModel.repository.getTopPosts(topPostsViewModel.currentCategory, topPostsViewModel.summaryLiveData, topPostsViewModel.sectionsLiveData);
            }
            case 3:
            {

                AccountViewModel accountViewModel = (AccountViewModel) owner;
                String token = (String) obj;


                PostRepository postRepository = accountViewModel.repository;
                postRepository.getClass();


                    MutableLiveData mutableLiveData = new MutableLiveData();
                    // The login call is asynchronous: the holder is returned at once and its
                    // LiveData is filled later by AuthResponseCallback.
                    postRepository.authService.googleLogin("www.newsapp.example", "android", token).enqueue(new AuthResponseCallback(mutableLiveData, 2));


                return new ReadStateHolder(mutableLiveData);
            }
            case 4:
            {

                PostRepository postRepository = (PostRepository) owner;
                // The input must be a non-null Integer; unboxing null throws NullPointerException.
                // It binds the LIMIT, so 20 returns the 20 newest undeleted notifications.
                int limit = (int) obj;

                NotificationDao notificationDao = postRepository.notificationDao;
                notificationDao.getClass();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from notifications where deleted = 0 ORDER BY publish_date desc limit ?", 1);
                query.bindLong(1, limit);

                return notificationDao.database.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new DbTransaction(6, notificationDao, query));
            }
            case 5:
            {

                SaveSearchViewModel saveSearchViewModel = (SaveSearchViewModel) owner;
                String searchKey = (String) obj;
                PostRepository postRepository = saveSearchViewModel.repository;
                long accountId = postRepository.tokenHelper.currentUser.id;
                ArticleDao articleDao = postRepository.articleDao;
                articleDao.getClass();
                // The search key is wrapped in % on both sides, so news matches any title
                // containing it; bookmarks are filtered by the current user's id and listed newest
                // first.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT posts.*,  bookmarks.isBookmarked as isBookmarked  FROM posts INNER JOIN bookmarks ON posts.id = bookmarks.postId WHERE  bookmarks.accountId = ? AND posts.title LIKE  '%' || ? || '%' AND bookmarks.isBookmarked = 1 ORDER BY bookmarks.timestamp DESC", 2);
                query.bindLong(1, accountId);
                // A null key binds NULL, and LIKE against NULL matches no row, so the result is
                // empty.
                if (searchKey == null) {
                    query.bindNull(2);
                } else {
                    query.bindString(2, searchKey);
                }

                // true makes each re-query run inside a transaction; changes to any of the three
                // listed tables trigger it.
                return articleDao.database.getInvalidationTracker()
                        .createLiveData(new String[]{"post_category_join", "posts", "bookmarks"}, true, new PostQueryCallable(articleDao, query, 1));
            }
            default:
            {
                SettingViewModel settingViewModel = (SettingViewModel) owner;
                LongPair longPair = (LongPair) obj;
                settingViewModel.getClass();
                LiveData noResult = null;
                // A null pair gives null; otherwise its first and second values are passed on in
                // that order.
                return null != longPair ? settingViewModel.repository.getLiveData(longPair.first, longPair.second) : (Object) noResult;

            }
        }


    }
}
