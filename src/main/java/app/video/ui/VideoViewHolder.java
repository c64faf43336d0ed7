/*
 * RecyclerView holder for a feed video cell that switches between a thumbnail overlay and a live
 * StyledPlayerView, which it gets through the host PlayerFeedListener. bind records the item and
 * flags, shows either the player or the thumbnail, and then resumes or detaches playback depending
 * on whether this cell is at the active position and visible enough. While it listens to the
 * player, onPlaybackStateChanged hides or restores the overlay, wires the subtitle buttons and
 * updates keep-screen-on. The host's onPlayRequested and attachPlayerView decide playback; the
 * holder's own versions of those methods do nothing.
 */
package app.video.ui;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.PostItem;
import app.player.PlayerPrefs;
import app.ui.PlayerFeedListener;

import com.alsavio.custom.SimplePlayerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.VideoPlaybackUtils;

public abstract class VideoViewHolder extends RecyclerView.ViewHolder implements PlayerFeedListener, Player.Listener {
    public final ImageView thumbnail;
    public final ImageView playIcon;
    public final StyledPlayerView playerView;
    public final PlayerFeedListener host;
    public final ProgressBar loadingView;
    /**
     * This is null when the layout has no video_duration view, and every use checks for that.
     */
    public final TextView durationView;

    /**
     * Set by bind and read later by refreshPlayback and onResumeVideo; onResumeVideo calls
     * getCreatedAt on it when requiresText is true.
     */
    public PostItem currentItem;
    /**
     * When false, onResumeVideo returns at once, so this cell never starts playback.
     */
    public boolean playbackEnabled = true;
    /**
     * When true, onResumeVideo also requires a non-empty createdAt on the item before it plays.
     */
    public boolean requiresText;

    public VideoViewHolder(View view, PlayerFeedListener host) {
        super(view);
        this.thumbnail = view.findViewById(R.id.thumbnail);
        this.playIcon = view.findViewById(R.id.icon_play);
        this.playerView = view.findViewById(R.id.video_player_view);
        this.durationView = view.findViewById(R.id.video_duration);

        // Only SimplePlayerView layouts get volume wiring. The up button's listener mutes and the
        // off button's listener unmutes, and each then swaps to the other button.
        if (playerView instanceof SimplePlayerView) {
            AppCompatImageButton volumeUpButton = playerView.findViewById(R.id.volumeUpButton);
            AppCompatImageButton volumeOffButton = playerView.findViewById(R.id.volumeOffButton);
            volumeUpButton.setOnClickListener(new VolumeClickListener(this, view, volumeUpButton, volumeOffButton, 0));
            volumeOffButton.setOnClickListener(new VolumeClickListener(this, view, volumeOffButton, volumeUpButton, 1));
        }
        // The stock controller is turned off; the cell drives its own overlay and buttons.
        playerView.setUseController(false);

        this.loadingView = view.findViewById(R.id.loadingProgressbar);
        this.host = host;
    }

    /**
     * position is the adapter position this item was bound for, and currentPosition is the
     * position the feed treats as active.
     */
    public final void bind(PostItem item, int position, int currentPosition, boolean isPlaybackEnabled, boolean needsText) {
        playbackEnabled = isPlaybackEnabled;
        currentItem = item;
        requiresText = needsText;

        // The player is shown only if the holder still sits at the bound position, the host
        // accepts the play request and the host allows the player. Any failed check takes the
        // thumbnail path. Short-circuiting means onPlayRequested is not called when the positions
        // differ.
        if (position == getAbsoluteAdapterPosition()
            && host.onPlayRequested(currentItem, needsText)
            && host.canShowPlayer()) {
            host.attachPlayerView(playerView);
            thumbnail.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            if (durationView != null) {
                durationView.setVisibility(View.GONE);
            }
        } else {
            // Unregisters from any player left on the view, so a recycled holder stops receiving
            // that player's events.
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().removeListener(this);
            }
            showThumbnail();
        }

        // The spinner is reset on every bind, whichever branch ran above.
        loadingView.setVisibility(View.GONE);
        // A new click action is made on each bind, so a tap uses this bind's item and needsText
        // rather than a recycled holder's.
        thumbnail.setOnClickListener(new ThumbnailClickAction(this, item, needsText));

        // The active cell resumes when the host allows the player; every other cell detaches the
        // player through refreshPlayback.
        if (getAbsoluteAdapterPosition() == currentPosition && host.canShowPlayer()) {
            onResumeVideo();
        } else {
            refreshPlayback();
        }
    }

    @Override
    public final void refreshPlayback() {
        // Detaches the player from this cell. It stops listening, pauses the player if the host
        // accepts the current item, clears the view's player and shows the thumbnail.
        Player player = playerView.getPlayer();
        if (player != null) {
            player.removeListener(this);
        }
        if (host.onPlayRequested(currentItem, requiresText) && player != null) {
            player.pause();
        }

        // Afterwards getPlayer on this view returns null, so onPlaybackStateChanged and
        // updateKeepScreenOn take their no-player paths.
        playerView.setPlayer(null);
        showThumbnail();
    }

    public final void showThumbnail() {
        // The thumbnail state never keeps the screen on.
        playerView.setKeepScreenOn(false);
        thumbnail.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);

        TextView durationView = this.durationView;
        // Empty duration text leaves the label at its current visibility rather than showing it.
        if (durationView != null && !TextUtils.isEmpty(durationView.getText().toString())) {
            durationView.setVisibility(View.VISIBLE);
        }

        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final boolean canShowPlayer() {
        // Share of the player area that is currently visible on screen
        float visibility = 0f;
        // A holder that is not attached to a parent counts as zero percent visible.
        ViewParent viewParent = itemView.getParent();
        if (viewParent != null) {
            StyledPlayerView playerView = this.playerView;
            Rect drawingRect = new Rect();
            playerView.getDrawingRect(drawingRect);
            // The full area comes from the drawing rect and is compared below with the on-screen
            // part from getGlobalVisibleRect.
            int playerArea = drawingRect.width() * drawingRect.height();
            Rect attachedRect = new Rect();
            // The playerArea > 0 check avoids dividing by zero for a view not yet laid out. For
            // example, a 1000x500 view with 1000x200 on screen gives 0.4.
            if (playerView.getGlobalVisibleRect(attachedRect, new Point()) && playerArea > 0) {
                visibility = (float)(attachedRect.height() * attachedRect.width()) / playerArea;
            }
        }
        // More than 36 percent must be visible and the host must also agree; exactly 0.36 fails,
        // and the 0.4 example passes.
        return visibility > 0.36 && host.canShowPlayer();
    }

    @Override
    public final void onResumeVideo() {
        // && binds tighter than ||, so this returns when playback is disabled, or when text is
        // required and createdAt is empty.
        if (!playbackEnabled || requiresText && TextUtils.isEmpty(currentItem.getCreatedAt())) {
            return;
        }
        host.attachPlayerView(playerView);
        Player player = playerView.getPlayer();

        // Volume is taken from the stored preference and speed is reset to normal. The listener is
        // removed before it is added, so it stays registered only once.
        if (player != null) {
            PlayerPrefs settings = PlayerPrefs.getInstance(itemView.getContext());
            player.setVolume(settings.progress);
            player.setPlaybackSpeed(1.0f);
            player.removeListener(this);
            player.addListener(this);
        }

        // If the host rejects the play request, the thumbnail stays up with the spinner on.
        // Otherwise the current state is fed through onPlaybackStateChanged to sync the overlay,
        // because a player that is already ready reports no new change.
        if (!host.onPlayRequested(currentItem, requiresText)) {
            showThumbnail();
            loadingView.setVisibility(View.VISIBLE);
        } else if (player != null) {
            onPlaybackStateChanged(player.getPlaybackState());
        }

        // The host is notified in both cases, after the overlay has been set.
        host.onVideoHolderAttached(this);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        Player player = playerView.getPlayer();
        // Without a player, every state falls back to the thumbnail.
        if (player == null) {
            showThumbnail();
            return;
        }

        // STATE_BUFFERING has no case, so the overlay keeps whatever it last showed.
        switch (state) {
            case Player.STATE_IDLE:
                showThumbnail();
                break;
            case Player.STATE_READY:
                thumbnail.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                if (durationView != null) {
                    durationView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);

                // Subtitle wiring runs on every READY state, so the buttons follow the player's
                // current tracks and the stored preference.
                Player innerPlayer = playerView.getPlayer();
                if (innerPlayer != null) {
                    AppCompatImageButton subOnButton = playerView.findViewById(R.id.subtitleOnButton);
                    AppCompatImageButton subOffButton = playerView.findViewById(R.id.subtitleOffButton);
                    // Layouts that lack either subtitle button skip subtitle handling entirely.
                    if (subOnButton != null && subOffButton != null) {
                        PlayerPrefs prefs = PlayerPrefs.getInstance(itemView.getContext());
                        String language = VideoPlaybackUtils.findSubtitleLanguage(innerPlayer, true);

                        // Subtitles turn on only when the user wants them and the player offers a
                        // language. Otherwise the off button shows, and the language is cleared
                        // only if the user turned subtitles off, so a wanted but unavailable
                        // subtitle keeps the user's preference.
                        if (prefs.userWantsSubtitle && !TextUtils.isEmpty(language)) {
                            innerPlayer.setTrackSelectionParameters(innerPlayer.getTrackSelectionParameters().buildUpon()
                                    .setPreferredTextLanguage(language)
                                    .build());
                            subOnButton.setVisibility(View.VISIBLE);
                            subOffButton.setVisibility(View.GONE);
                        } else {
                            if (!prefs.userWantsSubtitle) {
                                innerPlayer.setTrackSelectionParameters(innerPlayer.getTrackSelectionParameters().buildUpon()
                                        .setPreferredTextLanguage(null)
                                        .build());
                            }
                            subOnButton.setVisibility(View.GONE);
                            subOffButton.setVisibility(View.VISIBLE);
                        }

                        // When a language exists, the on button turns subtitles off and the off
                        // button turns them on for that language. When none exists, both buttons
                        // only show the no-captions toast.
                        if (!TextUtils.isEmpty(language)) {
                            subOnButton.setOnClickListener(new MultiClickListener(0, innerPlayer, prefs, subOnButton, subOffButton));
                            subOffButton.setOnClickListener(new LanguageClickListener(innerPlayer, language, prefs, subOnButton, subOffButton));
                        } else {
                            subOnButton.setOnClickListener(new NoCaptionsClickListener(this, 0));
                            subOffButton.setOnClickListener(new NoCaptionsClickListener(this, 1));
                        }
                    }
                }
                break;
            case Player.STATE_ENDED:
                showThumbnail();
                break;
        }
        // This runs after every state, including the ones the switch does not handle.
        updateKeepScreenOn();
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        updateKeepScreenOn();
    }

    public final void updateKeepScreenOn() {
        Player player = playerView.getPlayer();
        Activity activity = null;
        // The window is reached through a Fragment host or an Activity host; for any other host
        // type, or with no player, keep-screen-on is left as it is.
        if (host instanceof Fragment) {
            activity = ((Fragment) host).getActivity();
        } else if (host instanceof Activity) {
            activity = (Activity) host;
        }

        if (activity != null && activity.getWindow() != null && player != null) {
            // The screen stays on only while the player is neither idle nor ended and is set to
            // play; for example, paused in READY gives false.
            boolean keepScreenOn = player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlayWhenReady();
            playerView.setKeepScreenOn(keepScreenOn);
        }
    }

    /**
     * The PlayerFeedListener methods from here on are empty or return false in the holder itself;
     * the real work goes through host.
     */
    @Override
    public final void onVideoHolderAttached(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onVideoClicked(VideoViewHolder holder) {
    }

    @Override
    public final boolean onPlayRequested(PostItem item, boolean needsText) {
        return false;
    }

    @Override
    public final void attachPlayerView(StyledPlayerView view) {
    }

    @Override
    public final void setActive(boolean enabled) {
    }
}
