/*
 * Runs one of several background jobs, chosen by kind, on the objects in target and value. The
 * jobs resume a suspended coroutine, soft-delete notification rows, store a top-posts response
 * merged with post counts, run a subscription write in a transaction, post a result to LiveData,
 * hand a list to an adapter, save a media entity, or resume a coroutine with an exception. Each
 * branch casts target and value to its own types, so a wrong pairing throws ClassCastException.
 * The runnable keeps no state of its own, so running it again repeats the same branch on the same
 * objects.
 */
package account

import app.core2.ListHolder
import app.counts.PostCount
import app.data.CallbackRunnable
import app.data.PostRepository
import app.data.SubscriptionRepository
import app.data.TopPostsCallback
import app.data.TopPostsHolder
import app.data.UserRepository
import com.google.gson.Gson
import com.lorlevex.news.db.entities.MediaEntity
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.server.json.RawTopPostsResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.support.PostDao
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.db.entities.postId
import com.lorlevex.news.db.entities.description
import dao.PostDaoImpl
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import tasks.BackgroundTask

class DbTaskRunnable(val kind: Int, val target: Any?, val value: Any?) :
    Runnable {

  /**
   * Builds the same runnable with the arguments in reverse order, so both call forms give
   * identical fields.
   */
  constructor(value: Any?, target: Any?, kind: Int) : this(kind, target, value)

  override fun run() {
    when (kind) {
      // Resumes the continuation with Unit through resumeUndispatched: if its dispatcher is owner,
      // it continues on the current thread without being dispatched again. Kind 6 does the same
      // with the two objects in swapped slots.
      7 -> {
        val owner = target as CoroutineDispatcher
        val continuation = value as CancellableContinuation<Unit>
        with(continuation) { owner.resumeUndispatched(Unit) }
      }
      6 -> {
        val left = target as CancellableContinuation<Unit>
        val right = value as CoroutineDispatcher
        with(left) { right.resumeUndispatched(Unit) }
      }
      // Marks notification rows as deleted by setting the flag instead of removing them; value
      // holds the ids.
      5 -> {
        val mContentProvider = (target as PostRepository).mediaDao
        val mWorkSpecId = value as List<Long?>
        val _db = mContentProvider.database as RoomDatabase
        _db.assertNotSuspendingTransaction()
        val _stringBuilder = java.lang.StringBuilder()
        _stringBuilder.append("update notifications set deleted = 1 where id in (")
        val _inputSize: Int = mWorkSpecId.size
        // One placeholder is written per id, so three ids give "where id in (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        _db.assertNotMainThread()
        _db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement =
            _db.openHelper.writableDatabase.compileStatement(_sql)
        // SQLite parameter indexes start at 1, so the first id binds to index 1.
        var _argIndex = 1
        for (_item: Long? in mWorkSpecId) {
          if (_item == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, _item)
          }
          _argIndex++
        }
        (mContentProvider.database as RoomDatabase).beginTransaction()
        // endTransaction sits in finally, so it is reached even when executing the statement throws.
        try {
          _stmt.executeUpdateDelete()
          (mContentProvider.database as RoomDatabase).setTransactionSuccessful()
        } finally {
          (mContentProvider.database as RoomDatabase).endTransaction()
          _stmt.close()
        }
      }
      4 -> {
        val myPostRepo = target as TopPostsCallback
        val repository = myPostRepo.repository
        val response = value as RawTopPostsResponse
        val sections = response.sections

        // Both lists are filled together, so index i in each refers to the same post, and the
        // counts lookup depends on that.
        val allArticles = mutableListOf<RawTopPostsResponse.RawPostHome>()
        val allIds = mutableListOf<Long>()

        for (section in sections) {
          // A section with no article list is skipped, and so is each null post within a list.
          val articles_ = section.articles ?: continue
          for (post in articles_) {
            if (post != null) {
              allArticles.add(post)
              allIds.add(post.postId)
            }
          }
        }

        val postCounts = repository.fetchPostCounts(allIds)

        // Counts are matched to posts by position and only kept when the ids agree
        for (i in allArticles.indices) {
          // Stops once the counts list runs out. For example, ids [5, 9, 12] with counts for [5,
          // 12] give post 5 its count, skip index 1 because 12 differs from 9, and stop at index
          // 2, so post 12 gets no count.
          if (i >= postCounts.size) break

          val article = allArticles[i]
          val rawPostCount = postCounts[i] as PostCount

          if (article.postId == rawPostCount.postId) {
            article.metadata = rawPostCount
          }
        }

        // --- Convert everything to PostEntity in the same order ---
        val entities = allArticles.map { post ->
          val entity = PostEntity()
          entity.postId = post.postId
          entity.link = post.link
          entity.title = post.title
          entity.publishDate = post.publishDate
          entity.updatedDate = post.updatedDate
          entity.thumbnail = post.thumbnail
          entity.thumbnailSmall = post.thumbnailSmall
          entity.description = post.description
          entity.featuredVideoUrl = post.featuredVideoUrl
          entity.featuredVideoDuration = post.topCatName
          entity.teaserVideoUrl = post.teaserVideoUrl
          entity.category = post.mediaInfo
          // Body, JSON blobs, tags and caption start empty and recommend starts false for every
          // converted post.
          entity.content = ""
          entity.recommend = false
          entity.contentJson = ""
          entity.primaryCategoryId = post.primaryCatId.toString()
          entity.appTopId = post.sectionId
          // The author object is serialized to JSON with a new Gson instance for each post.
          entity.authorsJson = Gson().toJson(post.author)
          entity.stats = post.metadata.textStyle
          entity.tagsJson = ""
          entity.featuredImageCaption = ""
          entity.enableComment = if (post.enableComment) 1 else 0
          entity
        }

        val _db = repository.categoryDao
        // Stored rows with the same ids are read first and passed through both merge steps
        // together with the new entities, so the insert only receives entities after both merges
        // have run.
        val existingEntities = _db.getPostsByIds(allIds)
        PostRepository.mergeEntityDetails(existingEntities, entities)
        PostRepository.mergeEntities(existingEntities, entities)
        _db.insertPosts(entities)

        // The raw response is wrapped and posted with postValue, which LiveData permits from a
        // background thread.
        val holder = TopPostsHolder(response)
        myPostRepo.repository.topPostsLive.postValue(holder)
      }
      3 -> {
        val mNetworkContext = target as SubscriptionRepository
        // Room runs the BackgroundTask inside a database transaction, which commits only if the
        // task returns without throwing.
        mNetworkContext.database.runInTransaction(BackgroundTask(3, mNetworkContext, value as List<PlaySubscription>))
      }
      2 -> {
        // target must be a UserRepository, and value is posted as a nullable String.
        val repository = target as UserRepository
        repository.liveResult.postValue(value as String?)
      }
      0 -> {
        // target must be a ListHolder whose fragment is a SubscriptionManagementFragment, and
        // value may be a null list.
        val S = target as ListHolder
        (S.fragment as SubscriptionManagementFragment)
            .adapter.submitList(value as List<ChannelSubscription>?)
      }
      1 -> {
        val repository = target as UserRepository
        val userDao = repository.userDao
        val vUser = value as MediaEntity
        // The stored row is looked up by the entity's url, which decides between the two branches
        // below.
        val existing = userDao.getAccountByUsername(vUser.url)
        val executor = repository.diskExecutor
        // Store the entity as new, or copy its fields onto the stored copy
        if (existing == null) {
          // A new entity is flagged playable and pinned, not hidden, then read back so currentUser
          // holds the stored copy.
          vUser.playable = true
          vUser.pinned = true
          vUser.hidden = false
          userDao.update(vUser)
          repository.currentUser = userDao.getAccountByUsername(vUser.url)
          // The callback code is 0 for a new entity and 1 for an existing one. It runs on the disk
          // executor, not on this thread.
          executor.execute(CallbackRunnable(this, 0))
        } else {
          // Only these fields are copied onto the stored row. Its hidden flag and any other fields
          // keep their stored values.
          existing.title = vUser.title
          existing.subtitle = vUser.subtitle
          existing.author = vUser.author
          existing.category = vUser.category
          existing.description = vUser.description
          existing.updatedAt = vUser.updatedAt
          existing.playable = true
          existing.pinned = true
          userDao.replaceAccount(existing)
          repository.currentUser = existing
          executor.execute(CallbackRunnable(this, 1))
        }
        // In both branches, the shared statement then runs with the url bound as its single
        // parameter, or NULL when url is null.
        val url = vUser.url
        val _db = userDao.transportName as RoomDatabase
        _db.assertNotSuspendingTransaction()
        val sharedStatement = userDao.eventMillis as SharedSQLiteStatement
        // The acquired statement is released in finally, so the shared statement gets it back even
        // if execution throws.
        val _stmt = sharedStatement.acquire()
        if (url == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindString(1, url)
        }
        _db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          _db.setTransactionSuccessful()
        } finally {
          _db.endTransaction()
          sharedStatement.release(_stmt)
        }
      }
      else -> {
        // Used for kind 7 and for any other value that no branch above matches. Intercepting
        // routes the resumption through the continuation's dispatcher, and resuming with a failure
        // makes the waiting coroutine throw target.
        val continuation = (value as Continuation<Any?>).intercepted()
        val e = target as Exception
        continuation.resumeWith(Result.failure(e))
      }
    }
  }
}

/** Stored posts with the given ids, read through the posts DAO over the same database. */
@Suppress("UNCHECKED_CAST")
private fun PostDaoImpl.getPostsByIds(ids: List<Long>): List<PostEntity> =
    PostDao(database).getPostsByIds(ids) as List<PostEntity>

/** Writes the posts (insert or replace) through the posts DAO over the same database. */
private fun PostDaoImpl.insertPosts(posts: List<PostEntity>) = PostDao(database).insertPosts(posts)
