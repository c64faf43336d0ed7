/*
 * Declares the HTTP endpoints for Retrofit: notifications, latest posts, post counters, share,
 * like and unlike actions, read tracking and push-token registration. Retrofit builds the
 * implementation, and each method's annotations fix the path and map its parameters to query
 * strings, headers or form fields. Methods returning Call do nothing until the caller executes or
 * enqueues them. The suspend method runs its request when awaited and returns the raw Response.
 */
package com.lorlevex.news.server

import app.model.PostListResponse
import app.model.TermPostsPage

import app.responses.PostCountResponse
import app.responses.PostLikeResponse
import app.responses.PostResponse
import app.responses.PostUnlikeResponse
import app.responses.LiveVideoResponse

import model.StatusResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AiTestWebService {
    @GET("app/notification")
    fun getNotifications(
        @Query(value = "site") site: String,
        @Query(value = "app") app: String,
        @Query(value = "user") user: String,
        @Query(value = "token") token: String,
    ): Call<PostListResponse>

    /**
     * The argument named region is sent as the type query parameter; offset and limit are passed
     * through unchanged as the paging values.
     */
    @GET("site/item/latest")
    fun getLatestPosts(
        @Query(value = "site") site: String, @Query(value = "user") user: String, @Query(value = "type") region: String,
        @Query(value = "offset") offset: Int, @Query(value = "limit") maxItems: Int
    ): Call<TermPostsPage>

    /**
     * idList is a single string, so the caller has to join several post ids into it before the
     * call.
     */
    @GET("site/article/count")
    fun getPostCount(
        @Query(value = "site") site: String, @Query(value = "app") app: String, @Query(value = "user") user: String,
        @Query(value = "postid") idList: String
    ): Call<PostCountResponse>

    /**
     * Same path as getPostCount, but it sends no app parameter and, being suspend, must be called
     * from a coroutine.
     */
    @GET("site/article/count")
    suspend fun getPostCountSync(
        @Query(value = "site") site: String, @Query(value = "user") user: String, @Query(value = "postid") idList: String
    ): Response<PostCountResponse>

    @POST("site/article/share")
    fun postShare(
        @Query(value = "site") site: String, @Query(value = "app") app: String, @Query(value = "user") user: String,
        @Query(value = "postid") postId: Long
    ): Call<PostResponse>

    /**
     * Like and unlike use separate POST paths; the post id goes in the query string, not the body.
     */
    @POST("site/article/like")
    fun postLike(
        @Query(value = "site") site: String, @Query(value = "app") app: String, @Query(value = "user") user: String,
        @Query(value = "postid") postId: Long
    ): Call<PostLikeResponse>

    @POST("site/article/unlike")
    fun postUnlike(
        @Query(value = "site") site: String, @Query(value = "app") app: String, @Query(value = "user") user: String,
        @Query(value = "postid") postId: Long
    ): Call<PostUnlikeResponse>

    /**
     * Annotated GET even though it sends data: the page url travels in the Referer header, and the
     * duration (seconds, as a float) and the percentage are query values.
     */
    @GET("site/readactivity")
    fun postReadActivity(
        @Header(value = "Referer") url: String, @Query(value = "site") site: String,
        @Query(value = "app") app: String, @Query(value = "user") user: String,
        @Query(value = "deviceid") deviceId: String, @Query(value = "postid") postId: Long,
        @Query(value = "session") session: Long, @Query(value = "duration") seconds: Float,
        @Query(value = "percentage") percent: Int
    ): Call<LiveVideoResponse>

    /**
     * FormUrlEncoded sends every Field as a form body entry instead of in the URL; terms is one
     * comma-separated string built by the caller.
     */
    @FormUrlEncoded
    @POST("app/androiddevicetoken")
    fun updateNotificationSetting(
        @Field(value = "site") site: String,
        @Field(value = "app") app: String,
        @Field(value = "applicationid") applicationId: String,
        @Field(value = "timezone") timeZoneUTC: String,
        @Field(value = "user") user: String,
        @Field(value = "usertoken") usertoken: String,
        @Field(value = "devicetoken") deviceToken: String,
        @Field(value = "provider") provider: String,
        @Field(value = "terms") termsWithComma: String,
    ): Call<StatusResponse>
}
