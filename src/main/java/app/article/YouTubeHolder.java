package app.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

import app.feed.items.PostItem;

/**
 * Row of an embedded YouTube video (type 53): the video's thumbnail with a play icon. A tap opens
 * the video (YouTubeClickListener).
 */
public final class YouTubeHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter controller;
    public final ImageView thumbnail;
    public final ImageView playIcon;

    public YouTubeHolder(ArticleAdapter controller, View itemView) {
        super(itemView);
        this.controller = controller;
        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        this.playIcon = itemView.findViewById(R.id.icon_play);
    }

    /** Shows the thumbnail the body parser gave the row (img.youtube.com/vi/ID/0.jpg). */
    public void bind(PostItem post) {
        String image = post.getRegion();
        if (TextUtils.isEmpty(image)) {
            thumbnail.setImageDrawable(null);
        } else {
            controller.requestManager.load(image).into(thumbnail);
        }
    }
}
