package app.article;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.feed.items.PostItem;

/**
 * Tap on an embedded YouTube row: opens the video in the YouTube app when it is installed, else
 * in the browser.
 */
public final class YouTubeClickListener implements View.OnClickListener {
    public final YouTubeHolder holder;
    public final PostItem post;

    public YouTubeClickListener(YouTubeHolder holder, PostItem post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        String videoId = post.getVideoId();
        String url = !TextUtils.isEmpty(videoId)
                ? "https://www.youtube.com/watch?v=" + videoId
                : post.getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.google.android.youtube");
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException noApp) {
            intent.setPackage(null);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // Nothing on the device can open the link; the tap does nothing.
            }
        }
    }
}
