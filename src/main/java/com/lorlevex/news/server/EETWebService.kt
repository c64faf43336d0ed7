/*
 * Declares the video and article endpoints for Retrofit: top posts, program schedules, single post
 * details, live streams, term video lists, search and notification terms. Most calls send an
 * Authorization token and a From header, and every call sends ver and platform query values.
 * Call-returning methods run only when the caller executes or enqueues them. The one suspend
 * method runs when awaited and returns the raw Response.
 */
package com.lorlevex.news.server

import com.lorlevex.news.server.json.RawPostDetailsJsonData
import com.lorlevex.news.server.json.RawPostSearchResult
import com.lorlevex.news.server.json.RawTopPostsResponse
import com.lorlevex.news.server.json.TopPostsResponse

import app.model.LiveEventSummary
import app.model.ProfileSummary
import app.model.TermPostsPage

import ob.TermPostsListResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface EETWebService {
    /**
     * The Authorization value is sent exactly as given, so any scheme prefix must already be part
     * of the string.
     */
    @GET("epoch/epochtv/app/get_top_posts_list")
    fun getTVTopPostsListNew(@Header(value="Authorization") token: String,
                    @Header("From") from: String,
                    @Query(value = "ver") ver: Int,
                    @Query("platform") platform: String): Call<RawTopPostsResponse>

    /**
     * Same header and query shape as getTVTopPostsListNew, under a different path and with a
     * different response type.
     */
    @GET("epoch/epochtv/app/get_program_and_schedule")
    fun getTVChannelProgramList(@Header(value="Authorization") token: String,
                                @Header("From") from: String,
                                @Query(value = "ver") ver: Int,
                                @Query(value = "platform") platform: String): Call<TopPostsResponse>

    /**
     * Unlike the TV variant getTVPostDetailsJson, this one sends no From header.
     */
    @GET("epoch/eet/v1/get_single_post_json")
    fun getPostDetailsJson(@Header(value="Authorization")
            token: String, @Query(value = "ver") ver: Int,
                           @Query(value = "platform") platform: String,
                           @Query(value = "id") postId: Long): Call<RawPostDetailsJsonData>

    /**
     * The argument named postId is sent in the From header; no Authorization header is sent.
     */
    @GET("epoch/epochtv/app/get_livestream")
    fun getLiveStreamJson(@Header(value="From") postId: String,
                          @Query(value = "ver") ver: Int,
                          @Query(value = "platform") platform: String): Call<List<LiveEventSummary>>

    /**
     * Same parameters as getLiveStreamJson on a separate path.
     */
    @GET("epoch/eet/v1/get_livestream_test")
    fun getLiveStreamJsonTest(@Header(value="From") postId: String,
                              @Query(value = "ver") ver: Int,
                              @Query(value = "platform") platform: String): Call<List<LiveEventSummary>>

    /**
     * Shares its path with getTVTermPostsList; this form sends no path parameter and returns
     * TermPostsPage.
     */
    @GET("epoch/epochtv/app/get_term_videos_list")
    fun getTVTermPostsList1(@Header(value="Authorization") token: String,
                         @Header("From") from: String,
                         @Query(value = "ver") ver: Int,
                         @Query(value = "platform") platform: String,
                         @Query("id") termId: Long,
                         @Query("paged") page: Int): Call<TermPostsPage>

    /**
     * The suspend form adds a path query value and returns TermPostsListResponse, so the two
     * term-list methods parse the same path into different types.
     */
    @GET("epoch/epochtv/app/get_term_videos_list")
    suspend fun getTVTermPostsList(@Header(value="Authorization") token: String,
                         @Header("From") from: String,
                         @Query(value = "ver") ver: Int,
                         @Query(value = "platform") platform: String,
                         @Query("id") termId: Long,
                         @Query("path") path: String,
                         @Query("paged") page: Int): Response<TermPostsListResponse>


    @GET("epoch/epochtv/app/get_single_post_json")
    fun getTVPostDetailsJson(@Header(value="Authorization") token: String,
                             @Header(value="From") from: String,
                             @Query(value = "ver") ver: Int,
                             @Query(value = "platform") platform: String,
                             @Query(value = "id") postId: Long): Call<RawPostDetailsJsonData>

    /**
     * Sends no Authorization header; keyword selects the matching posts and paged selects the page
     * of results.
     */
    @GET("epoch/epochtv/app/get_search_posts_list")
    fun getTVSearchPosts(@Header(value="From") from: String,
                         @Query(value = "ver") ver: Int,
                         @Query(value = "platform") platform: String,
                         @Query("keyword") keywords: String,
                         @Query("paged") page: Int,
                         @Query("app") app: String
    ): Call<List<RawPostSearchResult>>

    /**
     * Returns the notification terms as a list of ProfileSummary.
     */
    @GET("epoch/epochtv/app/get_notification_term_list")
    fun getTVNotificationTermList(
       @Header(value="Authorization") token: String,
        @Header("From") from: String,
        @Query(value = "ver") ver: Int,
        @Query(value = "platform") platform: String): Call<List<ProfileSummary>>
}
