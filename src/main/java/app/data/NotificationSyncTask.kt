/*
 * Runs one of several background jobs, chosen by taskId, on whatever thread executes it. Each job
 * casts target and argument to the types it expects. Most jobs take a repository from the target
 * callback and write rows through Room DAOs, either by binding a pooled SharedSQLiteStatement and
 * running it inside a transaction or by calling DAO helper methods. One job appends a timestamped
 * line to a debug log file. Any other taskId asks VideoPlaybackUtils to autoplay visible items in
 * a RecyclerView. The caller must pair each taskId with a matching target and argument, since
 * every branch casts without checking.
 */
package app.data

import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import app.article.ArticleLink
import app.model.LiveEventSummary
import app.model.PostListResponse
import app.model.ProfileSummary
import app.player.PlayerPrefs
import app.post.PostData
import app.support.CursorQueries
import app.ui.PlayerFeedListener
import app.util.CursorColumns
import app.util.DebugLogFile
import com.google.gson.Gson
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.NotificationDetails
import com.lorlevex.news.db.entities.NotificationEntity
import com.lorlevex.news.db.entities.VersionedId
import com.lorlevex.news.server.json.RawPostDetailsJsonData
import com.lorlevex.news.utils.VideoPlaybackUtils
import retrofit2.Response
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Nothing is checked when the task is built, so a wrong target or argument type only fails with
 * ClassCastException once run executes.
 */
class NotificationSyncTask(@JvmField val taskId: Int, @JvmField val target: Any, @JvmField val argument: Any) :
        Runnable {

    override fun run() {
        when (taskId) {
            // Stores a read flag for each id in the map, with true as 1 and false as 0. Each entry
            // gets its own transaction, so a failure partway through keeps the entries already
            // written.
            0 -> {
                val database = target as PostRepository
                val map = argument as HashMap<Long, Boolean>
                for (id in map.keys) {
                    // The !! throws if a key maps to a null value.
                    val read = if (map[id]!!) 1 else 0
                    val settingsDao = database.settingsDao
                    val db = settingsDao.database as RoomDatabase
                    // Room throws here if the call happens inside a suspending transaction, which
                    // keeps this blocking write out of coroutine transactions.
                    db.assertNotSuspendingTransaction()
                    val statementPool = settingsDao.readStatement as SharedSQLiteStatement
                    // acquire hands out the DAO's shared compiled statement. It has to go back to
                    // the pool in the finally block, or later callers cannot reuse it.
                    val statement = statementPool.acquire()
                    statement.bindLong(1, read.toLong())
                    statement.bindLong(2, id)
                    db.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                        statementPool.release(statement)
                    }
                }
            }
            // Pulls numeric post ids out of article links and passes each post id together with
            // its article id to the DAO's notFoundAdapter in one transaction.
            1 -> {
                val postNotFound = target as LiveVideoCallback
                val articles = argument as List<ArticleLink>
                val posts = ArrayList<VersionedId>()
                // Group 3 must be 6 to 9 digits between an underscore and .html, so a link ending
                // in story_1234567.html gives 1234567.
                val pattern = Pattern.compile("https*://(www|m|link|api).newsportal.example/(.*)_(\\d{6,9}).html(.*)")
                for (article in articles) {
                    // The stored link is prefixed with scheme and www before matching, so it is
                    // expected to begin right after that prefix.
                    val link = "https://www." + article.link
                    val matcher = pattern.matcher(link)
                    // Group 3 is the numeric post id at the end of the slug
                    val postId = if (matcher.find()) matcher.group(3) else ""
                    // Links that do not match give an empty id and are skipped. A parse failure is
                    // only printed, and the loop goes on.
                    if (postId != null && !postId.isEmpty()) {
                        try {
                            posts.add(VersionedId(java.lang.Long.parseLong(postId), article.id))
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                    }
                }
                // All collected pairs are handled in one transaction, so either every pair is
                // written or none is. An empty list still commits an empty transaction.
                val postDao = postNotFound.repository.categoryDao
                val db = postDao.database
                db.assertNotSuspendingTransaction()
                db.beginTransaction()
                try {
                    postDao.notFoundAdapter.handleMultiple(posts)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            // Turns a page of posts from the server into notification rows and saves them. It
            // merges with existing rows when the table already has any, and otherwise fills it for
            // the first time.
            2 -> {
                val list = ArrayList<NotificationEntity>()
                val syncHandler = target as PostDetailsCallback
                val response = argument as PostListResponse
                for (post in response.data) {
                    val entity = NotificationEntity()
                    entity.id = post.postId
                    entity.thumbnailUrl = post.link
                    entity.title = post.title
                    entity.publishDate = post.publishDate
                    entity.modifiedDate = post.updatedDate
                    entity.shareUrl = post.thumbnail
                    entity.description = post.thumbnailSmall
                    entity.category = post.featuredVideoUrl
                    // New rows start with accountId 0. The save loops below may overwrite it.
                    entity.accountId = 0
                    // Only the first author is kept. With no authors, details is left unset.
                    if (post.author != null && !post.author.isEmpty()) {
                        val details = NotificationDetails()
                        entity.details = details
                        details.message = post.author[0].name
                        details.extra10 = post.author[0].pageLink
                    }
                    list.add(entity)
                }
                val database = syncHandler.repository
                val mediaDao = database.mediaDao
                // The row count picks merge mode or first-fill mode below. A cursor with no first
                // row counts as 0.
                val countQuery = RoomSQLiteQuery.acquire("select COUNT() from notifications", 0)
                (mediaDao.database as RoomDatabase).assertNotSuspendingTransaction()
                val cursor = CursorQueries.query(mediaDao.database as RoomDatabase, countQuery, false)
                val count = try {
                    if (cursor.moveToFirst()) cursor.getInt(0) else 0
                } finally {
                    cursor.close()
                    countQuery.release()
                }
                // In merge mode, unknown ids are saved as new rows. Existing rows keep their
                // accountId, isRead and imageCaption, so local state survives a refresh. Rows
                // marked isDeleted are not saved again.
                if (count > 0) {
                    for (entity in list) {
                        // This one fixed id is skipped in both modes.
                        if (entity.id == 2299018L) continue
                        val exist = database.mediaDao.findById(entity.id)
                        if (exist == null) {
                            database.mediaDao.save(entity)
                        } else if (!exist.isDeleted) {
                            entity.accountId = exist.accountId
                            entity.isRead = exist.isRead
                            entity.imageCaption = exist.imageCaption
                            database.mediaDao.save(entity)
                        }
                    }
                } else {
                    // Seconds timestamp of one day ago
                    val startTime = (Calendar.getInstance().timeInMillis - 86400000) / 1000
                    for (entity in list) {
                        if (entity.id == 2299018L) continue
                        // The comparison treats publishDate as seconds. For example, with now at
                        // 1,700,086,400 s, startTime is 1,700,000,000, so a post published at
                        // 1,699,999,999 gets accountId 1 and a newer one keeps 0.
                        if (entity.publishDate < startTime) entity.accountId = 1
                        database.mediaDao.save(entity)
                    }
                }
            }
            // For each live event summary whose id already has a notification row, stores the
            // whole summary as a JSON string through liveVideoStatusStatement, one transaction per
            // row. Summaries without a row are skipped.
            3 -> {
                val summaryHandler = target as LiveVideoCallback
                val items = argument as List<LiveEventSummary>
                val gson = Gson()
                for (article in items) {
                    val repository = summaryHandler.repository
                    val entity =
                            repository.mediaDao.findById(article.id)
                    if (entity != null) {
                        val status = gson.toJson(article)
                        val id = entity.id
                        val mediaDao = repository.mediaDao
                        val db = mediaDao.database as RoomDatabase
                        db.assertNotSuspendingTransaction()
                        val statementPool = mediaDao.liveVideoStatusStatement as SharedSQLiteStatement
                        val statement = statementPool.acquire()
                        if (status == null) {
                            statement.bindNull(1)
                        } else {
                            statement.bindString(1, status)
                        }
                        // Parameter 2 is the row id that selects which notification is updated.
                        // Parameter 1 carries the JSON.
                        statement.bindLong(2, id)
                        db.beginTransaction()
                        try {
                            statement.executeUpdateDelete()
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                            statementPool.release(statement)
                        }
                    }
                }
            }
            // Syncs profile summaries into notification_terms. A missing id is inserted, a row
            // whose name, description or avatar differs is updated, and an unchanged row is left
            // alone.
            4 -> {
                val termHandler = target as TopPostsCallback
                val responses = argument as Response<List<ProfileSummary>>
                // body()!! throws when the response carries no body, as Retrofit returns for
                // unsuccessful responses.
                for (item in responses.body()!!) {
                    val settingsDao = termHandler.repository.settingsDao
                    // The query is acquired and released once per item, and the finally block
                    // returns it to the pool even when reading fails.
                    val query = RoomSQLiteQuery.acquire("select * from notification_terms where id = ?", 1)
                    query.bindLong(1, item.id)
                    val db = settingsDao.database as RoomDatabase
                    db.assertNotSuspendingTransaction()
                    val cursor = CursorQueries.query(db, query, false)
                    val entity = try {
                        // indexOrThrow fails if a column is missing. The columns map to
                        // AccountEntity fields as follows: description to email, avatar to token,
                        // and is_unmute to signedIn.
                        val idIndex = CursorColumns.indexOrThrow(cursor, "id")
                        val nameIndex = CursorColumns.indexOrThrow(cursor, "name")
                        val descriptionIndex = CursorColumns.indexOrThrow(cursor, "description")
                        val avatarIndex = CursorColumns.indexOrThrow(cursor, "avatar")
                        val unmuteIndex = CursorColumns.indexOrThrow(cursor, "is_unmute")
                        // An empty cursor yields null, which sends the item down the insert path.
                        if (cursor.moveToFirst()) {
                            val found = AccountEntity()
                            found.id = cursor.getLong(idIndex)
                            found.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                            found.email = if (cursor.isNull(descriptionIndex)) null else cursor.getString(descriptionIndex)
                            found.token = if (cursor.isNull(avatarIndex)) null else cursor.getString(avatarIndex)
                            found.signedIn = cursor.getInt(unmuteIndex) != 0
                            found
                        } else {
                            null
                        }
                    } finally {
                        cursor.close()
                        query.release()
                    }
                    if (entity == null) {
                        val newEntity = AccountEntity()
                        newEntity.id = item.id
                        newEntity.name = item.name
                        newEntity.email = item.desc
                        newEntity.token = item.avatar
                        // Rows created from the server always start with signedIn true.
                        newEntity.signedIn = true
                        db.assertNotSuspendingTransaction()
                        db.beginTransaction()
                        try {
                            (settingsDao.insertAdapter as EntityInsertionAdapter<AccountEntity>).insert(newEntity)
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                    } else if (entity.name != item.name ||
                            entity.email != item.desc ||
                            entity.token != item.avatar) {
                        val id = item.id
                        val name = item.name
                        val desc = item.desc
                        val avatar = item.avatar
                        db.assertNotSuspendingTransaction()
                        val statementPool = settingsDao.updateTermsInfoStatement as SharedSQLiteStatement
                        val statement = statementPool.acquire()
                        // Nulls go through bindNull because bindString takes a non-null string.
                        // The same pattern is used for parameters 2 and 3.
                        if (name == null) {
                            statement.bindNull(1)
                        } else {
                            statement.bindString(1, name)
                        }
                        if (desc == null) {
                            statement.bindNull(2)
                        } else {
                            statement.bindString(2, desc)
                        }
                        if (avatar == null) {
                            statement.bindNull(3)
                        } else {
                            statement.bindString(3, avatar)
                        }
                        // The id is bound last as parameter 4, matching its position after the
                        // three value parameters.
                        statement.bindLong(4, id)
                        db.beginTransaction()
                        try {
                            statement.executeUpdateDelete()
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                            statementPool.release(statement)
                        }
                    }
                }
            }
            // Stores post details. A missing post, or one with an empty author, is inserted as a
            // full entity. Otherwise only content blocks, terms, video URL, image caption and
            // primary category are updated, with blocks and terms serialized to JSON. Categories
            // are inserted in both cases.
            5 -> {
                val syncHandler = target as PostDetailsCallback
                val postDetail = argument as RawPostDetailsJsonData
                val database = syncHandler.repository
                val post = database.postDao.getPostById(postDetail.postId)
                if (post == null || TextUtils.isEmpty(post.author)) {
                    val content = postDetail.toDetailsEntity()
                    database.postDao.insertPost(content)
                } else {
                    val gson = Gson()
                    val contents = gson.toJson(postDetail.contentBlocks)
                    val terms = gson.toJson(postDetail.terms)
                    database.postDao.updatePostFields(
                            contents,
                            postDetail.featuredVideoUrl,
                            postDetail.featuredImageCaption,
                            terms,
                            postDetail.primaryCatName,
                            postDetail.postId,
                            "",
                            "",
                            "",
                            ""
                    )
                }
                database.postDao.insertCategories(postDetail.categoryEntities())
            }
            // Writes the post's count through likeCountStatement for the post's id, in a single
            // transaction.
            6 -> {
                val postHandler = target as LiveVideoCallback
                val post = argument as PostData
                val postDao = postHandler.repository.categoryDao
                val count = post.count
                val id = post.id()
                val db = postDao.database
                db.assertNotSuspendingTransaction()
                val statementPool = postDao.likeCountStatement
                val statement = statementPool.acquire()
                // Parameter 1 is the count and parameter 2 the id. The statement is released only
                // after the transaction ends.
                statement.bindLong(1, count.toLong())
                statement.bindLong(2, id)
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                    statementPool.release(statement)
                }
            }
            // Appends one line to the debug log, prefixed with a millisecond timestamp formatted
            // in the default locale. The file is created first if it is unset or missing.
            7 -> {
                val context = target as Context
                val content = argument as String
                // SimpleDateFormat is not thread-safe, so a new instance is built on each run
                // rather than shared.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                try {
                    val logFile = DebugLogFile.file
                    if (logFile == null || !logFile.exists()) {
                        DebugLogFile.create(context)
                    }
                    // DebugLogFile.file is read again after create, so the writer targets the
                    // newly created file. Passing true appends rather than truncating.
                    val fw = FileWriter(DebugLogFile.file, true)
                    // use closes the BufferedWriter, and with it the FileWriter, even if append
                    // throws.
                    BufferedWriter(fw).use { bw ->
                        bw.append(dateFormat.format(Date())).append(" ").append(content)
                        bw.newLine()
                    }
                } catch (e: IOException) {
                    // A failed write is only printed, and the line is lost.
                    e.printStackTrace()
                }

            }
            else -> VideoPlaybackUtils.autoPlayVisible(target as RecyclerView,
                    argument as PlayerFeedListener,
                    PlayerPrefs.getInstance(target.getContext()).isPlaybackEnabled, true)
        }
    }
}
