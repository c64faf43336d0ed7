package app.data;

import android.util.Log;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a video view report (YouMakerApi.reportVideoViewCount, sent when a live article's
 * video is shown). The server only acknowledges it, so the answer is logged and nothing is stored.
 * kind tells the reporting screens apart (5: the article screen).
 */
public final class VideoViewCallback implements Callback<ResponseBody> {
    public final PostRepository repository;
    public final int kind;

    public VideoViewCallback(PostRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (body != null) {
            body.close();
        }
        if (!response.isSuccessful()) {
            Log.w("VideoViewCallback", "kind " + kind + ": view report answered HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.w("VideoViewCallback", "kind " + kind + ": view report failed", t);
    }
}
