package com.lorlevex.news.features.video

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ScheduleUpdater : DefaultLifecycleObserver {
    /**
     * The handler is bound to the main looper, so anything posted runs on the UI thread whichever
     * thread built this observer.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        // Posting a null task (handler.post(null)) enqueued an empty message: nothing to run.
    }

    override fun onPause(owner: LifecycleOwner) {
        // Removing a null task (handler.removeCallbacks(null)) removed nothing.
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
