package app.data

import android.content.Context
import app.core.AppComponents

/** The signed-in user's data (account, token, device id) as the view models reach it. */
class UserDataRepository private constructor(val userRepository: UserRepository) {

    companion object {
        @Volatile
        private var instance: UserDataRepository? = null

        @JvmStatic
        fun getInstance(context: Context): UserDataRepository =
            instance ?: synchronized(this) {
                instance ?: UserDataRepository(AppComponents.getInstance(context).userRepository).also { instance = it }
            }
    }
}
