package jobs

import app.data.PostRepository
import app.support.NotificationUpdateQuery

/**
 * A write on one stored notification, run on the repository's executor.
 * Kind 2: the notification [id] was opened, so it is marked read now.
 */
class RepositoryIdTask(val repository: PostRepository, val id: Long, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val database = repository.database
                val query = NotificationUpdateQuery(database, 0)
                val statement = query.acquire()
                statement.bindLong(1, System.currentTimeMillis())
                statement.bindLong(2, id)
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
