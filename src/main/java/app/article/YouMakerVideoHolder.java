package app.article;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

import app.feed.items.PostItem;

/**
 * Row of an embedded YouMaker video (types 56 and 10056): the thumbnail with a play icon. The play
 * icon shows only once the video's stream URL is known; a tap then opens the stream in a video
 * player.
 */
public final class YouMakerVideoHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter controller;
    public final ImageView thumbnail;
    public final ImageView playIcon;
    public String streamUrl;

    public YouMakerVideoHolder(ArticleAdapter controller, View itemView) {
        super(itemView);
        this.controller = controller;
        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        this.playIcon = itemView.findViewById(R.id.icon_play);
        itemView.setOnClickListener(this::play);
    }

    /** Shows the post's thumbnail and takes its stream URL (null until the player file is read). */
    public void bind(PostItem post) {
        String image = post.getRegion();
        if (TextUtils.isEmpty(image)) {
            thumbnail.setImageDrawable(null);
        } else {
            controller.requestManager.load(image).into(thumbnail);
        }
        streamUrl = post.getVideoUrl();
        playIcon.setVisibility(TextUtils.isEmpty(streamUrl) ? View.INVISIBLE : View.VISIBLE);
    }

    public void play(View view) {
        if (TextUtils.isEmpty(streamUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(streamUrl), streamUrl.contains(".m3u8") ? "application/x-mpegURL" : "video/*");
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No player on the device; the tap does nothing.
        }
    }
}
