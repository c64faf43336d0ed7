package app.support

import kotlinx.coroutines.flow.MutableStateFlow

/** State holders of the screens' view models. */
object CursorQueries {

    /** A state flow that starts at [initial] and always holds the latest value set. */
    @JvmStatic
    fun <T> stateOf(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)
}
