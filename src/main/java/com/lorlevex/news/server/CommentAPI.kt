/*
 * Declares the comment service endpoints for Retrofit: a GET that fetches one count for a url, and
 * a POST that sends a list of post ids as the request body and returns a list. The POST is offered
 * both as a Call and as a suspend function.
 */
package com.lorlevex.news.server

import app.comments.ArticleLink
import app.comments.CommentCountResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CommentAPI {

    @GET("api/v1/count")
    fun getCommentCount(@Query(value = "site") siteId: String, @Query(value = "url") postId: String) : Call<CommentCountResponse>

    /**
     * The list body is serialized by whichever converter the Retrofit instance was built with.
     */
    @POST("api/v1/counts")
    fun getCommentCounts(@Query(value = "site") siteId: String,
                         @Query(value = "post") postId: String,
                         @Body postIds: List<String>) : Call<List<ArticleLink>>

    @POST("api/v1/counts")
    suspend fun getCommentCountsSync(
        @Query(value = "site") siteId: String,
        @Query(value = "post") postId: String,
        @Body postIds: List<String>
    ) : Response<List<ArticleLink>>
}
