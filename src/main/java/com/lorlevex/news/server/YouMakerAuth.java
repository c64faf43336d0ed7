/*
 * Retrofit service for account calls. The JSON bodies (LoginRequest, SignUpRequest, UserName) are
 * serialized by the converter the Retrofit instance is built with, and the other values travel as
 * URL query parameters. Only changePassword sends a form-encoded body. Nothing is sent until the
 * caller executes or enqueues the returned Call.
 */
package com.lorlevex.news.server;

import com.lorlevex.news.server.json.auth.CheckEmailConfirmedResponse;
import com.lorlevex.news.server.json.auth.LoginRequest;
import com.lorlevex.news.server.json.auth.LoginResponse;
import com.lorlevex.news.server.json.auth.StatusResponse;
import com.lorlevex.news.server.json.auth.SignUpRequest;
import com.lorlevex.news.server.json.auth.SessionResponse;
import com.lorlevex.news.server.json.auth.SuccessResponse;
import com.lorlevex.news.server.json.auth.UserName;

import app.model.ErrorResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface YouMakerAuth {

  /**
   * The argument named url is sent under the query key site, while the credentials go in the JSON
   * body.
   */
  @Headers({
      "Content-Type: application/json;charset=UTF-8"
  })
  @POST("user/login")
  Call<LoginResponse> login(
      @Query("site") String url,
      @Body LoginRequest body);

  @GET("user/check_email_confirmed")
  Call<CheckEmailConfirmedResponse> checkEmailConfirmed(
      @Query("site_id") String site_id,
      @Query("email") String email
  );

  @Headers({
      "Content-Type: application/json;charset=UTF-8"
  })
  @POST("user/registration")
  Call<SessionResponse> signUp(
      @Query("site") String url,
      @Body SignUpRequest body
  );

  /**
   * The UserName object is the body, and the token rides in the query string.
   */
  @POST("user/update")
  Call<ErrorResponse> update(
      @Body UserName title,
      @Query("token") String token);

  @FormUrlEncoded
  @POST("user/changepassword")
  Call<StatusResponse> changePassword(
      @Field("password") String password,
      @Field("confirmpassword") String confirmpassword,
      @Field("token") String token
  );

  @Headers({
      "Content-Type: application/json;charset=UTF-8"
  })
  @POST("user/resetpassword")
  Call<SuccessResponse> resetPassword(
      @Query("email") String email,
      @Query("reseturl") String reseturl,
      @Query("site") String url
  );

  @Headers({
      "Content-Type: application/json;charset=UTF-8"
  })
  @POST("user/login/google")
  Call<LoginResponse> googleLogin(
      @Query("site") String site,
      @Query("platform") String platform,
      @Query("code") String code
  );
}
