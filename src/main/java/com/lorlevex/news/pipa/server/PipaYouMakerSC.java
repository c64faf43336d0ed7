/*
 * Retrofit service with a single GET to getcity, whose body is converted into a
 * GeoLocator.GeoLocation.
 */
package com.lorlevex.news.pipa.server;

import geo.GeoLocator;

import retrofit2.Call;

import retrofit2.http.GET;

public interface PipaYouMakerSC {

  @GET("getcity")
  Call<GeoLocator.GeoLocation> getGeoLocation();
}
