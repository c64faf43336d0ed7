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

class DbTaskRunnable(val kind: Int, val target: Any?, val value: Any?) :
    Runnable {

  /**
   * Same fields as the primary constructor, taken in reverse order: value, target, kind.
   */
  constructor(value: Any?, target: Any?, kind: Int) : this(kind, target, value)

  override fun run() {
    when (kind) {
      // Kinds 7 and 6 mirror each other. Here value receives w with target; in 6, target receives
      // it with value.
      7 -> {
        val owner = target as zb.c_2
        val continuation = value as yb.g_2
        (continuation as yb.h_2).w(owner, Unit)
      }
      6 -> {
        val left = target as yb.g_2
        val right = value as yb.s_2
        (left as yb.h_2).w(right, Unit)
      }
      5 -> {
        val mContentProvider = (target as PostRepository).mediaDao
        val mWorkSpecId = value as List<Long?>
        val _db = mContentProvider.database as r1.g0_2
        _db.b()
        val _stringBuilder = java.lang.StringBuilder()
        _stringBuilder.append("update notifications set deleted = 1 where id in (")
        val _inputSize: Int = mWorkSpecId.size
        g2.a0_2.b(_inputSize, _stringBuilder)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        _db.a()
        _db.b()
        val _stmt: v1.g_2 =
            _db.h().writableDatabase.I(_sql)
        // Bind positions start at 1, one per id in list order, and null ids are bound apart from
        // non-null ones.
        var _argIndex = 1
        for (_item: Long? in mWorkSpecId) {
          if (_item == null) {
            _stmt.g(_argIndex)
          } else {
            _stmt.d(_argIndex, _item)
          }
          _argIndex++
        }
        (mContentProvider.database as r1.g0_2).c()
        // f sits in finally, so it is reached even when executing the statement throws.
        try {
          _stmt.H()
          (mContentProvider.database as r1.g0_2).r()
        } finally {
          (mContentProvider.database as r1.g0_2).f()
        }
      }
      4 -> {
        val myPostRepo = target as TopPostsCallback
        val repository = myPostRepo.repository
        val response = value as RawTopPostsResponse
        val sections = response.sections

        val allArticles = mutableListOf<RawTopPostsResponse.RawPostHome>()
        val allIds = mutableListOf<Long>()

        // Sections with a null article list and null posts are skipped, so allArticles and allIds
        // keep the same length and order.
        for (section in sections) {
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
          // With 3 articles and 2 counts, the third article keeps whatever metadata it already
          // had.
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
          entity.primaryCatName = post.mediaInfo
          entity.content = ""
          entity.isHls = false
          entity.duration = ""
          entity.sectionId = post.primaryCatId
          entity.topCatName = post.sectionId
          entity.authorJson = Gson().g(post.author)
          entity.metadata = post.metadata.count
          entity.fallback = ""
          entity.instructions = ""
          entity.sortOrder = if (post.enableComment) 1 else 0
          entity
        }

        val _db = repository.categoryDao
        // Stored rows for the same ids are loaded and merged into the new entities before these
        // are written.
        val existingEntities = _db.getPostsByIds(allIds)
        PostRepository.mergeEntityDetails(existingEntities, entities)
        PostRepository.mergeEntities(existingEntities, entities)
        _db.insertPosts(entities)

        val holder = TopPostsHolder(response)
        myPostRepo.repository.topPostsLive.j(holder)
      }
      3 -> {
        val mNetworkContext = target as SubscriptionRepository
        mNetworkContext.database.q(x7.d_2(this, 10))
      }
      2 -> {
        // target's field f must hold a UserRepository, and value is posted as a nullable String.
        val repository = (target as m1.q0_2).f as UserRepository
        repository.liveResult.j(value as String?)
      }
      0 -> {
        val S = target as ListHolder
        (S.fragment as SubscriptionManagementFragment)
            .adapter.submitList(value as List<ChannelSubscription>?)
      }
      1 -> {
        val repository = target as UserRepository
        val userDao = repository.userDao
        val vUser = value as MediaEntity
        val existing = userDao.getAccountByUsername(vUser.url)
        val executor = repository.diskExecutor
        // Store the entity as new, or copy its fields onto the stored copy
        if (existing == null) {
          vUser.playable = true
          vUser.pinned = true
          vUser.hidden = false
          userDao.update(vUser)
          // currentUser is read back from the DAO after the write rather than set to vUser.
          repository.currentUser = userDao.getAccountByUsername(vUser.url)
          executor.execute(CallbackRunnable(this, 0))
        } else {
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
        val url = vUser.url
        val _db = userDao.transportName as r1.g0_2
        _db.b()
        val sharedStatement = userDao.eventMillis as k.d_2
        val _stmt = sharedStatement.c()
        if (url == null) {
          _stmt.g(1)
        } else {
          _stmt.b(1, url)
        }
        _db.c()
        try {
          _stmt.H()
          _db.r()
        } finally {
          _db.f()
          // sharedStatement.p runs in finally, so it is reached even when execution throws.
          sharedStatement.p(_stmt)
        }
      }
      else -> {
        // Any kind not listed lands here. value must be a Continuation and target an Exception,
        // which it resumes with as a failure.
        val continuation = (value as Continuation<Any?>).intercepted()
        val e = target as Exception
        continuation.resumeWith(Result.failure(e))
      }
    }
  }
}
