/*
 * Shows one TV channel's program list in a pull-to-refresh grid and reacts to taps, visibility and
 * post actions on its rows. onCreate reads the channel id, path and name from the arguments.
 * onViewCreated then builds the toolbar, adapter and grid, obtains both view models, and feeds
 * each uiState into buildItems, which gives the adapter a channel header, a separator and an
 * optional loading footer around the program rows. On phones only, the activity-level
 * VideoViewModel plays the video of whichever row last became visible. Like, share, comment and
 * bookmark actions arrive as action codes in onPostAction, and each is reported through
 * EventTracker.
 */
package app.channel.program

import account.BackNavigationListener
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import article.Article
import article.ChannelProgramListener
import com.bumptech.glide.Glide
import com.alsavio.custom.VideoActivity
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.lorlevex.epochtv.R
import com.lorlevex.news.EventTracker
import com.lorlevex.news.db.PostDownloadTuple
import com.lorlevex.news.features.articledetails.CommentActivity
import com.lorlevex.news.features.category.ChannelProgramAdapter
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.utils.ChannelUtils
import com.lorlevex.news.utils.ShareUtils
import activity.contract.PassthroughIntentContract
import kotlinx.coroutines.launch
import locator.ServiceLocator
import model.Post
import model.PostDetail
import network.ApiSuccess
import postaction.PostActionListener
import app.support.ViewModelHolder
import video.VideoViewModel
import viewholder.ArticleViewHolder

class ChannelProgramFragment : Fragment(),
    ChannelProgramListener,
    PostActionListener {

    /**
     * These lateinit fields are assigned only in onViewCreated, after an activity is attached, so
     * a callback that reaches them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TvViewModel
    lateinit var adapter: ProgramAdapter
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar

    lateinit var videoViewModel: VideoViewModel
    lateinit var categoryName: String
    lateinit var myEvent: EventTracker

    /**
     * Stays 0 only when there are no arguments; onCreate turns a missing key into -1.
     */
    var categoryId = 0
    var categoryPath: String = ""
    var fallbackUrl: String = ""
    var isTablet: Boolean = false
    /**
     * Written by the share action just before the chooser opens, so the result callback can tell
     * which post was shared.
     */
    var sharedPostId = 0L
    // A plain field: the listener interface declares setVisibleToUser itself.
    @JvmField
    var visibleToUser = false

    var toast: Toast? = null

    /** The post whose share chooser is open; its share is reported when the chooser closes. */
    val lastShareTermId: Long
        get() = sharedPostId

    /**
     * Registered as a field initializer because AndroidX only accepts result registrations made
     * before the fragment is created.
     */
    val shareLauncher =
        registerForActivityResult(
            PassthroughIntentContract(),
            VideoResultListener(this)
        )

    /**
     * Tablets always get view type 6. On phones, a row with a video link maps getVideoType 0 to
     * type 4, 2 to type 3 and any other value to type 2, and a row without a link gets type 5. For
     * example, two rows on a phone with video types 2 and 1 become types 3 and 2.
     */
    fun buildItems(state: ProgramUiState): List<ChannelProgramAdapter.ViewItem> {
        val items = state.items.map { item ->
            // View type depends on the layout and on the kind of video link
            val viewType = if (isTablet) {
                6
            } else if (!TextUtils.isEmpty(item.post.videoUrl)) {
                when (ChannelUtils.getVideoType(item.post.videoUrl)) {
                    0 -> 4
                    2 -> 3
                    else -> 2
                }
            } else {
                5
            }
            ChannelProgramAdapter.ViewItem(viewType, item)
        }.toMutableList()
        val channelResult = state.channel
        if (channelResult is ApiSuccess<*>) {
            val channel = channelResult.data as PostDetail
            // The header reuses the channel's title, description, image, link and video URL, with
            // categoryId as its id.
            val headerType = if (isTablet) 7 else 0
            val header = Post(
                title = channel.title,
                id = categoryId.toLong(),
                excerpt = channel.description,
                thumbnail = channel.image,
                link = channel.link,
                videoUrl = channel.videoUrl
            )
            // Channel header followed by a separator row
            items.add(0, ChannelProgramAdapter.ViewItem(headerType, PostListItem(header)))
            // Header at index 0 and separator at 1 come before the programs, so three programs
            // with a loading footer make six view items.
            items.add(1, ChannelProgramAdapter.ViewItem(1, PostListItem()))
        }
        if (state.isLoadingMore) {
            items.add(ChannelProgramAdapter.ViewItem(8, PostListItem()))
        }
        return items
    }

    /**
     * On phones, starts the visible row's video; the second argument is true when createdAt is
     * non-empty. The row's position goes into adapter.count, which autoPlayVisibleVideo reads.
     */
    override fun onItemVisible(viewHolder: RecyclerView.ViewHolder) {
        if (!isTablet) {
            if (viewHolder is ArticleViewHolder) {
                val article = viewHolder.currentItem
                videoViewModel.play(article, !TextUtils.isEmpty(article.createdAt))
                (activity as? VideoActivity)?.setMediaItem(null)
                videoViewModel.player?.play()
            }
            adapter.count = viewHolder.absoluteAdapterPosition
        }
    }

    override fun onArticleChanged(article: Article, position: Int) {

    }

    /**
     * Phones only: saving progress right after pausing keeps the resume point.
     */
    override fun pauseVideo() {
        if (!isTablet) {
            videoViewModel.player?.pause()
            videoViewModel.saveProgress()
        }
    }

    /**
     * A true liked flag means the post is already bookmarked, so it is removed. Otherwise markRead
     * is launched on appConfig's own scope and dispatcher without waiting, and the bookmark is
     * added straight away.
     */
    fun toggleBookmark(article: Long, liked: Boolean) {
        if (liked) {
            viewModel.postRepository.removeBookmark(article)
            myEvent.trackEvent2("click_unbookmark_channel_program")
        } else {
            val appConfig = viewModel.appConfig
            appConfig.scope.launch(appConfig.dispatcher) {
                appConfig.markRead(article)
            }
            viewModel.postRepository.addBookmark(Glide.with(this), article)
            myEvent.trackEvent2("click_bookmark_channel_program")
        }
    }

    override fun onDataCleared() {

    }

    /**
     * Arguments must be present: without them categoryName is never set, and onViewCreated's title
     * assignment throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId =
                it.getInt("extra_category_id", -1)
            categoryPath =
                it.getString("extra_category_path", "")
            categoryName =
                it.getString("extra_category_name", "")
            fallbackUrl = it.getString(
                "extra_fallback_url",
                "https://www.news.example/video"
            )
        }
        // Added once per fragment instance, not once per view, so the observer follows the
        // fragment's lifecycle.
        lifecycle.addObserver(ChannelUtils.getVideoContainerObserver())
    }

    /** The page: a toolbar with the channel name over the pull-to-refresh list (fragment_channel_program). */
    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_channel_program, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity, setup stops here and every lateinit field stays unset.
        if (activity == null) {
            return
        }
        val toolbar: Toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setNavigationIcon(R.drawable.ic_notification_settings_back_24dp)
        toolbar.setNavigationOnClickListener(BackNavigationListener(this, 1))
        val textTitle: TextView = toolbar.findViewById<TextView>(R.id.text_title)!!
        textTitle.text = categoryName
        // isTablet must be read before the grid and the first uiState, because both branch on it.
        isTablet = resources.getBoolean(R.bool.isTablet)
        myEvent = ServiceLocator.getInstance(view.context).myEvent
        adapter = ProgramAdapter(
            requireContext(), Glide.with(this), this,
            this
        )
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        setupRecyclerView()

        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)!!
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!
        refreshLayout.setOnRefreshListener(
            VideoResultListener(
                this
            )
        )
        // Built from the activity, while TvViewModel below is built from this fragment.
        videoViewModel = ViewModelHolder(requireActivity()).get3(
            VideoViewModel::class.java
        )
        viewModel = ViewModelHolder(this).get3(
            TvViewModel::class.java
        )
        // Each state rebuilds the whole item list and hands it to submitList; observing with
        // viewLifecycleOwner ends updates when the view is destroyed.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            adapter.submitList(buildItems(state))
        }
        // The ids are set only after the observer is registered; a missing category id arrives
        // here as -1.
        viewModel.termId.value = categoryId.toLong()
        viewModel.query.value = categoryPath
    }

    override fun isVisibleToUser(): Boolean {
        return visibleToUser
    }

    /**
     * On tablets the grid is rebuilt so that a new top_news_column value takes effect.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isTablet) {
            setupRecyclerView()
        }
    }

    /**
     * Span count comes from a resource; ProgramSpanSizeLookup decides each row's width, and a null
     * item animator avoids change animations on full-list resubmits.
     */
    fun setupRecyclerView() {
        val spanCount = resources.getInteger(R.integer.top_news_column)
        val layoutManager = GridLayoutManager(
            requireContext(), spanCount
        )
        layoutManager.spanSizeLookup = ProgramSpanSizeLookup(
            this, spanCount, 0
        )
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(
            PaginationScrollListener(
                recyclerView.layoutManager as GridLayoutManager,
                this
            )
        )
        ChannelUtils.setupList(
            recyclerView,
            this
        )
    }

    override fun onArticleClick(viewHolder: ArticleViewHolder) {
        openChannelProgram(
            viewHolder.currentItem.videoUrl,
            viewHolder.currentItem.id
        )
    }

    /**
     * Works only when hosted by HomeActivity. For category 12 named "News" the route is
     * "tvprogram/12/News".
     */
    override fun openChannelProgram(article: String, id: Long) {
        (activity as? HomeActivity)?.showArticleDetail(
            id,
            String.format(
                "tvprogram/%d/%s",
                categoryId,
                categoryName
            ),
            article,
            false
        )
    }

    override fun onArticleViewed(article: Article) {

    }

    /**
     * Action 0 likes, 1 shares, 2 comments, 3 bookmarks; any other code does nothing.
     */
    override fun onPostAction(
        id: Long,
        title: String,
        link: String,
        article: Boolean,
        postCount: PostCounts,
        action: Int
    ) {
        when (action) {
            0 -> {
                viewModel.postRepository.toggleLike(id)
                // myLike still holds the state before the toggle, so 1 means this tap removes a
                // like.
                if (postCount.myLike == 1) {
                    myEvent.trackEvent2("unlike_click_channel_program")
                    myEvent.trackEvent2("unlike_click_total")
                } else {
                    myEvent.trackEvent2("like_click_channel_program")
                    myEvent.trackEvent2("like_click_total")
                }
            }

            1 -> {
                myEvent.trackEvent2("share_click_channel_program")
                myEvent.trackEvent2("share_click_total")
                sharedPostId = id
                val shareIntent =
                    Intent.createChooser(
                        ShareUtils.createShareIntent(
                            title,
                            link
                        ),
                        null
                    )
                shareLauncher.launch(shareIntent)
            }

            2 -> {
                myEvent.trackEvent2("comment_click_channel_program")
                myEvent.trackEvent2("comment_click_total")
                // Only article posts open comments; for others, the comment action toggles the
                // bookmark instead.
                if (article) {
                    val context = requireContext()
                    val articleUrlWithComment =
                        ShareUtils.buildCommentUrl(link)
                    CommentActivity.start(context,
                        postCount.commentCount, articleUrlWithComment, title)
                } else {
                    this.toggleBookmark(id, postCount.isBookmarked)
                }
            }

            3 -> {
                this.toggleBookmark(id, postCount.isBookmarked)
            }
        }
    }

    override fun onPostRemoved(id: Long) {

    }

    override fun onBookmarkRequested(id: Long, liked: Boolean) {
        this.toggleBookmark(id, liked)
    }

    override fun onArticleDismissed(article: Article) {

    }

    /**
     * Tablets never claim the row's video; phones ask the VideoViewModel whether this article is
     * the current one.
     */
    override fun handleVideoPlayback(
        article: Article,
        visible: Boolean
    ): Boolean {
        return if (!isTablet) {
            videoViewModel.isCurrent(
                article,
                visible
            )
        } else false
    }

    override fun setVisibleToUser(visible: Boolean) {
        visibleToUser = visible
    }

    /**
     * Clearing first makes the view drop its binding before it takes the view model's player, even
     * when that is the same player object.
     */
    override fun attachPlayer(playerView: StyledPlayerView) {
        if (!isTablet) {
            playerView.player = null
            playerView.player = videoViewModel.player
        }
    }

    override fun autoPlayVisibleVideo() {
        if (!isTablet) {
            // absoluteAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row no longer in
            // the adapter, so with no row to play the player is paused.
            if (adapter.count == -1) {
                val player = videoViewModel.player
                player?.pause()
                return
            }
            ChannelUtils.refreshItem(
                recyclerView,
                adapter,
                videoViewModel,
                true
            )
        }
    }

    override fun onErrorReported(
        errorRes: Int,
        code: String
    ) {

    }

    override fun onDownloadCompleted(download: PostDownloadTuple) {

    }
}
