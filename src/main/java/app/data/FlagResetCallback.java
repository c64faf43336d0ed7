package app.data;

import app.remote.PrimaryDataResponse;
import app.remote.ResponseData;
import app.remote.SecondaryDataResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

/**
 * busyFlag marks a fetch in progress. It is cleared here on network failure, on an unsuccessful
 * response, and on a null body. On success it is passed to the queued task instead. Type 0 reads a
 * PrimaryDataResponse and other types read a SecondaryDataResponse.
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
            SecondaryDataResponse resp = (SecondaryDataResponse) response.body();
            if (response.isSuccessful() && resp != null) {
                ResponseData info = resp.data;
                if (info != null) {
                    this.repository.ioExecutor.execute(new androidx.emoji2.text.n_2(this, info, this.busyFlag, 11));
                    return;
                }
                return;
            }
            this.busyFlag.set(false);
            return;
        }
        PrimaryDataResponse response2 = (PrimaryDataResponse) response.body();
        if (!response.isSuccessful() || response2 == null) {
            this.busyFlag.set(false);
            return;
        }
        ResponseData info2 = response2.data;
        if (info2 != null) {
            this.repository.ioExecutor.execute(new androidx.emoji2.text.n_2(this, info2, this.busyFlag, 10));
        }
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
