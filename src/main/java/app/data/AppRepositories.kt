package app.data

import android.content.Context
import androidx.lifecycle.Observer
import app.core.AppComponents
import com.lorlevex.news.db.entities.MediaEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The account state and app-wide work the channel page needs, as flows: the active account, its
 * session key (which changes on login and logout), whether it sees no ads, and a scope for work
 * that must outlive the screen.
 */
class AppRepositories private constructor(context: Context) {

    private val components: AppComponents = AppComponents.getInstance(context)

    private val userRepository: UserRepository = components.userRepository

    /** For work that must finish even when the screen that started it is gone. */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Where database writes run. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * The active account; a new value whenever it changes (login, logout, subscription). The
     * observer is added and removed on the main thread, as LiveData requires.
     */
    val account: Flow<MediaEntity?> = callbackFlow {
        val observer = Observer<MediaEntity?> { trySend(it) }
        val live = userRepository.currentUserLive
        live.observeForever(observer)
        awaitClose { live.removeObserver(observer) }
    }.flowOn(Dispatchers.Main.immediate)

    /**
     * The session key of the active account: "Bearer <token>" when it is logged in, otherwise the
     * guest's id. Requests made for one key are dropped when it changes.
     */
    val reloadEvents: Flow<String> = account.map { sessionKey(it) }.distinctUntilChanged()

    /** True while the active account is subscribed, which hides the ads. */
    val hideAds: Flow<Boolean> = account.map { it != null && it.downloaded }.distinctUntilChanged()

    private fun sessionKey(account: MediaEntity?): String {
        if (account == null) return ""
        val token = userRepository.buildToken(account)
        if (token.isNotEmpty()) return token
        return account.url ?: userRepository.getDeviceId() ?: ""
    }

    /** Marks the post as read by the user, which dims its title in the lists. */
    suspend fun markRead(postId: Long) {
        withContext(dispatcher) {
            val db = components.database
            db.runInTransaction {
                db.compileStatement("UPDATE posts SET my_read = 1 WHERE id = ?").use { statement ->
                    statement.bindLong(1, postId)
                    statement.executeUpdateDelete()
                }
            }
        }
    }

    companion object {
        @Volatile
        private var instance: AppRepositories? = null

        @JvmStatic
        fun getInstance(context: Context): AppRepositories =
            instance ?: synchronized(this) {
                instance ?: AppRepositories(context.applicationContext).also { instance = it }
            }
    }
}
