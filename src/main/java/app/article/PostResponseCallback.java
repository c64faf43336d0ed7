/*
 * Fetches a post's video data for a list row through Retrofit: the response body is parsed into
 * the item, and if that yields a URL the row update is posted to the adapter's handler. The model
 * must be a SimplePostModel, since it is cast without a check. Failures are ignored, leaving the
 * row as it was.
 */
package app.article;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.PostItem;

import com.lorlevex.news.common.SimplePostModel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PostResponseCallback implements Callback {
    public final ArticleAdapter controller;
    public final PostItem model;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onResponse(Call call, Response response) {
        ArticleAdapter controller = this.controller;
        PostItem model = this.model;

        SimplePostModel post;
        boolean successful = response.isSuccessful();

        ResponseBody responseBody = (ResponseBody) response.body();
        if (successful || responseBody != null) {
            try {
                // parseVideoUrls fills the post from the body text; if post.url is still null
                // afterwards, nothing is posted.
                ArticleAdapter.parseVideoUrls(controller, responseBody.string(), post = (SimplePostModel) model);
                if (post.url == null) {
                    return;
                }

                // The holder may have been recycled or removed while the call ran, so -1 skips the
                // update; posting to the handler moves the UI work onto the handler's thread.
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
