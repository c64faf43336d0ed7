/*
 * Exposes the stored device identifier as a cold Flow read from AppPreferences. A single
 * repository per process is created lazily by getInstance.
 */
package com.lorlevex.news

import android.content.Context
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

class DeviceIdRepository(context: Context) {

    val store = AppPreferences.getInstance(context)

    /**
     * Each collection reads the preference once and emits it, and a missing key yields the given
     * default.
     */
    val deviceIdFlow = flow {
        val id = store.sharedPreferences.getString("device_id_v2", "")
        emit(id)
    }.distinctUntilChanged()

    companion object {
        @Volatile
        var instance: DeviceIdRepository? = null

        fun getInstance(context: Context): DeviceIdRepository {
            // The volatile field lets the fast path skip the lock, and the second check under the
            // lock stops racing threads from building two instances.
            return instance ?: synchronized(this) {
                instance ?: DeviceIdRepository(context).also { instance = it }
            }
        }
    }

}
