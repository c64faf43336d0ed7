package com.lorlevex.news

import android.content.Context
import kotlinx.coroutines.flow.flow

class DeviceIdRepository(context: Context) {

    val store = AppPreferences.getInstance(context)

    val deviceIdFlow = com.bumptech.glide.f_2.m(flow {
        // An empty string stands in for a missing ID.
        val id = store.sharedPreferences.getString("device_id_v2", "")
        emit(id)
    })

    companion object {
        @Volatile
        var instance: DeviceIdRepository? = null

        // Double-checked locking; only the first caller's context is used.
        fun getInstance(context: Context): DeviceIdRepository {
            return instance ?: synchronized(this) {
                instance ?: DeviceIdRepository(context).also { instance = it }
            }
        }
    }

}
