package com.alsavio.custom.cast

import android.content.Context

import com.google.android.gms.internal.cast.zzeq

import app.cast.LaunchOptions

import app.cast2.CastOptions
import app.cast2.OptionsProvider
import app.cast2.SessionProvider

import app.cast.media.CastMediaOptions
import app.cast.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {
    /**
     * Returns a new empty mutable list on every call, so no extra session providers are
     * registered.
     */
    override fun getAdditionalSessionProviders(p0: Context): MutableList<SessionProvider> {
        return emptyList<SessionProvider>().toMutableList()
    }

    override fun getCastOptions(p0: Context): CastOptions {
        val notificationOptions = NotificationOptions.Builder()
            .apply { targetActivityClassName = ExpandedControlsActivity::class.java.name }
            .build()
        NotificationOptions.Builder().build()
        // ExpandedControlsActivity is both the notification tap target and the expanded controller
        // activity.
        val mediaOptions = CastMediaOptions(
            "com.google.android.gms.cast.framework.media.MediaIntentReceiver",
            ExpandedControlsActivity::class.java.name,
            null,
            notificationOptions,
            false,
            true
        )
        val supportedNamespaces = ArrayList<String>()
        val launchOptions = LaunchOptions()
        val extraOptions = ArrayList<String>()
        // Use the configured media options, or defaults without an expanded controller
        val wrappedMediaOptions = zzeq.zzb(mediaOptions)
        // The fallback keeps the same media intent receiver but passes null for the expanded
        // controller activity and uses default notification options.
        val castMediaOptions = if (wrappedMediaOptions != null) {
            wrappedMediaOptions.zza()
        } else {
            CastMediaOptions(
                "com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                null,
                null,
                NotificationOptions.Builder().build(),
                false,
                true
            )
        }
        // Supported namespaces and extra options are passed as empty lists.
        return CastOptions(
            "CAST_RECEIVER_APP_ID",
            supportedNamespaces,
            false,
            launchOptions,
            true,
            castMediaOptions as CastMediaOptions?,
            true,
            0.05000000074505806,
            false,
            false,
            false,
            extraOptions,
            true,
            0,
            false
        )
    }

}
