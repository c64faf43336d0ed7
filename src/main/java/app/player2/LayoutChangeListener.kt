package app.player2

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.alsavio.custom.CustomPlayerView
import com.alsavio.custom.VideoActivity

/**
 * Mode decides how target and container are cast back: 0 means an activity and its player view.
 */
class LayoutChangeListener private constructor(
    private val mode: Int,
    private val target: KeyEvent.Callback,
    private val container: ViewGroup
) : View.OnLayoutChangeListener {

    constructor(activity: VideoActivity, view: CustomPlayerView) : this(0, activity, view)

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (mode) {
            // One-shot listener: updates the activity once the player view has been laid out.
            0 -> {
                view.removeOnLayoutChangeListener(this)
                VideoActivity.updatePictureInPictureParams(target as VideoActivity, container as CustomPlayerView)
            }
        }
    }
}
