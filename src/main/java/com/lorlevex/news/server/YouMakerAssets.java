/*
 * Retrofit endpoint that fetches the player file for one video id as an unparsed response body.
 */
package com.lorlevex.news.server;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface YouMakerAssets {

    @GET("player/{videoId}")
    Call<ResponseBody> getPlayerFile(@Path("videoId") String videoId);
}
