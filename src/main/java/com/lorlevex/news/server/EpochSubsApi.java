/*
 * Retrofit service with two subscription calls. A GET returns an EmailSecureTokenResponse for an
 * email and an expiry in days. A POST to giftcards/make_eligible sends every argument except
 * Authorization as a query parameter.
 */
package com.lorlevex.news.server;

import com.lorlevex.news.server.json.epochsubs.EmailSecureTokenResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EpochSubsApi {

    @GET("get_email_secure_token")
    Call<EmailSecureTokenResponse> getEmailSecureToken(
            @Query("days_expire") int days_expire,
            @Query("email") String email
    );

    /**
     * Token and order_id go in the URL query, and the POST has no body. send_email is a primitive
     * int, so it is always present, 0 included.
     */
    @POST("giftcards/make_eligible")
    Call<ResponseBody> makeGiftCardEligible(
            @Header("Authorization") String Authorization,
            @Query("gc_type") String gc_type,
            @Query("token") String token,
            @Query("send_email") int send_email,
            @Query("campaign") String campaign,
            @Query("platform") String platform,
            @Query("applicationId") String applicationId,
            @Query("order_id") String order_id
    );
}
