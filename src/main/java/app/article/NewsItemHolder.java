/*
 * Caches the views of a news row, its time, video duration, title and thumbnail, found once by id
 * when the holder is built. The adapter and Glide request manager passed in are kept on the
 * holder; nothing in the constructor uses them.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class NewsItemHolder extends RecyclerView.ViewHolder {

    public final ArticleAdapter owner;
    public final com.bumptech.glide.RequestManager requestManager;

    public final TextView time;
    public final TextView duration;
    public final TextView title;
    public final ImageView thumbnail;

    public NewsItemHolder(ArticleAdapter owner, View view, com.bumptech.glide.RequestManager requestManager) {
        super(view);

        this.owner = owner;
        this.requestManager = requestManager;

        this.time = view.findViewById(R.id.news_time);
        this.duration = view.findViewById(R.id.video_duration);
        this.title = view.findViewById(R.id.news_title);
        this.thumbnail = view.findViewById(R.id.thumbnail);
    }

}
