package locator

import android.content.Context
import app.core.AppComponents
import com.lorlevex.news.EventTracker

/** The app's services as the channel page reaches them; they live in [AppComponents]. */
class ServiceLocator private constructor(val components: AppComponents) {

    /** The app's analytics event tracker. */
    val myEvent: EventTracker
        get() = components.repository

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ServiceLocator = ServiceLocator(AppComponents.getInstance(context))
    }
}
