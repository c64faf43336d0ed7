package app.player2

import android.view.View
import com.alsavio.custom.CustomPlayerControlView
import com.google.android.exoplayer2.ui.StyledPlayerControlView

/**
 * Refreshes the control view for its player whenever the controls become visible.
 */
class ControlVisibilityListener(private val controlView: CustomPlayerControlView) :
    StyledPlayerControlView.VisibilityListener {
    override fun onVisibilityChange(visibility: Int) {
        controlView.run {
            // The refresh runs only when the controls become visible; hiding them triggers
            // nothing.
            if (visibility == View.VISIBLE) updateLiveUi(player)
        }
    }
}
