package app.handlers

import android.content.SharedPreferences
import com.lorlevex.news.AppPreferences

/** The app's shared preferences, as the EU-location check reads and writes them. */
val AppPreferences.preferences: SharedPreferences
    get() = sharedPreferences

/** The service method that made the request (Retrofit keeps it in a private field). */
val retrofit2.Invocation.method: java.lang.reflect.Method
    get() = method()
