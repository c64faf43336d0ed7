/*
 * Base activity that sends key and shortcut events through Logger before the platform's default
 * handling, and keeps a lifecycle registry in step with state saving. onCreate runs
 * ActivityInitializer on the activity after the superclass setup. For both kinds of key event,
 * Logger.preDispatch gets the window's decor view first, and a true result consumes the event.
 */
package app.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.b0_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.y0
import keys.Logger
import startup.ActivityInitializer
import state.SavedStateOwner

abstract class LifecycleActivity : Activity(), b0_2, SavedStateOwner {

    val lifecycleRegistry = d0_2(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads y0 before the activity is initialized.
        y0.c
        ActivityInitializer.initialize(this)
    }

    /**
     * Reaches Activity's own dispatchKeyEvent and skips the override below. It is final, so
     * subclasses cannot redirect this path.
     */
    final override fun dispatchKeyEventSuper(event: KeyEvent): Boolean = super.dispatchKeyEvent(event)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val root = window.decorView
        if (root != null) {
            if (Logger.preDispatch(root, event)) {
                return true
            }
        }

        return Logger.dispatch(this, root, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val root = window.decorView
        if (root != null) {
            if (Logger.preDispatch(root, event)) {
                return true
            }
        }

        // Unlike dispatchKeyEvent, this falls straight back to the platform handler without going
        // through Logger.dispatch.
        return super.dispatchKeyShortcutEvent(event)
    }

    open fun recreateMenu() {
        invalidateOptionsMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Marks the lifecycle as CREATED before the state is saved.
        lifecycleRegistry.d("markState")
        lifecycleRegistry.g()
        super.onSaveInstanceState(outState)
    }

}
