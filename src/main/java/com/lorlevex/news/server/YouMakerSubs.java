/*
 * Retrofit service for subscription and entitlement calls: access checks, rule plans, App Store,
 * Google Play and web subscription lookups, card and invoice queries, and Google Play verify and
 * defer. Some responses are parsed into typed models; the rest come back as raw ResponseBody for
 * the caller to parse. An Authorization argument is sent as a request header, and other scalars
 * travel as query parameters.
 */
package com.lorlevex.news.server;

import com.lorlevex.news.pipa.json.RawResponse;
import com.lorlevex.news.pipa.json.RawUser;
import com.lorlevex.news.server.json.subs.RawAuth2Response;

import okhttp3.ResponseBody;

import retrofit2.Call;

import okhttp3.RequestBody;

import requests.SubscriptionVerifyRequest;

import subsmodel.AppleSubscription;
import subsmodel.GrantAccessResponse;
import subsmodel.WebSubscriptionResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface YouMakerSubs {

  @GET("subs/auth2")
  @Headers({
      "Content-Type: application/json;charset=UTF-8"
  })
  Call<RawAuth2Response> checkAuth2(
      @Header("Authorization") String Authorization,
      @Query("siteid") String siteid,
      @Query("accessid") String accessid,
      @Query("op") String op
  );

  /**
   * nid is a primitive long, so it is always sent, 0 included. The RawUserTarget becomes the JSON
   * body through the configured converter.
   */
  @Headers({
      "Content-Type: application/json;charset=UTF-8"
  })
  @POST("subs/auth")
  Call<RawResponse> evaluatePipaRawUserTarget(
      @Query("siteid") String siteid,
      @Query("planid") String planid,
      @Query("nid") long nid,
      @Query("token") String token,
      @Body RawUser.RawUserTarget target);

  /**
   * Same path and siteid, target and api parameters as PipaYouMakerSubs.getRule, plus planid and
   * version.
   */
  @GET("rules/get")
  Call<ResponseBody> getPipaExperiencePlan(
      @Query("siteid") String siteid,
      @Query("target") String target,
      @Query("planid")  String planid,
      @Query("api") int api,
      @Query("version") String version
  );

  @GET("appstore/inquiry")
  Call<AppleSubscription> getAppleSubscriptions(
      @Query("siteid") String siteid,
      @Query("uid") String uid,
      @Query("username") String username
  );

  /**
   * The boolean is written into the query as true or false under the key spelled includeALl.
   */
  @GET("googleplay/inquiry")
  Call<ResponseBody> getGooglePlaySubscriptions(
      @Header("Authorization") String Authorization,
      @Query("siteid") String siteid,
      @Query("packageName") String packageName,
      @Query("includeALl") boolean includeAll
  );

  /**
   * This call and the next four take the same siteid, customer_id and token triple. Only this one
   * parses its response into a model.
   */
  @GET("list_subscription")
  Call<WebSubscriptionResponse> getWebSubscription(
      @Query("siteid") String siteid,
      @Query("customer_id") String customer_id,
      @Query("token") String token
  );

  @GET("list_subscription_history")
  Call<ResponseBody> listWebSubscriptionHistory(
      @Query("siteid") String siteid,
      @Query("customer_id") String customer_id,
      @Query("token") String token
  );

  @GET("list_card")
  Call<ResponseBody> listCard(
      @Query("siteid") String siteid,
      @Query("customer_id") String customer_id,
      @Query("token") String token
  );

  @GET("chargebee/check_card_expiry_status")
  Call<ResponseBody> getCardExpiryStatus(
      @Query("siteid") String siteid,
      @Query("customer_id") String customer_id,
      @Query("token") String token
  );

  @GET("chargebee/get_payment_due_invoice")
  Call<ResponseBody> getPaymentDueInvoice(
      @Query("siteid") String siteid,
      @Query("customer_id") String customer_id,
      @Query("token") String token
  );

  /**
   * The query key here is site_id, not siteid as in the calls above.
   */
  @GET("access/grant/get")
  Call<GrantAccessResponse> getGrantAccess(
      @Query("site_id") String siteid,
      @Query("token") String token
  );

  @Headers({
      "Content-Type: application/json;charset=UTF-8"
  })
  @POST("googleplay/verify")
  Call<ResponseBody> verifyGoogleSubscription(
      @Header("Authorization") String Authorization,
      @Body SubscriptionVerifyRequest googlePlayVerifyRequest
  );

  /**
   * Takes a prebuilt okhttp3 RequestBody, which Retrofit sends as given without the converter, so
   * the caller builds the body bytes itself.
   */
  @Headers({
      "Content-Type: application/json;charset=UTF-8"
  })
  @POST("googleplay/defer")
  Call<ResponseBody> deferGoogleSubscription(
      @Header("Authorization") String Authorization,
      @Body RequestBody googlePlayDeferRequest
  );
}
