package com.lorlevex.news.fcm;

import android.content.Context;

import com.lorlevex.news.AppPreferences;

import app.core.AppComponents;
import app.core.TaskCallback;
import app.data.PostRepository;

/**
 * Uploads a new messaging token (MyFirebaseMessagingService.onNewToken) with the terms switched on;
 * TaskCallback kind 0 marks it uploaded. Runs on the executor.
 */
public final class TokenUploadTask implements Runnable {
    public final AppComponents appComponents;
    public final Context context;
    public final String token;

    public TokenUploadTask(AppComponents appComponents, Context context, String token) {
        this.appComponents = appComponents;
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        AppPreferences.getInstance(context).setFcmToken(token);
        PostRepository repository = appComponents.apiRepository;
        repository.updateNotificationSetting(token, repository.termsOn()).enqueue(new TaskCallback(0, null, context));
    }
}
