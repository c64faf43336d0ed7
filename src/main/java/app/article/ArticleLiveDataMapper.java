/*
 * Maps a key object to a LiveData source read from PostRepository, with kind choosing which
 * source. Kinds 0, 1 and the default take a ProgressKey and give null for a null key; kind 2 takes
 * a LabelFlag whose label is parsed as a URI to get the post id. The default kind skips the
 * repository methods and builds its own Room query on the post DAO.
 */
package app.article;

import android.net.Uri;

import app.data.PostRepository;
import app.data.ValueCallback;
import app.support.PostDao;
import app.support.PostQueryTask;
import kotlin.jvm.functions.Function1;

public final class ArticleLiveDataMapper implements Function1 {

    public final int kind;
    public final ArticleRepositoryHolder holder;

    public ArticleLiveDataMapper(ArticleRepositoryHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                ProgressKey record = (ProgressKey) input;
                // getClass() here only forces a NullPointerException when holder is null.
                holder.getClass();

                if (record != null) {
                    // m goes first and n is passed as the id.
                    Long id = record.n;
                    return holder.postRepository.getPostWithBookmark(record.m, id);
                } else {
                    return null;
                }
            case 1:
                ProgressKey progressKey = (ProgressKey) input;
                holder.getClass();
                if (progressKey != null) {
                    Long id = progressKey.n;
                    return holder.postRepository.listLiveData(id);
                } else {
                    return null;
                }
            case 2:
                LabelFlag labelFlag = (LabelFlag) input;
                holder.getClass();

                androidx.lifecycle.MutableLiveData liveData;
                PostRepository repository = holder.postRepository;

                String label = labelFlag.label;

                if (!labelFlag.enabled) {
                    repository.getClass();
                    Uri uri = Uri.parse(label);
                    String postId = uri.getQueryParameter("id");

                    liveData = repository.liveDataForKey(postId);
                } else {
                    repository.getClass();
                    Uri uri = Uri.parse(label);
                    String postId = uri.getQueryParameter("id");

                    // When enabled, an online-count request is also queued with the auth token,
                    // and its callback is handed the same LiveData that this call returns.
                    String authToken = repository.tokenHelper.getToken();

                    liveData = repository.liveDataForKey(postId);

                    repository.youMakerApi.getLiveOnlineCount(postId, authToken).enqueue(new ValueCallback(liveData));
                }

                return liveData;
            default:
                ProgressKey record2 = (ProgressKey) input;
                if (record2 != null) {
                    PostDao dao = holder.postRepository.postDao;
                    dao.getClass();

                    // One bound parameter: the 1-based index 1 gets record2.n as the post id.
                    androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT comment_count FROM posts WHERE id = ?", 1);
                    statement.bindLong(1, record2.n);

                    // Observes the posts table with inTransaction false, so the LiveData re-runs
                    // the comment_count query whenever posts is invalidated.
                    return dao.database.getInvalidationTracker().createLiveData(new String[]{ "posts" }, false, new PostQueryTask(dao, statement, 2));
                } else {
                    holder.getClass();
                    return null;
                }
        }
    }

}
