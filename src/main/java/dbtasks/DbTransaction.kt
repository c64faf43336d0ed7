package dbtasks

import app.support.PostDao
import com.lorlevex.news.db.entities.PostEntity
import dao.PostDaoImpl

/**
 * One write of the channel page's sync, chosen by [kind], meant to run inside a transaction:
 * - 8: stores the posts of [value] (a list of [PostEntity]) in the posts table, replacing rows
 *   with the same id; [dao] is the posts DAO (or the DAO over its database);
 * - 9: stores the category of [value] through the category DAO [dao] ([CategoryDao]).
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
                (dao as CategoryDao).insert(value!!)
            }
            else -> throw IllegalArgumentException("No database write of kind $kind")
        }
    }
}
