// Holds kinds 21, 22, 25 and 26 of androidx.activity.DispatchRunnable; its other kinds are library internals nothing in the program reaches.
package app.core

import app.article.ArticleDetailFragment
import app.article.ArticleRepositoryHolder
import app.data.PostDetailsCallback
import app.data.ResultCallback
import app.data.TokenCallback
import app.model.LiveEventSummary
import app.notifications.NotificationsViewModel
import com.lorlevex.news.features.home.HomeActivity
import app.model.PostListResponse
import com.lorlevex.news.server.json.auth.LoginRequest
import com.lorlevex.news.server.json.auth.LoginResponse
import retrofit2.Callback

/**
 * One of the program's small jobs, chosen by taskType; target must have the type that branch
 * casts to. 21 scrolls the article list back to the top, 22 logs in again with the stored
 * session, 25 shows the next live event in the home banner, 26 fetches the notifications.
 */
class ProgramTask(
    val target: Any,
    val taskType: Int
) : Runnable {
    override fun run() {
        when (taskType) {
            21 -> {
                val fragment = target as ArticleDetailFragment

                fragment.contentList.scrollToPosition(0)
            }
            22 -> {
                val holder = target as ArticleRepositoryHolder
                val user = holder.userRepository.currentUser
                val repository = holder.postRepository
                val mediaDao1 = LoginRequest()
                val sessionId = user.description

                mediaDao1.sessionId = sessionId
                mediaDao1.rememberMe = "true"
                val loginRequest = LoginRequest()

                loginRequest.type = mediaDao1.type
                loginRequest.sandbox = mediaDao1.sandbox
                loginRequest.social = mediaDao1.social
                loginRequest.email = mediaDao1.email
                loginRequest.password = mediaDao1.password
                loginRequest.rememberMe = "true"
                loginRequest.sessionId = sessionId

                // The login sends rememberMe "true" and uses the user's description as the session
                // id. The reply goes to TokenCallback.
                @Suppress("UNCHECKED_CAST")
                repository.authApi.login("www.publisher.example", loginRequest).enqueue(
                    TokenCallback(repository) as Callback<LoginResponse>
                )
            }
            25 -> {
                val home = target as HomeActivity

                if (home.itemList.isNotEmpty() && home.liveEventIndex != HomeActivity.NO_SELECTION) {
                    // The index cycles through itemList: with 3 items it goes 0, 1, 2, 0. A
                    // liveEventIndex of NO_SELECTION turns the rotation off.
                    home.liveEventIndex =
                        if (home.liveEventIndex < home.itemList.size - 1) home.liveEventIndex + 1 else 0

                    home.showLiveAlert(
                        (home.itemList[home.liveEventIndex] as LiveEventSummary).label,
                        (home.itemList[home.liveEventIndex] as LiveEventSummary).title
                    )

                    // The next check is scheduled 5000 ms later, only while the list is non-empty
                    // and the rotation is on.
                    home.mainHandler.postDelayed(home.updateCheckRunnable, 5000)
                }
            }
            26 -> {
                val viewModel = target as NotificationsViewModel

                // When the answer (or the failure) is in, the pull-to-refresh spinner stops.
                val resultHandler = ResultCallback { viewModel.refreshing.postValue(false) }
                val repository = viewModel.repository
                val token = repository.tokenData.value ?: ""

                @Suppress("UNCHECKED_CAST")
                repository.notificationsApi.getNotifications("www.publisher.example", "eet", token, token)
                    .enqueue(
                        PostDetailsCallback(
                            repository, resultHandler, 0
                        ) as Callback<PostListResponse>
                    )
            }
        }
    }
}
