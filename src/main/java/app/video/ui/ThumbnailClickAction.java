/*
 * Handles a debounced tap on a video thumbnail. It attaches the holder's player view to the host
 * and asks the host whether playback can start for the item. If not, the loading spinner shows
 * while the holder listens for player events; if so, the whole thumbnail overlay is hidden. The
 * host is told about the click last in both cases.
 */
package app.video.ui;

import android.view.View;

import com.google.android.exoplayer2.Player;

import app.feed.items.PostItem;
import app.feed.items.SafeClickListener;

public final class ThumbnailClickAction extends SafeClickListener {
    public final VideoViewHolder holder; public final PostItem item; public final boolean flag;
    public ThumbnailClickAction(VideoViewHolder h, PostItem i, boolean f) {
        this.holder = h; this.item = i; this.flag = f;
    }
    @Override public final void onSafeClick(View v) {
        holder.host.attachPlayerView(holder.playerView);
        if (!holder.host.onPlayRequested(item, flag)) {
            holder.loadingView.setVisibility(View.VISIBLE);
            Player player = holder.playerView.getPlayer();
            // Removing the holder before adding it keeps it registered only once, so repeated taps
            // do not deliver each player event twice.
            if (player != null) { player.removeListener(holder); player.addListener(holder); }
        } else {
            holder.thumbnail.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            if (holder.durationView != null) holder.durationView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
        }
        holder.host.onVideoClicked(holder);
    }
}
