/*
 * Shows a video row in the article list. It reuses the VideoViewHolder player setup with the
 * adapter's click handler and turns on the player's built-in controls. bindVideo adds a cover
 * image and an optional duration label on top of the base binding.
 */
package app.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.items.PostItem;
import app.video.ui.VideoViewHolder;

import com.bumptech.glide.RequestBuilder;
import com.lorlevex.epochtv.R;

public final class VideoPlayerHolder extends VideoViewHolder {
    public final ArticleAdapter controller;
    public final TextView titleView;

    public VideoPlayerHolder(ArticleAdapter controller, View itemView) {
        super(itemView, controller.clickHandler);
        this.controller = controller;
        this.titleView = itemView.findViewById(R.id.news_title);
        playerView.setUseController(true);
    }

    public final void bindVideo(PostItem item) {
        ArticleAdapter controller = this.controller;
        int lastPosition = controller.lastPosition;
        int currentPosition = controller.currentPosition;
        // The adapter's lastPosition and currentPosition are read at bind time, so they must be
        // updated before rebinding for the base class to see new values.
        super.bind(item, lastPosition, currentPosition, false, false);
        String content = item.getContent();
        // getContent supplies the cover image URL, and the launch screen drawable shows while it
        // loads.
        RequestBuilder coverBuilder = (RequestBuilder) controller.requestManager.load(content).placeholder(R.drawable.launch_screen);
        ImageView target = this.thumbnail;
        coverBuilder.into(target);
        TextView durationView = this.durationView;
        // An empty or null slug hides the duration label, so a recycled row does not show a stale
        // duration.
        if (TextUtils.isEmpty(item.getSlug())) {
            durationView.setVisibility(View.GONE);
        } else {
            durationView.setText(item.getSlug());
            durationView.setVisibility(View.VISIBLE);
        }
    }
}
