/*
 * Receives a comment-count reply for one post and writes the count into the stored post row. The
 * write is queued on the repository's I/O executor, so the DAO call does not run on Retrofit's
 * callback thread. Failed calls, error responses and null bodies leave the stored count unchanged.
 */
package app.data;

import app.comments.CommentCountResponse;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;

public final class CommentCountCallback implements retrofit2.Callback {

    public final PostRepository repository;
    public final long postId2;

    public CommentCountCallback(PostRepository repository, long postId) {
        this.repository = repository;
        this.postId2 = postId;
    }

    @Override
    public void onResponse(Call call, Response response) {
        CommentCountResponse b = (CommentCountResponse) response.body();
        if (response.isSuccessful() && b != null) {
            Executor executor = this.repository.ioExecutor;
            long j = this.postId2;
            executor.execute(() -> this.repository.postDao.updateCommentCount(b.count, j));
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        /* Empty body */
    }
}
