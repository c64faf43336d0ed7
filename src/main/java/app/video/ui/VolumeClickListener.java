/*
 * Mute and unmute handler for the volume buttons of a video cell. Mode 0 sets the player volume to
 * 0 and any other mode sets it to 1. Both save that value as PlayerPrefs.progress, which
 * onResumeVideo later applies to the player. In either mode the clicked button hides and its pair
 * shows.
 */
package app.video.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.player.PlayerPrefs;

public final class VolumeClickListener implements View.OnClickListener {
    public final VideoViewHolder holder;
    public final View container;
    public final AppCompatImageButton primaryButton;
    public final AppCompatImageButton secondaryButton;
    public final int mode;
    public VolumeClickListener(VideoViewHolder parent, View ctn, AppCompatImageButton btnA,
                        AppCompatImageButton btnB, int mode) {
        this.holder = parent; this.container = ctn; this.primaryButton = btnA; this.secondaryButton = btnB; this.mode = mode;
    }
    @Override public final void onClick(View v) {
        switch (mode) {
            case 0: {
                StyledPlayerView p = holder.playerView;
                // With no player attached, the saved volume is left unchanged, but the buttons
                // still swap.
                if (p.getPlayer() != null) {
                    p.getPlayer().setVolume(0f);
                    PlayerPrefs.getInstance(container.getContext()).progress = 0f;
                }
                // primaryButton is the clicked button and secondaryButton is its pair, as wired in
                // the VideoViewHolder constructor.
                primaryButton.setVisibility(View.GONE); secondaryButton.setVisibility(View.VISIBLE);
            } break;
            default: {
                StyledPlayerView p = holder.playerView;
                if (p.getPlayer() != null) {
                    p.getPlayer().setVolume(1f);
                    PlayerPrefs.getInstance(container.getContext()).progress = 1f;
                }
                primaryButton.setVisibility(View.GONE); secondaryButton.setVisibility(View.VISIBLE);
            } break;
        }
    }
}
