/*
 * Retrofit service with two GETs, g/test with no parameters and g/log with a user query parameter;
 * both return the raw ResponseBody.
 */
package com.lorlevex.news.server;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LocationAPI {
    @GET("g/test")
    Call<ResponseBody> checkEuropeLocation();

    @GET("g/log")
    Call<ResponseBody> uploadEuropeLocation(@Query("user") String user);
}
