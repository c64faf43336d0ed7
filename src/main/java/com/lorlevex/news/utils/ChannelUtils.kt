package com.lorlevex.news.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import app.player.IntSetting
import app.player.PlayerViewModel
import app.ui.PlayerFeedListener

/**
 * The inline-video list helpers under the names the channel page calls them; the work is done by
 * [VideoPlaybackUtils], which the other feeds use.
 */
object ChannelUtils {

    /** 0 for a YouTube link, 2 for Vimeo, 1 for any other (a file or stream the player plays). */
    @JvmStatic
    fun getVideoType(url: String): Int = VideoPlaybackUtils.detectVideoSource(url)

    /** Rebinds the row at the adapter's playing position, or pauses and redraws it. */
    @JvmStatic
    fun refreshItem(rv: RecyclerView, adapter: IntSetting, vm: PlayerViewModel?, refresh: Boolean) =
        VideoPlaybackUtils.refreshItem(rv, adapter, vm, refresh)

    /** Adds the attach, detach and scroll listeners that drive inline playback of the list. */
    @JvmStatic
    fun setupList(rv: RecyclerView, listener: PlayerFeedListener) = VideoPlaybackUtils.setupList(rv, listener)

    /** The lifecycle observer that pauses and resumes the list's player with the screen. */
    @JvmStatic
    fun getVideoContainerObserver(): DefaultLifecycleObserver = VideoPlaybackUtils.createObserver()
}
