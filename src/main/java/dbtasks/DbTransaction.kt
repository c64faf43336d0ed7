package dbtasks

import androidx.room.EntityInsertionAdapter
import app.support.PostDao
import app.support.TaskHolder
import com.lorlevex.news.db.entities.PostEntity
import dao.PostDaoImpl

/**
 * One write of the channel page's sync, chosen by [kind], meant to run inside a transaction:
 * - 8: stores the posts of [value] (a list of [PostEntity]) in the posts table, replacing rows
 *   with the same id; [dao] is the posts DAO (or the DAO over its database);
 * - 9: stores the category of [value] through the category DAO [dao] (its insertion adapter).
 */
class DbTransaction(private val kind: Int, private val dao: Any, private val value: Any?) : Runnable {

    override fun run() {
        when (kind) {
            8 -> {
                val postDao = when (dao) {
                    is PostDao -> dao
                    is PostDaoImpl -> PostDao(dao.database)
                    else -> throw IllegalArgumentException("No posts DAO: $dao")
                }
                @Suppress("UNCHECKED_CAST")
                postDao.insertPosts(value as List<PostEntity>)
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val adapter = (dao as TaskHolder).handler as EntityInsertionAdapter<Any>
                adapter.insert(value)
            }
            else -> throw IllegalArgumentException("No database write of kind $kind")
        }
    }
}
