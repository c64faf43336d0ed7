package com.lorlevex.news

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import repository.GeoLocationCallback
import repository.PipaRepository

class AppLifecycleListener(val presenter: PipaRepository) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // Runs asynchronously on every start, and GeoLocationCallback receives the result.
        presenter.apiService.getGeoLocation().enqueue(GeoLocationCallback(presenter))
    }

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun d(owner: LifecycleOwner) {}

    override fun b(owner: LifecycleOwner) {}

    override fun a(owner: LifecycleOwner) = Unit


}
