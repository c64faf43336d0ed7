/*
 * Helpers for inline video in a RecyclerView feed: picking a subtitle language from ExoPlayer
 * tracks, classifying a video url, rebinding one item, wiring list listeners, and an autoplay pass
 * that moves playback to the first visible item able to show a player. The adapter also serves as
 * an IntSetting: getValue holds the playing position and getDefault the earlier position handed to
 * bind, read by refreshItem and autoPlayVisible, which also writes the value. setupList registers
 * the attach, detach and scroll handlers, and createObserver ties a feed owner's active flag to
 * its lifecycle.
 */
package com.lorlevex.news.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.IntSetting;
import app.player.PlayerPrefs;
import app.player.PlayerViewModel;
import app.ui.PlayerFeedListener;
import app.video.ui.VideoViewHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoPlaybackUtils {

    /**
     * Returns the language of a selected, supported text track if one exists; otherwise the first
     * non-empty language among supported text tracks when fallbackToAnyLanguage is true, else
     * null. A null player gives null.
     */
    public static String findSubtitleLanguage(Player player, boolean fallbackToAnyLanguage) {
        if (player == null) return null;

        final List<String> list = new ArrayList<>();
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            // Skips groups that are not text or that the player cannot handle at all.
            if (!group.isSupported()
                    || group.getType() != C.TRACK_TYPE_TEXT) continue;

            for (int i = 0; i < group.length; i++) {
                if (group.isTrackSupported(i)) {
                    final Format f = group.getTrackFormat(i);
                    if (!TextUtils.isEmpty(f.language)) {
                        if (group.isTrackSelected(i)) {
                            // A selected track wins at once, even if other languages were
                            // collected earlier.
                            return f.language; // Currently selected
                        }
                        list.add(f.language);
                    }
                }
            }
        }
        return !list.isEmpty() && fallbackToAnyLanguage ? list.get(0) : null;
    }

    /**
     * Returns 0 for YouTube urls, 2 for Vimeo and 1 for anything else; YouTube is checked first,
     * so a url naming both hosts gives 0. A null url throws NullPointerException.
     */
    public static int detectVideoSource(String url) {
        final boolean isYouTube = url.contains("youtube.com") || url.contains("youtu.be");
        return isYouTube ? 0
                : url.contains("vimeo.com") ? 2 : 1;
    }

    /**
     * Rebinds the item at r's default position. r must also be the list's adapter, since the else
     * branch casts it to RecyclerView.Adapter.
     */
    public static void refreshItem(RecyclerView rv, IntSetting r, PlayerViewModel vm, boolean refresh) {
        final int pos = r.getDefault();
        final RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder holder1 = (VideoViewHolder) holder;
            // The holder is rebound in place with the current value and the stored playbackEnabled
            // preference.
            holder1.bind(holder1.currentItem, r.getDefault(), r.getValue(),
                    PlayerPrefs.getInstance(rv.getContext()).playbackEnabled, refresh);
        } else {
            // Pausing needs both a holder at that position and a view model; with no holder laid
            // out there the pause is skipped, but the adapter is still notified.
            if (holder != null && vm != null) {
                vm.player.pause();
            }
            ((RecyclerView.Adapter) r).notifyItemChanged(pos);
        }
    }

    /**
     * Item animations are turned off before the detach, attach and scroll listeners are added.
     */
    public static void setupList(RecyclerView rv, PlayerFeedListener listener) {
        rv.setItemAnimator(null);
        // ViewDetachHandler removes itself on the first detach and then posts a delayed task, so
        // that handler fires at most once for each setupList call.
        rv.addOnChildAttachStateChangeListener(new ViewDetachHandler(rv, listener));
        rv.addOnChildAttachStateChangeListener(new ViewAttachHandler(rv, listener));
        rv.addOnScrollListener(new AutoPlayScrollListener(listener));
    }

    /**
     * Moves playback to the first visible holder able to show a player, unless the one already
     * playing is still visible and able, in which case only that holder is touched.
     */
    public static void autoPlayVisible(RecyclerView rv, PlayerFeedListener listener, boolean refresh, boolean fullScreen) {
        // Nothing happens while the listener cannot show a player.
        if (!listener.canShowPlayer()) {
            return;
        }
        final RecyclerView.Adapter<?> adapter = rv.getAdapter();
        final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        // Needs an adapter that is an IntSetting and a LinearLayoutManager; without either the
        // pass does nothing.
        if (!(adapter instanceof IntSetting) || !(layoutManager instanceof LinearLayoutManager))
            return;

        final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        final int firstPos = llm.findFirstVisibleItemPosition(), lastPos = llm.findLastVisibleItemPosition();
        final IntSetting intSetting = (IntSetting) adapter;
        final int playingPos = intSetting.getValue();
        final int oldPos = intSetting.getDefault();

        /**
         * Check if currently playing video is still visible
         */
        if (playingPos >= firstPos && playingPos <= lastPos) {
            final RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(playingPos);
            if (holder instanceof VideoViewHolder) {
                final VideoViewHolder holder1 = (VideoViewHolder) holder;
                if (holder1.canShowPlayer()) {
                    final Player player = holder1.playerView.getPlayer();
                    if (player == null) {
                        // A holder with no player yet is bound again from its current item; one
                        // that has a player is only told the player's current playback state.
                        holder1.bind(holder1.currentItem, oldPos, playingPos, refresh, fullScreen);
                    } else {
                        holder1.onPlaybackStateChanged(player.getPlaybackState());
                    }
                    // Returning here leaves the IntSetting value unchanged.
                    return;
                }
            }
        }

        // -1 means no playable item; it stays -1 when no visible holder is a PlayerFeedListener
        // that can show a player.
        int currentPos = -1;
        for (int i = firstPos; i <= lastPos; i++) {
            final RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            // The search accepts any PlayerFeedListener holder, though only a VideoViewHolder is
            // rebound below.
            if (holder instanceof PlayerFeedListener) {
                final PlayerFeedListener listener1 = (PlayerFeedListener) holder;
                if (listener1.canShowPlayer()) {
                    currentPos = i;
                    break;
                }
            }
        }

        // The old item is rebound only when one exists (oldPos is not -1) and it differs from the
        // new choice: with oldPos 2 and currentPos 5, the holder at 2 is rebound here and the
        // holder at 5 below.
        if (oldPos == -1 || oldPos == currentPos)
            ;
        else {
            final RecyclerView.ViewHolder holder1 =
                    rv.findViewHolderForAdapterPosition(oldPos);
            if (holder1 instanceof VideoViewHolder) {
                final VideoViewHolder holder = (VideoViewHolder) holder1;
                holder.bind(holder.currentItem, oldPos, currentPos, refresh, fullScreen);
            }
        }

        // The value is written only when the choice changed, and may become -1 when nothing
        // visible can play.
        if (currentPos != playingPos) {
            intSetting.setValue(currentPos);
            if (currentPos != -1) {
                final RecyclerView.ViewHolder holder1 =
                        rv.findViewHolderForAdapterPosition(currentPos);
                if (holder1 instanceof VideoViewHolder) {
                    final VideoViewHolder holder = (VideoViewHolder) holder1;
                    holder.bind(holder.currentItem, oldPos, currentPos, refresh, fullScreen);
                }
            }
        }
    }

    /**
     * Lets a feed owner show inline video only while it is resumed: on resume it is marked active
     * and, if it can show a player, resumes its video; on pause it is marked inactive, so the
     * scroll and delayed autoplay passes leave it alone.
     */
    public static DefaultLifecycleObserver createObserver() {
        // The observer holds no state, so one instance can serve several owners; owners that are
        // not PlayerFeedListener are ignored.
        return new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                if (owner instanceof PlayerFeedListener) {
                    PlayerFeedListener listener = (PlayerFeedListener) owner;
                    // setActive(true) runs before canShowPlayer is asked, so that check already
                    // sees the owner as active.
                    listener.setActive(true);
                    if (listener.canShowPlayer()) {
                        listener.onResumeVideo();
                    }
                }
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                if (owner instanceof PlayerFeedListener) {
                    ((PlayerFeedListener) owner).setActive(false);
                }
            }
        };
    }
}
