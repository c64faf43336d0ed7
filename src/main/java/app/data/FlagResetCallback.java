package app.data;

import app.responses.PostLikeResponse;
import app.counts.PostCount;
import app.responses.PostUnlikeResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

/**
 * busyFlag marks a fetch in progress. It is cleared here on network failure, on an unsuccessful
 * response, and on a null body. On success it is passed to the queued task instead. Type 0 reads a
 * PostLikeResponse and other types read a PostUnlikeResponse.
 */
public final class FlagResetCallback implements retrofit2.Callback {

    public final int type;
    public final PostRepository repository;
    public final AtomicBoolean busyFlag;

    public FlagResetCallback(PostRepository repo, AtomicBoolean flag, int type) {
        this.type = type;
        this.repository = repo;
        this.busyFlag = flag;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (this.type != 0) {
            PostUnlikeResponse resp = (PostUnlikeResponse) response.body();
            if (response.isSuccessful() && resp != null) {
                PostCount info = resp.data;
                if (info != null) {
                    this.repository.ioExecutor.execute(new LikeResultTask(this, info, this.busyFlag));
                    return;
                }
            }
            this.busyFlag.set(false);
            return;
        }
        PostLikeResponse response2 = (PostLikeResponse) response.body();
        if (!response.isSuccessful() || response2 == null) {
            this.busyFlag.set(false);
            return;
        }
        PostCount info2 = response2.data;
        if (info2 != null) {
            this.repository.ioExecutor.execute(new LikeResultTask(this, info2, this.busyFlag));
            return;
        }
        this.busyFlag.set(false);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (this.type != 0) {
            this.busyFlag.set(false);
        } else {
            this.busyFlag.set(false);
        }
    }
}
