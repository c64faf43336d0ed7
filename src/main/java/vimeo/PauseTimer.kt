package vimeo

import android.os.Handler
import android.os.Looper
import com.ntd.news.vimeoplayer.view.VimeoPlayerView

/**
 * Resumes a paused Vimeo video after a delay: [scheduleResume] replaces any pending resume, so
 * only the last pause counts.
 */
class PauseTimer(private val player: VimeoPlayerView) {

    private val handler = Handler(Looper.getMainLooper())
    private val resume = Runnable {
        player.webView.evaluateJavascript("javascript:playVideo()", ScriptCallback(player.webView, 5))
    }

    fun scheduleResume(delayMillis: Long) {
        handler.removeCallbacks(resume)
        handler.postDelayed(resume, delayMillis)
    }

    /** Drops a pending resume. */
    fun cancel() {
        handler.removeCallbacks(resume)
    }
}
