package com.alsavio.custom.cast

import android.os.Bundle
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

import app.player2.CastSessionListener

/**
 * The Cast framework's expanded controller screen: the notification tap target and the screen the
 * cast overlay opens (ClickRouter 0). It closes itself when the cast session ends.
 */
class ExpandedControlsActivity : ExpandedControllerActivity() {

    private val sessionListener = CastSessionListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CastContext.getSharedInstance(this).sessionManager.addSessionManagerListener(sessionListener)
    }

    override fun onDestroy() {
        CastContext.getSharedInstance(this).sessionManager.removeSessionManagerListener(sessionListener)
        super.onDestroy()
    }
}
