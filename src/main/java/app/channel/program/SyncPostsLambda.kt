package app.channel.program

import apiresult.ApiSuccess
import com.bumptech.glide.d_2
import com.lorlevex.news.db.entities.CategoryEntity
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.db.entities.TextStyle
import coroutines.LaunchScope
import dbtasks.DbTransaction
import postcounts.PostCount
import ob.TermPostsListResponse
import transactions.TransactionRunner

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
        // Both requests start before either is awaited, so they run concurrently.
        val tagsPending = d_2.c(scope, SaveTagsLambda(viewModel, ids))
        val linksPending = d_2.c(scope, SaveLinksLambda(viewModel, ids))
        val postCounts = tagsPending.await()
        val postDetails = linksPending.await()
        val countMap: MutableMap<Long, PostCount> = LinkedHashMap<Long, PostCount>()
        // If the counts request fails, this map stays empty and every entity gets a fresh default
        // style.
        if (postCounts is ApiSuccess) {
            for (post in postCounts.data.rawPostCountList) {
                // For a duplicate postId, the later entry overwrites the earlier one.
                countMap[post.postId] = post
            }
        }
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
            val post = postDao.getPostById(postId)
            // Stored entity if present, otherwise one built from the response
            val postEntity = post ?: PostEntity(article.postId).apply {
                title = article.link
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
            // Takes the style from the count but keeps italic, strike and underline from the
            // entity's current style.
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
            // Alignment falls back to 0 when the details request failed, the post has no detail,
            // or its count is null.
            media.alignment = alignment ?: 0
            postEntity.media = media
            entities.add(postEntity)
        }

        val postDao = viewModel.postRepository.categoryDao
        // All posts are written in one transaction, before the category row is saved.
        TransactionRunner.execute(postDao.database, DbTransaction(8, postDao, entities))
        // Long.toInt keeps only the low 32 bits, so an id outside the Int range wraps.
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
