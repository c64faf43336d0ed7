package app.channel.program

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.k1_2
import app.buffer.OverflowStrategy
import app.core.AppComponents
import app.data.AppRepositories
import app.data.PostRepository
import app.data.UserDataRepository
import app.flow.TransformChannelFlow
import ob.TermPost
import ob.TermPostsListResponse
import app.result.ApiSuccess
import app.stream.FlowOperator
import app.support.CursorQueries
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.update

class TvViewModel(
    application: Application
) : AndroidViewModel(application) {
    val postRepository: PostRepository = AppComponents.getInstance(application).postRepository
    val userDataRepository = UserDataRepository.getInstance(application)

    val posts = CursorQueries.stateOf(emptyList<TermPost>())
    /**
     * Mutable list read by PostsCombineLambda each time the combined state is rebuilt.
     */
    val items = ArrayList<TermPost>()

    val termId = CursorQueries.stateOf(0L)
    val query = CursorQueries.stateOf("")
    var sortMode = 1
    val pageNumber = CursorQueries.stateOf(1)
    val loadState = CursorQueries.stateOf(0)

    fun reset() {
        items.clear()
        // Clears both the accumulated items and the published list.
        posts.update { emptyList() }
        pageNumber.update { 0 }
        sortMode = 1
        // Leaves pageNumber equal to sortMode, which is 1 here.
        pageNumber.update { sortMode }

    }

    var pageIndex = 0
    var hasMoreItems = false
    val uiState: androidx.lifecycle.n0_2<UiState>

    init {
        val appConfig = AppRepositories.getInstance(application)

        val pt1 = kotlinx.coroutines.flow.q_2(
            termId,
            ReloadPostsLambda(this),
            1
        )

        val pt2 = kotlinx.coroutines.flow.q_2(
            query,
            RefreshTrigger(this),
            1
        )

        val pt3 =  kotlinx.coroutines.flow.q_2(
            appConfig.reloadEvents,
             ReloadTrigger(this),
            1
        )
        // Any change in term, query, reload events, page or load state emits new request
        // parameters.
        val paramsFlow =  kotlinx.coroutines.flow.d0_2(
            arrayOf(pt1, pt2, pt3, pageNumber, loadState),
            PageRequestCreator(),
            1
        )

        // -2 selects the channel's default buffered capacity; with SUSPEND a full buffer makes the
        // producer wait instead of dropping.
        val raw = TransformChannelFlow (
            PostsLoadLambda(0, this),
            paramsFlow, EmptyCoroutineContext, -2,
            OverflowStrategy.SUSPEND
        )

        // Seeded with an empty success so uiState has a value before the first load.
        val postsRaw = com.bumptech.glide.f_2.b0(
            kotlinx.coroutines.flow.q_2(raw, PostIdCollector(this), 1),
            com.bumptech.glide.f_2.y(this),
            ApiSuccess(TermPostsListResponse())
        )

        val ids = com.bumptech.glide.f_2.m(FlowOperator(appConfig.account, 2))


        // Pairs the account with the current post list to drive the counts query.
        val c1 =kotlinx.coroutines.flow.e0_2(
            ids,
            posts,
            ZipLongList()
        )

        val c2 = FlowOperator(
            TransformChannelFlow (
            PostsLoadLambda(1, this),
            c1, EmptyCoroutineContext, -2,
            OverflowStrategy.SUSPEND
        ), 3)

        // Starts as an empty map; posts then show default counts until the query returns.
        val countsMapRaw = com.bumptech.glide.f_2.b0(
            c2,
            com.bumptech.glide.f_2.y(this),
            emptyMap()
        )

        // Rebuilt whenever posts, counts or the hide-ads flag changes.
        uiState = k1_2.a(
            com.bumptech.glide.e_2.a(
                kotlinx.coroutines.flow.d0_2(
                    arrayOf(postsRaw, countsMapRaw, appConfig.hideAds),
                    PostsCombineLambda (this),
                    0
                )
            ))
    }
}
