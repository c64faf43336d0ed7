/*
 * Hosts a video screen that drives one shared ExoPlayer kept in PlayerState, moving its output
 * between a normal and a fullscreen CustomPlayerView while changing orientation, system bars and
 * the action bar. setPlayer must run before setActiveView can attach anything, since views are
 * given PlayerState.player. A media session wraps the player, and the app-op and feature checks
 * gate picture-in-picture, whose parameters follow the active view's size. Lifecycle callbacks
 * hand playback to AudioPlayerService when the activity stops with an item loaded and take it back
 * on start. A connected cast session changes how playback resumes, and loadCastMedia sends the
 * current item and position to the receiver.
 */
package com.alsavio.custom

import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.util.Rational
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.images.WebImage
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorlevex.epochtv.R
import app.download.ui.DownloadInfo
import app.download.ui.DownloadViewModel
import app.player2.CastSessionListener
import app.player2.ExoMetadataProvider
import app.player2.ExpandControlsAction
import app.player2.LayoutChangeListener
import app.player2.PlayerCallback
import app.player2.PlayerEventListener
import app.player2.PlayerState
import app.player2.ResultObserver

open class VideoActivity : AppCompatActivity(), PlayerCallback, Player.Listener {

    /**
     * Set in onStop and cleared in onStart, so onPictureInPictureModeChanged can tell that a PiP
     * window was closed while the activity is stopped.
     */
    private var inBackground = false
    private var castContext: CastContext? = null
    /**
     * The current cast session, read in onCreate; while it is connected, resumePlayback and
     * onUserLeaveHint take their cast paths, and loadCastMedia loads onto its remote client.
     */
    var playerHolder: CastSession? = null
    var pendingCallback: DownloadInfo? = null
        private set

    /**
     * Lazy, so the ViewModel is looked up only on first use, once the activity exists.
     */
    private val viewModel: DownloadViewModel by lazy { ViewModelProvider(this).get(DownloadViewModel::class.java) }
    private val sessionListener = CastSessionListener(this, 1)

    /**
     * Null means nothing is loaded; resumePlayback, resumeFromCast, onUserLeaveHint and onStop all
     * check it before acting.
     */
    var currentItem: MediaItem? = null
        private set
    var player: ExoPlayer? = null
        private set
    @JvmField
    var defaultView: CustomPlayerView? = null
    @JvmField
    var fullscreenView: CustomPlayerView? = null

    /**
     * The view the player currently renders into; when null, getCurrentView falls back to
     * defaultView.
     */
    private var activeView: CustomPlayerView? = null

    /**
     * Captured by enterFullscreen below API 30 and written back by onPlaybackReady; if the restore
     * runs before any fullscreen entry, the value written is 0.
     */
    private var savedUiVisibility = 0
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Mirrors the player's playWhenReady through onPlayWhenReadyChanged and gates entering PiP in
     * onUserLeaveHint.
     */
    private var playWhenReady = false
    /**
     * Kept so a repeated resumePlayback removes the previous listener first, leaving at most one
     * registered by this path.
     */
    private var castEventListener: PlayerEventListener? = null

    /**
     * Leaves fullscreen, reversing enterFullscreen: requesting portrait and then unspecified
     * rotates the screen back to portrait and then returns the orientation to the system.
     */
    override fun onPlaybackReady() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // API 30 and later use the insets controller; older versions use window flags plus
        // systemUiVisibility.
        if (SDK_INT >= 30) {
            window?.let { it.setDecorFitsSystemWindows(true) }
            window?.insetsController?.let { controller ->
                controller.show(WindowInsets.Type.systemBars())
            }
        } else {
            @Suppress("DEPRECATION")
            window?.let { w ->
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                w.decorView.systemUiVisibility = savedUiVisibility
            }
        }

        supportActionBar?.show()
        // Only with a shared player: the surface moves from the fullscreen view back to the
        // default one, which is hidden and then made active so PiP parameters follow its bounds.
        PlayerState.player?.let { p ->
            StyledPlayerView.switchTargetView(p, fullscreenView, defaultView)
            fullscreenView?.visibility = View.GONE
            setActiveView(defaultView)
        }
    }

    fun enterFullscreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        if (SDK_INT >= 30) {
            window?.let { it.setDecorFitsSystemWindows(false) }
            window?.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.systemBars())
                // Swiping shows the bars briefly; they then hide again without leaving immersive
                // mode.
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window?.let { w ->
                savedUiVisibility = w.decorView.windowSystemUiVisibility
                w.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE)
                w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }

        supportActionBar?.hide()
        PlayerState.player?.let { p ->
            fullscreenView?.visibility = View.VISIBLE
            StyledPlayerView.switchTargetView(p, defaultView, fullscreenView)
            setActiveView(fullscreenView)
        }
    }

    open fun onFullscreenEntered() {}

    /**
     * Called when a cast session connects: the options menu (cast and download actions) is
     * rebuilt for the new session state.
     */
    fun refreshControls() {
        invalidateOptionsMenu()
    }
    open fun onFullscreenExited() {}

    fun getCurrentView(): CustomPlayerView? = activeView ?: defaultView

    /**
     * Dismisses only a fragment found under the tag that is a BottomSheetDialogFragment; anything
     * else under that tag is left open.
     */
    protected fun dismissDialogFragment(tag: String) {
        supportFragmentManager.findFragmentByTag(tag)?.let { fragment ->
            (fragment as? BottomSheetDialogFragment)?.dismiss()
        }
    }

    /**
     * True only on API 26 or later when the picture-in-picture app op is allowed for this uid and
     * package and the device has the PiP feature; API 29 and later use unsafeCheckOpNoThrow in
     * place of the deprecated checkOpNoThrow.
     */
    protected fun isPipSupported(): Boolean {
        if (SDK_INT < Build.VERSION_CODES.O) return false
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val prestigedMode = if (SDK_INT >= 29) {
            appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, applicationInfo.uid, packageName
            ) == AppOpsManager.MODE_ALLOWED
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, applicationInfo.uid, packageName
            ) == AppOpsManager.MODE_ALLOWED
        }
        return prestigedMode && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    /**
     * Publishes the item to the view model before recording it as currentItem, which enables the
     * resume, PiP and background-service paths.
     */
    fun setMediaItem(item: MediaItem?) {
        viewModel.mediaItemSource.value.value = item
        viewModel.progress = -2
        currentItem = item
    }

    /**
     * With a connected cast session, a fresh PlayerEventListener is attached and play is called,
     * and the local seek logic is skipped; otherwise an ended or live item first seeks to its
     * default position, so play starts again instead of sitting at the end.
     */
    fun resumePlayback() {
        if (currentItem == null) return
        playerHolder?.takeIf { it.isConnected }?.let {
            val exoPlayer = PlayerState.player ?: return
            castEventListener?.let { exoPlayer.removeListener(it) }
            castEventListener = PlayerEventListener(exoPlayer, this).also { exoPlayer.addListener(it) }
            exoPlayer.play()
            return
        }
        PlayerState.player?.let { p ->
            if (p.playbackState == Player.STATE_ENDED || p.isCurrentMediaItemLive) {
                p.seekToDefaultPosition()
            }
            p.play()
        }
    }

    /**
     * Called while a cast session ends: local playback of the current item resumes at the position
     * the receiver has reached.
     */
    fun resumeFromCast(session: CastSession) {
        // Without a remote media client there is no position to resume from, so nothing happens.
        val position = session.remoteMediaClient?.approximateStreamPosition ?: return
        if (currentItem == null) return
        PlayerState.player?.let {
            it.seekTo(position)
            it.play()
        }
    }

    open fun setCastCallback(callback: DownloadInfo?) {
        pendingCallback = callback
    }

    /**
     * If the view is already laid out, PiP parameters are built now from its size; otherwise a
     * LayoutChangeListener defers that until layout gives it real dimensions, avoiding a ratio
     * built from a zero-sized view.
     */
    fun setActiveView(view: CustomPlayerView?) {
        view?.let {
            if (isPipSupported()) {
                if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                    updatePictureInPictureParams(this, it)
                } else {
                    it.addOnLayoutChangeListener(LayoutChangeListener(this, it))
                }
            }
            it.setPlayer(PlayerState.player)
        }
        // Passing null clears activeView, so getCurrentView falls back to defaultView.
        activeView = view
    }

    /**
     * Registers this activity as a listener, wraps the player in a MediaSessionCompat via
     * MediaSessionConnector, then attaches it to the current view; a failure while building the
     * session is only printed, and the view still gets the player. Null skips all of that and just
     * clears both references.
     */
    fun setPlayer(a: ExoPlayer?) {
        a?.let {
            it.addListener(this)
            try {
                val session = MediaSessionCompat(this, "VideoActivity")
                mediaSession = session
                val connector = MediaSessionConnector(session)
                connector.setPlayer(it)
                connector.setMediaMetadataProvider(ExoMetadataProvider(it, 0))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            getCurrentView()?.setPlayer(it)
        }
        PlayerState.player = a
        player = a
    }

    companion object {

        @JvmStatic
        fun updatePictureInPictureParams(activity: VideoActivity, view: StyledPlayerView) {
            val aspectRatio = Rational(view.width, view.height)
            val bounds = Rect().also { view.getGlobalVisibleRect(it) }
            val params = PictureInPictureParams.Builder().apply {
                if (aspectRatio.toFloat() > 0.42f && aspectRatio.toFloat() < 2.39f) {
                    setAspectRatio(aspectRatio)
                }
            }.setSourceRectHint(bounds).build()
            activity.setPictureInPictureParams(params)
        }

        @JvmStatic
        fun loadCastMedia(activity: VideoActivity) {
            activity.playerHolder?.remoteMediaClient?.let { holder ->
                holder.registerCallback(ExpandControlsAction(activity, holder))

                val item = activity.currentItem
                val metadata = item?.mediaMetadata

                val mediaInfo = if (item != null && metadata != null) {
                    MediaInfo.Builder(item.localConfiguration?.uri?.toString() ?: "")
                        .setContentType("video/mp4")
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setMetadata(MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
                            putString(MediaMetadata.KEY_SUBTITLE, "${metadata.artist}")
                            putString(MediaMetadata.KEY_TITLE, "${metadata.title}")
                            addImage(WebImage(Uri.parse("${metadata.artworkUri}")))
                        })
                        .setStreamDuration(PlayerState.player!!.duration.takeIf { it != C.TIME_UNSET } ?: MediaInfo.UNKNOWN_DURATION)
                        .build()
                } else null

                val request = MediaLoadRequestData.Builder().apply {
                    mediaInfo?.let { setMediaInfo(it) }
                    setAutoplay(true)
                    setCurrentTime(PlayerState.player?.currentPosition ?: C.TIME_UNSET)
                    setPlaybackRate(1.0)
                    setCredentials("user-credentials")
                    setCredentialsType("atv-user-credentials")
                }.build()

                holder.load(request)
            }
        }
    }

    /**
     * The screen-on flags change only while resumed; onResume applies them again when the activity
     * returns.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        this.playWhenReady = playWhenReady
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            defaultView?.keepScreenOn = playWhenReady
            fullscreenView?.keepScreenOn = playWhenReady
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The player notification opens this activity.
        PlayerState.activityClass = javaClass

        // Notification channels exist only from API 26; creating one whose id already exists
        // leaves the existing channel in place, so doing it on each onCreate is harmless.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val channel = NotificationChannel("CustomPlayer", name, NotificationManager.IMPORTANCE_LOW)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }

        // Cast setup failures are ignored
        try {
            // CastContext can throw, for example without Play services; then castContext stays
            // null and every later cast call on it is skipped.
            castContext = CastContext.getSharedInstance(this)
            playerHolder = castContext?.sessionManager?.currentCastSession
            castContext?.sessionManager?.addSessionManagerListener(sessionListener)
        } catch (e: Exception) {
        }

        // False while this activity is alive; onDestroy sets it back to true on a real finish.
        PlayerState.castEnabled = false
        viewModel.downloadState.observe(this, ResultObserver(this))
    }

    override fun onPictureInPictureModeChanged(inPip: Boolean, config: Configuration) {
        super.onPictureInPictureModeChanged(inPip, config)
        // The controller is hidden in the small PiP window and shown again when the window
        // expands.
        getCurrentView()?.useController = !inPip
        // Leaving PiP while stopped means the PiP window was closed rather than expanded, so
        // playback is paused.
        if (inBackground && !inPip) {
            PlayerState.player?.pause()
        }
    }

    override fun onUserLeaveHint() {
        // PiP only when supported, an item is loaded, playback is meant to run and no cast session
        // is connected; the bottom sheets are dismissed first so they are not shrunk into the PiP
        // window.
        if (isPipSupported() && currentItem != null && playWhenReady && playerHolder?.isConnected != true) {
            dismissDialogFragment("DownloadQualityFragment")
            dismissDialogFragment("DownloadActionsFragment")
            dismissDialogFragment("VideoSettingFragment")
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Idle or ended lets the screen sleep; otherwise the screen stays on only if the
            // player intends to play.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                defaultView?.keepScreenOn = false
                fullscreenView?.keepScreenOn = false
            } else if (PlayerState.player?.playWhenReady == true) {
                defaultView?.keepScreenOn = true
                fullscreenView?.keepScreenOn = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        PlayerState.player?.let { p ->
            if (p.playbackState != Player.STATE_IDLE && p.playbackState != Player.STATE_ENDED) {
                if (p.playWhenReady) {
                    defaultView?.keepScreenOn = true
                    fullscreenView?.keepScreenOn = true
                }
            } else {
                defaultView?.keepScreenOn = false
                fullscreenView?.keepScreenOn = false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        inBackground = false
        mediaSession?.isActive = true
        // Back in the foreground, the activity drives playback itself, so the background service
        // is stopped and the media session reactivated.
        stopService(Intent(this, AudioPlayerService::class.java))
    }

    override fun onStop() {
        super.onStop()
        inBackground = true
        // With an item loaded, AudioPlayerService takes over in the background, and autoPlay false
        // tells onDestroy to keep the player; with none, playback pauses, the session goes
        // inactive, and autoPlay true lets onDestroy release the player.
        if (currentItem != null) {
            PlayerState.autoPlay = false
            val intent = Intent(this, AudioPlayerService::class.java)
            if (SDK_INT >= Build.VERSION_CODES.O)
                // From API 26, a service started from the background has to be started as a
                // foreground service.
                startForegroundService(intent)
            else
                startService(intent)
        } else {
            PlayerState.autoPlay = true
            mediaSession?.isActive = false
            PlayerState.player?.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.removeListener(this)
        mediaSession?.release()
        castContext?.sessionManager?.removeSessionManagerListener(sessionListener)
        // Only a real finish stops the service and releases the player, not a configuration-change recreation.
        if (isFinishing) {
            PlayerState.castEnabled = true
            // autoPlay is true only when the last onStop had no item loaded; otherwise the service
            // keeps using the shared player, so it is neither stopped nor released here.
            if (PlayerState.autoPlay) {
                stopService(Intent(this, AudioPlayerService::class.java))
                PlayerState.player?.release()
                setPlayer(null)
            }
        }
    }
}
