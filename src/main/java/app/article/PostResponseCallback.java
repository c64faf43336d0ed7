package app.article;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.PostItem;
import app.network.ApiCallback;

import com.lorlevex.news.common.SimplePostModel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches a post's video details for a bound row and, once a play URL is known, posts a
 * PostReadyRunnable through the adapter's handler.
 */
public final class PostResponseCallback implements ApiCallback {
    public final ArticleAdapter controller;
    public final PostItem model;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onResponse(Call call, Response response) {
        ArticleAdapter controller = this.controller;
        PostItem model = this.model;

        SimplePostModel post;
        boolean successful;
        // If this check throws, the response is dropped without touching the post.
        try {
            successful = response.a();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        ResponseBody responseBody = (ResponseBody) response.b;
        if (successful || responseBody != null) {
            try {
                // The model is read as a SimplePostModel and filled in place by parseVideoUrls.
                ArticleAdapter.parseVideoUrls(controller, responseBody.string(), post = (SimplePostModel) model);
                if (post.playUrl == null) {
                    return;
                }

                // A position of -1 means the holder is no longer bound, so nothing is posted.
                if (holder.getAbsoluteAdapterPosition() != -1) {
                    controller.handler.post(new PostReadyRunnable(this));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
    }

    public PostResponseCallback(ArticleAdapter controller, PostItem model, RecyclerView.ViewHolder holder) {
        this.controller = controller;
        this.model = model;
        this.holder = holder;
    }
}
