/*
 * Starts a geolocation request each time the observed lifecycle reaches onStart. The asynchronous
 * result goes to a GeoLocationCallback built on the same repository, and every other lifecycle
 * event does nothing.
 */
package com.lorlevex.news

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import repository.GeoLocationCallback
import pipa.PipaRepository

class AppLifecycleListener(val presenter: PipaRepository) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // Enqueueing runs the call asynchronously, so onStart returns at once, and each start
        // issues a fresh request.
        presenter.apiService.getGeoLocation().enqueue(GeoLocationCallback(presenter))
    }

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) = Unit


}
