/*
 * Writes a fetched page of posts and its category into the local database. The post ids feed two
 * concurrent fetches, one for counts and one for details, and their results become lookup maps
 * keyed by post id. Each article then takes its stored row, or a new one built from the response,
 * with counters merged from both maps. All posts go to the database in one transaction, then the
 * category row built from the page's own fields in a second one.
 */
package app.channel.program

import apiresult.ApiSuccess
import kotlinx.coroutines.async
import com.lorlevex.news.db.entities.CategoryEntity
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.db.entities.TextStyle
import coroutines.LaunchScope
import dbtasks.DbTransaction
import postcounts.PostCount
import ob.TermPostsListResponse
import transactions.TransactionRunner
import app.data.PostRepository
import app.support.PostDao
import dbtasks.CategoryDao
import dao.PostDaoImpl

class SyncPostsLambda(
    private val postPage: TermPostsListResponse,
    private val viewModel: TvViewModel
) : suspend (LaunchScope) -> Unit {
    override suspend fun invoke(scope: LaunchScope) {
        val articles = postPage.articles
        val ids = ArrayList<String>()
        for (article in articles) {
            ids.add(article.postId.toString())
        }
        // Both requests start before either is awaited, so they run side by side in the given
        // scope.
        val tagsPending = scope.async(block = SaveTagsLambda(viewModel, ids))
        val linksPending = scope.async(block = SaveLinksLambda(viewModel, ids))
        val postCounts = tagsPending.await()
        val postDetails = linksPending.await()
        val countMap: MutableMap<Long, PostCount> = LinkedHashMap<Long, PostCount>()
        // A failed counts or details fetch leaves its map empty, and the loop below then treats
        // every post as having no data from it.
        if (postCounts is ApiSuccess) {
            for (post in postCounts.data.rawPostCountList) {
                countMap[post.postId] = post
            }
        }
        // A null detail count is kept here and turned into 0 below, the same as a missing post.
        val articleCountMap: MutableMap<Long, Int?> = LinkedHashMap<Long, Int?>()
        if (postDetails is ApiSuccess) {
            for (detail in postDetails.data) {
                articleCountMap.put(detail.postId, detail.count)
            }
        }
        val entities: MutableList<PostEntity> = ArrayList<PostEntity>()
        for (article in articles) {

            val postId: Long = article.postId
            val postDao = viewModel.postRepository.categoryDao
            // This is one database read per article, through a posts DAO built on the category
            // DAO's database.
            val post = postDao.getPostById(postId)
            // Stored entity if present, otherwise one built from the response
            val postEntity = post ?: PostEntity(article.postId).apply {
                link = article.link
                author = article.title
                publishDate = article.publishDate
                modifiedDate = article.updatedDate
                url = article.thumbnail
                imageUrl = article.thumbnailSmall
                summary = article.featuredVideoUrl
                excerpt = article.teaserVideoUrl
                tags = article.featuredVideoDuration
                videoUrl = article.description
                audioUrl = article.primaryCatId.toString()
                slug = article.primaryCatName
                media = TextStyle()
            }

            val textStyle = countMap.get(postId)
            // With a counts entry, the counters come from it, but the like, read and share values
            // (under italic, strike and underline) are copied from the stored row. Without an
            // entry, a new TextStyle replaces the stored counters entirely.
            val media = if (textStyle != null) {
                val m = textStyle.getTextStyle()
                val t = postEntity.media
                m.apply {
                    italic = t.italic
                    strike = t.strike
                    underline = t.underline
                }
            } else {
                TextStyle()
            }
            val alignment = articleCountMap.get(postId)
            // commentCount comes from the details map: a detail with count 12 gives 12, while a
            // null count or an absent detail gives 0.
            media.alignment = alignment ?: 0
            postEntity.media = media
            entities.add(postEntity)
        }

        val postDao = viewModel.postRepository.categoryDao
        // The whole list is handed to a single DbTransaction run on the posts database, before the
        // category write.
        TransactionRunner.execute(postDao.database, DbTransaction(8, postDao, entities))
        // The category key is the view model's term id narrowed to Int, so an id above
        // Int.MAX_VALUE keeps only its low 32 bits.
        val cat = CategoryEntity(viewModel.termId.value.toInt()).apply {
            name = postPage.title
            label = postPage.description
            code = postPage.about
            iconUrl = postPage.banner
            colorHex = postPage.avatar
            description = postPage.link
        }
        val dao = viewModel.postRepository.tagDao
        TransactionRunner.execute(dao.primary, DbTransaction(9, dao, cat))
    }
}

/*
 * The posts row under the names of the earlier schema that this sync writes it by: each one is
 * the PostEntity column of the same meaning.
 */

private var PostEntity.author: String?
    get() = title
    set(value) { title = value }

private var PostEntity.modifiedDate: Long
    get() = updatedDate
    set(value) { updatedDate = value }

private var PostEntity.url: String?
    get() = thumbnail
    set(value) { thumbnail = value }

private var PostEntity.imageUrl: String?
    get() = thumbnailSmall
    set(value) { thumbnailSmall = value }

private var PostEntity.summary: String?
    get() = featuredVideoUrl
    set(value) { featuredVideoUrl = value }

private var PostEntity.excerpt: String?
    get() = teaserVideoUrl
    set(value) { teaserVideoUrl = value }

private var PostEntity.tags: String?
    get() = featuredVideoDuration
    set(value) { featuredVideoDuration = value }

private var PostEntity.videoUrl: String?
    get() = desc
    set(value) { desc = value }

private var PostEntity.audioUrl: String?
    get() = primaryCategoryId
    set(value) { primaryCategoryId = value }

private var PostEntity.slug: String?
    get() = topCatName
    set(value) { topCatName = value }

/** The post's counters (a new, all-zero set when the row has none yet). */
private var PostEntity.media: TextStyle
    get() = stats ?: TextStyle().also { stats = it }
    set(value) { stats = value }

/* The counters under the text-style names of the earlier schema. */

private var TextStyle.italic: Int
    get() = myLike
    set(value) { myLike = value }

private var TextStyle.underline: Int
    get() = myShare
    set(value) { myShare = value }

private var TextStyle.strike: Int
    get() = myRead
    set(value) { myRead = value }

private var TextStyle.alignment: Int
    get() = commentCount
    set(value) { commentCount = value }

/** A post row read through the posts DAO over the same database. */
private fun PostDaoImpl.getPostById(postId: Long): PostEntity? = PostDao(database).getPostById(postId)

/** The category DAO over the posts database. */
private val PostRepository.tagDao: CategoryDao
    get() = CategoryDao(database)
