/*
 * Retrofit service for video endpoints: a live count parsed into LiveStatusResponse, plus a view
 * report and a player file returned as raw ResponseBody.
 */
package com.lorlevex.news.server;

import app.model.LiveStatusResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface YouMakerApi {

  @GET("v1/api/live/count")
  Call<LiveStatusResponse> getLiveOnlineCount(
      @Query("id") String id,
      @Query("uid") String uid);

  @GET("reportview")
  Call<ResponseBody> reportVideoViewCount(
      @Query("systemid") String systemId,
      @Query("uid") String uid);

  @GET("assets/player/{videoId}")
  Call<ResponseBody> getPlayerFile(@Path("videoId") String videoId);
}
