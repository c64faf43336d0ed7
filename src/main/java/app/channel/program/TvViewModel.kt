package app.channel.program

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Transformations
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.CoroutineContext

class TvViewModel(
    application: Application
) : AndroidViewModel(application) {
    val postRepository: PostRepository = AppComponents.getInstance(application).postRepository
    val userDataRepository = UserDataRepository.getInstance(application)

    val posts = CursorQueries.stateOf(emptyList<Long>())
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

    /** The state of this channel: its server, its account state and its own scope. */
    val appConfig: AppRepositories = AppRepositories.getInstance(application)

    /** postRepository, under the name the result callbacks use. */
    val repository: PostRepository
        get() = postRepository

    /** Runs this view model's loads; cancelled when the view model is cleared. */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    var pageIndex = 0
    var hasMoreItems = false
    val uiState: androidx.lifecycle.LiveData<UiState>

    init {
        val appConfig = AppRepositories.getInstance(application)

        val pt1 = onEachFlow(
            termId,
            ReloadPostsLambda(this),
            1
        )

        val pt2 = onEachFlow(
            query,
            RefreshTrigger(this),
            1
        )

        val pt3 =  onEachFlow(
            appConfig.reloadEvents,
             ReloadTrigger(this),
            1
        )
        // Any change in term, query, reload events, page or load state emits new request
        // parameters.
        val paramsFlow =  combineFlows(
            arrayOf(pt1, pt2, pt3, pageNumber, loadState),
            PageRequestCreator(),
            1
        )

        // -2 selects the channel's default buffered capacity; with SUSPEND a full buffer makes the
        // producer wait instead of dropping.
        val raw = transformLatestFlow (
            PostsLoadLambda(0, this),
            paramsFlow, EmptyCoroutineContext, -2,
            OverflowStrategy.SUSPEND
        )

        // Seeded with an empty success so uiState has a value before the first load.
        val postsRaw = stateInFlow(
            onEachFlow(raw, PostIdCollector(this), 1),
            scope,
            ApiSuccess(TermPostsListResponse())
        )

        val ids = FlowOperator(appConfig.account, 2).distinctUntilChanged()


        // Pairs the account with the current post list to drive the counts query.
        val c1 =combinePair(
            ids,
            posts,
            ZipLongList()
        )

        val c2 = FlowOperator(
            transformLatestFlow (
            PostsLoadLambda(1, this),
            c1, EmptyCoroutineContext, -2,
            OverflowStrategy.SUSPEND
        ), 3)

        // Starts as an empty map; posts then show default counts until the query returns.
        val countsMapRaw = countsStateIn(
            c2,
            scope,
            emptyMap()
        )

        // Rebuilt whenever posts, counts or the hide-ads flag changes.
        uiState = Transformations.distinctUntilChanged(
            liveDataOf(
                combineFlows(
                    arrayOf(postsRaw, countsMapRaw, appConfig.hideAds),
                    PostsCombineLambda (this),
                    0
                )
            ))
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    /*
     * The flow steps of init, each written in the argument order of the compiled library call it
     * stands for (the last Int is the compiler's default-argument mask, which needs no handling).
     */

    /** [upstream] with [action] run on each value before it is passed on (Flow.onEach). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> onEachFlow(upstream: Flow<*>, action: suspend (T) -> Unit, mask: Int): Flow<T> =
        (upstream as Flow<T>).onEach(action)

    /** The term id flow, resetting the paging on each new id. */
    private fun onEachFlow(upstream: Flow<Long>, action: ReloadPostsLambda, mask: Int): Flow<Long> =
        upstream.onEach { action(it) }

    /** The request parameters from the latest term id, path, token, page and retry count (combine). */
    private fun combineFlows(flows: Array<out Flow<*>>, transform: PageRequestCreator, mask: Int): Flow<QueryParams> =
        combine(*flows) { values ->
            transform(values[0] as Long, values[1] as String, values[2] as String, values[3] as Int, values[4] as Int)
        }

    /** The screen state from the latest page result, counts and ads flag (combine). */
    @Suppress("UNCHECKED_CAST")
    private fun combineFlows(flows: Array<out Flow<*>>, transform: PostsCombineLambda, mask: Int): Flow<UiState> =
        combine(*flows) { values ->
            transform(values[0] as apiresult.ApiResult<*>, values[1] as Map<Long, PostCounts>, values[2] as Boolean)
        }

    /** The account id paired with the current post ids (combine of two flows). */
    @Suppress("UNCHECKED_CAST")
    private fun combinePair(first: Flow<*>, second: Flow<*>, transform: ZipLongList): Flow<Pair<Long, List<*>>> =
        combine(first, second) { a, b -> transform(a as Long, b as List<*>) }

    /**
     * For each new value of [upstream] the previous [transform] is cancelled and a new one runs
     * (transformLatest), in [context], buffered by [capacity] with [onBufferOverflow].
     */
    private fun transformLatestFlow(
        transform: PostsLoadLambda,
        upstream: Flow<*>,
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): Flow<Any?> =
        upstream.transformLatest<Any?, Any?> { value -> transform(this, value) }
            .buffer(capacity, onBufferOverflow)
            .flowOn(context)

    /** [upstream] as a state flow in [scope], started at once and holding [initial] until then. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> stateInFlow(upstream: Flow<*>, scope: CoroutineScope, initial: T): StateFlow<T> =
        (upstream as Flow<T>).stateIn(scope, SharingStarted.Eagerly, initial)

    /** The post counts by post id as a state flow in [scope], [initial] until the first query. */
    @Suppress("UNCHECKED_CAST")
    private fun countsStateIn(
        upstream: Flow<*>,
        scope: CoroutineScope,
        initial: Map<Long, PostCounts>
    ): StateFlow<Map<Long, PostCounts>> =
        (upstream as Flow<Map<Long, PostCounts>>).stateIn(scope, SharingStarted.Eagerly, initial)

    /** A LiveData that collects [flow] in this view model's scope while it has active observers. */
    private fun <T> liveDataOf(flow: Flow<T>): LiveData<T> = object : MutableLiveData<T>() {
        private var job: Job? = null

        override fun onActive() {
            job?.cancel()
            job = scope.launch(Dispatchers.Main.immediate) {
                flow.collect { value = it }
            }
        }

        override fun onInactive() {
            job?.cancel()
            job = null
        }
    }
}
