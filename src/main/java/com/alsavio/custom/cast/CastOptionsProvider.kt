/*
 * Supplies the Google Cast framework's configuration through its OptionsProvider hooks.
 * getCastOptions builds notification options aimed at ExpandedControlsActivity, wraps them in
 * media options that name the library's own MediaIntentReceiver, and combines these with default
 * launch options and the default media receiver id.
 */
package com.alsavio.custom.cast

import android.content.Context

import com.google.android.gms.cast.LaunchOptions

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {
    /**
     * A fresh empty mutable list, so no session providers are added to the framework's own.
     */
    override fun getAdditionalSessionProviders(p0: Context): MutableList<SessionProvider> {
        return emptyList<SessionProvider>().toMutableList()
    }

    override fun getCastOptions(p0: Context): CastOptions {
        // Tapping the Cast notification opens ExpandedControlsActivity, the same class set as the
        // expanded controller below.
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        NotificationOptions.Builder().build()
        val mediaOptions = CastMediaOptions.Builder()
            .setMediaIntentReceiverClassName("com.google.android.gms.cast.framework.media.MediaIntentReceiver")
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .setNotificationOptions(notificationOptions)
            .build()
        // No setters are called, so the framework's default launch behaviour applies.
        val launchOptions = LaunchOptions()
        return CastOptions.Builder()
            // The code names no receiver of its own ("CAST_RECEIVER_APP_ID" is no valid id): the default media receiver
            .setReceiverApplicationId(com.google.android.gms.cast.CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            .setLaunchOptions(launchOptions)
            .setCastMediaOptions(mediaOptions)
            .setVolumeDeltaBeforeIceCreamSandwich(0.05000000074505806)
            .build()
    }

}
