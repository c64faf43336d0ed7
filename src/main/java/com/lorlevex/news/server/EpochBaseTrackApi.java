/*
 * Retrofit service for tracking events. All five methods GET the same path, api/eet/c. They differ
 * only in the query parameters they add after the shared tid, siteid, app_id, cid, uid, en and
 * event_time. Each returns the raw ResponseBody, so the caller decides whether to read it or just
 * close it. Retrofit leaves out a query parameter whose value is null, so a null event_time (a
 * boxed Long) or a null String drops that key from the URL instead of sending an empty value.
 */
package com.lorlevex.news.server;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EpochBaseTrackApi {
    /**
     * Base event call. The four variants below repeat these seven parameters in the same order, so
     * a change to the shared set has to be made in all five methods.
     */
    @GET("api/eet/c")
    Call<ResponseBody> sendTracking(
            @Query("tid") String tid,
            @Query("siteid") String siteid,
            @Query("app_id") String app_id,
            @Query("cid") String cid,
            @Query("uid") String uid,
            @Query("en") String en,
            @Query("event_time") Long event_time
    );

    /**
     * Cancellation adds a reason to the offer_id and product_id pair that the subscription calls
     * carry.
     */
    @GET("api/eet/c")
    Call<ResponseBody> sendTrackingCancelSubscription(
            @Query("tid") String tid,
            @Query("siteid") String siteid,
            @Query("app_id") String app_id,
            @Query("cid") String cid,
            @Query("uid") String uid,
            @Query("en") String en,
            @Query("event_time") Long event_time,
            @Query("reason") String reason,
            @Query("offer_id") String offer_id,
            @Query("product_id") String product_id
    );

    @GET("api/eet/c")
    Call<ResponseBody> sendTrackingSubscription(
            @Query("tid") String tid,
            @Query("siteid") String siteid,
            @Query("app_id") String app_id,
            @Query("cid") String cid,
            @Query("uid") String uid,
            @Query("en") String en,
            @Query("event_time") Long event_time,
            @Query("offer_id") String offer_id,
            @Query("product_id") String product_id
    );

    /**
     * The Article and Video variants extend the sendTrackingSubscription list with post_id or
     * video_id.
     */
    @GET("api/eet/c")
    Call<ResponseBody> sendTrackingSubscriptionArticle(
            @Query("tid") String tid,
            @Query("siteid") String siteid,
            @Query("app_id") String app_id,
            @Query("cid") String cid,
            @Query("uid") String uid,
            @Query("en") String en,
            @Query("event_time") Long event_time,
            @Query("offer_id") String offer_id,
            @Query("product_id") String product_id,
            @Query("post_id") String post_id
    );

    @GET("api/eet/c")
    Call<ResponseBody> sendTrackingSubscriptionVideo(
            @Query("tid") String tid,
            @Query("siteid") String siteid,
            @Query("app_id") String app_id,
            @Query("cid") String cid,
            @Query("uid") String uid,
            @Query("en") String en,
            @Query("event_time") Long event_time,
            @Query("offer_id") String offer_id,
            @Query("product_id") String product_id,
            @Query("video_id") String video_id
    );
}
