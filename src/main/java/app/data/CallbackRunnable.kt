package app.data

import account.DbTaskRunnable
import com.lorlevex.news.db.entities.MediaEntity

/**
 * Runs after account.DbTaskRunnable kind 1 has stored a logged-in account ([kind] 0: stored as a
 * new account, 1: copied onto the stored one). It reports the login to the screens that wait for
 * it: the repository's loginEvent gets the account's user name. The login screen closes on any
 * value other than "Rewarded" (LoginEventObserver).
 */
class CallbackRunnable(private val task: DbTaskRunnable, private val kind: Int) : Runnable {
    override fun run() {
        val repository = task.target as UserRepository
        val account = repository.currentUser ?: task.value as MediaEntity
        repository.loginEvent.postValue(account.url)
    }
}
