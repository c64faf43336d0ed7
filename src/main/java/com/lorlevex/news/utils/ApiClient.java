/*
 * Holds one shared OkHttpClient, built when the single ApiClient is first created through
 * getInstance's double-checked lazy creation.
 */
package com.lorlevex.news.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class ApiClient {

    public static ApiClient instance = null;

    /**
     * Calls run on a fixed pool of three threads and reads time out after 500 seconds; every
     * request sent through this client first passes through AppComponents.overrideServer.
     */
    public final OkHttpClient client = new OkHttpClient()
            .newBuilder()
            .dispatcher(new Dispatcher(Executors.newFixedThreadPool(3)))
            .readTimeout(500000L, TimeUnit.MILLISECONDS)
            .addInterceptor(chain -> chain.proceed(app.core.AppComponents.overrideServer(chain.request())))
            .build();

    public static ApiClient getInstance() {
        // The lock is taken only while instance is still null; the second check stops two threads
        // that both saw null from each building a client.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }
}
