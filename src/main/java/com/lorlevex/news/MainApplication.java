package com.lorlevex.news;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppComponents;

/**
 * The application: builds the service container, keeps the time the app last came to the
 * foreground (the session start of reading reports) and checks the user's location each time the
 * app starts (AppLifecycleListener on the process lifecycle).
 */
public class MainApplication extends Application {

    /** Background work of the screens: saving and zipping logs, one task at a time. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static MainApplication instance;

    /** When the app last came to the foreground, in milliseconds since the epoch. */
    public long foregroundSince;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        foregroundSince = System.currentTimeMillis();
        AppComponents components = AppComponents.getInstance(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                foregroundSince = System.currentTimeMillis();
            }
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(
                new AppLifecycleListener(components.pipaRepository));
    }
}
