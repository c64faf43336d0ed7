package app.html

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/** Database queries as flows. */
object HtmlUtils {

    /**
     * A flow that runs [callable] once when collected and again each time one of [tables] changes,
     * and emits each result. [database] is the Room database (as the DAOs hold it). The query runs
     * on the IO dispatcher; changes that come while it runs are merged into one rerun, and when
     * the flow is no longer collected the table observer is removed.
     */
    @JvmStatic
    fun <T> createFlow(database: Any?, tables: Array<String>, callable: Callable<T>): Flow<T> = callbackFlow {
        val db = database as RoomDatabase
        val changes = Channel<Unit>(Channel.CONFLATED)
        val observer = object : InvalidationTracker.Observer(tables) {
            override fun onInvalidated(tables: MutableSet<String>) {
                changes.trySend(Unit)
            }
        }
        changes.trySend(Unit)
        db.invalidationTracker.addObserver(observer)
        val job = launch {
            for (change in changes) {
                send(callable.call())
            }
        }
        awaitClose {
            db.invalidationTracker.removeObserver(observer)
            job.cancel()
        }
    }.buffer(Channel.CONFLATED).flowOn(Dispatchers.IO)
}
