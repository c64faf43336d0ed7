package store

import app.data.PostRepository
import app.support.NotificationUpdateQuery

/**
 * A write on all stored notifications, run on the repository's executor.
 * Kind 3: the notifications have been seen (the list was shown or one was opened), so none counts
 * as new any more.
 */
class RepositoryTask(val repository: PostRepository, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            3 -> {
                val database = repository.database
                val query = NotificationUpdateQuery(database, 4)
                val statement = query.acquire()
                statement.bindLong(1, 1L)
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    query.release(statement)
                }
            }
        }
    }
}
