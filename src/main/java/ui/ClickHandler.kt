package ui

import android.view.View

/** An action run on a view, e.g. an accessibility action; true when it was handled. */
fun interface ClickHandler {
    fun invoke(view: View): Boolean
}
