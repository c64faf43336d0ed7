package app.data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a request that stores what it gets, then tells the listener (null on failure).
 * Kind 0: the notification list, stored in notifications (NotificationSyncTask 2). Kind 2: one
 * post's details, stored on the post with its categories (NotificationSyncTask 5).
 */
public final class PostDetailsCallback implements Callback {

    public final PostRepository repository;
    public final ResultCallback listener;
    public final int kind;

    public PostDetailsCallback(PostRepository repository, ResultCallback listener, int kind) {
        this.repository = repository;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object body = response.body();
        if (response.isSuccessful() && body != null) {
            repository.ioExecutor.execute(new NotificationSyncTask(kind == 0 ? 2 : 5, this, body));
            if (listener != null) {
                listener.onResult(body);
            }
        } else if (listener != null) {
            listener.onResult(null);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.printStackTrace();
        if (listener != null) {
            listener.onResult(null);
        }
    }
}
