/*
 * Callbacks that a video-carrying feed screen implements, so that list code can attach the player
 * view, ask whether a post may play, and toggle or refresh playback.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.PostItem;
import app.video.ui.VideoViewHolder;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public interface PlayerFeedListener {

  void onResumeVideo();

  void onVideoHolderAttached(RecyclerView.ViewHolder viewHolder);

  void attachPlayerView(StyledPlayerView playerView);

  boolean onPlayRequested(PostItem item, boolean byAuto);

  boolean canShowPlayer();

  void setActive(boolean active);

  void refreshPlayback();

  void onVideoClicked(VideoViewHolder holder);
}
