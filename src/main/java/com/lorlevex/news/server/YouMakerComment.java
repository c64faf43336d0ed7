/*
 * Retrofit endpoints for comment counts, both scoped by a site query: a POST that sends a list of
 * post URLs and gets back a list of article links, and a GET for the count of one URL.
 */
package com.lorlevex.news.server;

import app.comments.ArticleLink;
import app.comments.CommentCountResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface YouMakerComment {

    @POST("api/v1/counts")
    Call<List<ArticleLink>> getCommentCounts(@Query("site") String site, @Query("post") String post,
                                                  @Body List<String> postUrls);


    @GET("api/v1/count")
    Call<CommentCountResponse> getCommentCount(@Query("site") String site, @Query("url") String postUrl);

}
