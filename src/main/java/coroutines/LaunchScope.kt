package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The scope that background loads of the channel page are started in. */
typealias LaunchScope = CoroutineScope

/** The dispatchers the channel page runs its work on. */
object CoroutineDispatchers {
    /** Blocking work: database writes and network answers. */
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val main: CoroutineDispatcher = Dispatchers.Main
}
