/*
 * Binds a list of ViewItem entries to the channel program grid and picks a row layout from each
 * item's stored view type. ListAdapter works out list changes with DIFF_CALLBACK. getItemViewType
 * reads the type from the item, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts the holder back and fills it from the item's post and postCount. Holders
 * keep a reference to this adapter for the context, Glide manager, click handler and video
 * container. Types with no binding branch, such as section titles and loading rows, keep their
 * content as inflated.
 */
package app.channel.program

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.download.ui.ClickDispatcher
import app.download.ui.DiffCallback
import app.feed.items.FeedActions
import app.player.IntSetting
import app.player.PlayerPrefs
import app.ui.PlayerFeedListener
import app.video.ui.LoadingViewHolder
import com.bumptech.glide.RequestManager
import androidx.recyclerview.widget.DiffUtil
import com.lorlevex.epochtv.R
import com.lorlevex.news.features.category.ChannelProgramAdapter.ViewItem
import app.text.HtmlUtils
import app.common.ItemLoadingBinding
import util.DateFormatter

class ProgramAdapter(
        val context: Context, val glide: RequestManager,
        val postClickListener: FeedActions,
        val videoContainer: PlayerFeedListener)
    : ListAdapter<ViewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), IntSetting {
    /**
     * count and position are exposed through the IntSetting methods below, where getDefault
     * returns count and getValue/setValue read and write position. Both are handed to the default
     * video holder's bind.
     */
    var count = 0
    private var position = 0

    override fun getDefault(): Int = count

    override fun getValue(): Int = position

    override fun setValue(value: Int) {
        position = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            // Phone and tablet news share PostViewHolder and differ only in layout.
            TYPE_NEWS -> PostViewHolder(this, inflater.inflate(R.layout.item_program_layout, parent, false))
            TYPE_TABLET_NEWS -> PostViewHolder(this, inflater.inflate(R.layout.item_tablet_program_layout, parent, false))
            TYPE_VIDEO_COMPACT -> VideoViewHolder(this, inflater.inflate(R.layout.item_tablet_channel_program_default, parent, false))
            TYPE_CHANNEL_NEWS -> NewsViewHolder2(this, inflater.inflate(R.layout.item_channel_program_default, parent, false))
            TYPE_CHANNEL_VIDEO_DEFAULT -> DefaultVideoViewHolder(this, inflater.inflate(R.layout.item_channel_program_video_default, parent, false))
            // YouTube videos
            3, 4 -> YoutubeVideoViewHolder(this, inflater.inflate(R.layout.item_channel_program_video_youtube, parent, false))
            TYPE_SECTION_TITLE -> TitleViewHolder(inflater.inflate(R.layout.item_all_videos_title, parent, false))
            else -> {
                // Any view type not matched above gets a LoadingViewHolder. The inflated root must
                // be a FrameLayout or the cast fails.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
                        ?: throw NullPointerException("rootView")
                LoadingViewHolder(ItemLoadingBinding(view as FrameLayout, 15))
            }
        }
    }

    /**
     * The item's position property holds its view type, not its place in the list.
     */
    override fun getItemViewType(index: Int): Int = getItem(index)!!.position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val viewItem = getItem(index)!!
        // Destructuring yields the view type first, so this when matches the holder that
        // onCreateViewHolder built for the same type.
        val (viewType, item) = viewItem
        when (viewType) {
            TYPE_NEWS, TYPE_TABLET_NEWS -> {
                val postHolder = holder as PostViewHolder
                val owner = postHolder.owner
                val post = item.post
                // Holders are recycled, so visibilities are set again on every bind. Otherwise a
                // row would keep the state of the post it showed before.
                val hide = post.thumbnail.isEmpty()
                postHolder.thumbnail.run {
                    visibility = if (hide) View.GONE else View.VISIBLE
                    owner.glide
                            .load(post.thumbnail)
                            .into(this)
                }
                owner.glide
                        .load(post.thumbnailSmall)
                        .into(postHolder.avatar)
                postHolder.category.text = HtmlUtils.fromHtml(post.primaryCatName)
                postHolder.author.text = HtmlUtils.fromHtml(post.title)
                postHolder.description.text = post.description
                // With a limit of 150, a 200-character description shows Read more and hides Show
                // less. A 100-character one hides both buttons, and the description itself hides
                // only when empty.
                val limitedDescription = owner.context.resources.getInteger(R.integer.channel_program_length)
                if (post.description.length > limitedDescription) {
                    postHolder.description.visibility = View.VISIBLE
                    postHolder.readMoreButton.visibility = View.VISIBLE
                    postHolder.showLessButton.visibility = View.GONE
                    // Listeners are replaced on every bind so they point at this holder and limit
                    // rather than at an earlier post.
                    postHolder.readMoreButton.setOnClickListener(ClickDispatcher(9, owner, postHolder))
                    postHolder.showLessButton.setOnClickListener(ReadMoreClickListener(postHolder, limitedDescription))
                } else {
                    postHolder.readMoreButton.visibility = View.GONE
                    postHolder.showLessButton.visibility = View.GONE
                    postHolder.description.visibility = if (post.description.isEmpty()) View.GONE else View.VISIBLE
                }
            }
            TYPE_CHANNEL_VIDEO_DEFAULT -> {
                val defaultHolder = holder as DefaultVideoViewHolder
                val adapter = defaultHolder.adapter
                // Gives the base video holder the item, the adapter's count and position and the
                // playback preference from PlayerPrefs.
                defaultHolder.bind(viewItem, adapter.count, adapter.position,
                        PlayerPrefs.getInstance(defaultHolder.itemView.context).isPlaybackEnabled, true)
                val post = item.post
                // The placeholder shows until Glide finishes loading, and into replaces any
                // earlier request for the same recycled view.
                adapter.glide
                        .load(post.thumbnail)
                        .placeholder(R.drawable.launch_screen)
                        .into(defaultHolder.thumbnail)
                defaultHolder.titleView.text = HtmlUtils.fromHtml(post.title)
                tintTitle(adapter, item.postCount, defaultHolder.titleView)
                defaultHolder.categoryView.text = HtmlUtils.fromHtml(post.primaryCatName)
                defaultHolder.timeView.text = DateFormatter.format(adapter.context, post.publishDate)
                defaultHolder.videoMeta.bindNewsItem(adapter.context, post.postId, post.title, post.link, item.postCount, adapter.postClickListener)
                // A missing duration is hidden entirely, so the default video row leaves no empty
                // duration slot.
                if (TextUtils.isEmpty(post.featuredVideoDuration)) {
                    defaultHolder.durationView.visibility = View.GONE
                } else {
                    defaultHolder.durationView.visibility = View.VISIBLE
                    defaultHolder.durationView.text = post.featuredVideoDuration
                }
                defaultHolder.bookmarkIcon.visibility = View.VISIBLE
                // Each branch passes its own number to ChannelClickListener and PostClickListener:
                // 0 compact video, 1 channel news, 2 default video, 3 YouTube.
                defaultHolder.bookmarkIcon.setOnClickListener(ChannelClickListener(adapter, post, viewItem, 2))
                // The filled icon marks a bookmarked post and the outlined icon an unbookmarked
                // one.
                defaultHolder.bookmarkIcon.setImageResource(if (item.postCount.isBookmarked) R.drawable.ic_bookmark_24dp else R.drawable.ic_bookmark_border_24dp)
                defaultHolder.itemView.setOnClickListener(PostClickListener(adapter, post, 2))
            }
            // Types 3 and 4 both bind as YouTube rows, which have no duration view, so no duration
            // is set here.
            3, 4 -> {
                val youtubeHolder = holder as YoutubeVideoViewHolder
                val adapter = youtubeHolder.adapter
                val post = item.post
                adapter.glide
                        .load(post.thumbnail)
                        .placeholder(R.drawable.launch_screen)
                        .into(youtubeHolder.thumbnail)
                youtubeHolder.titleView.text = HtmlUtils.fromHtml(post.title)
                tintTitle(adapter, item.postCount, youtubeHolder.titleView)
                youtubeHolder.categoryView.text = HtmlUtils.fromHtml(post.primaryCatName)
                youtubeHolder.timeView.text = DateFormatter.format(adapter.context, post.publishDate)
                youtubeHolder.videoMeta.bindNewsItem(adapter.context, post.postId, post.title, post.link, item.postCount, adapter.postClickListener)
                youtubeHolder.bookmarkIcon.visibility = View.VISIBLE
                youtubeHolder.bookmarkIcon.setOnClickListener(ChannelClickListener(adapter, post, viewItem, 3))
                youtubeHolder.bookmarkIcon.setImageResource(if (item.postCount.isBookmarked) R.drawable.ic_bookmark_24dp else R.drawable.ic_bookmark_border_24dp)
                youtubeHolder.itemView.setOnClickListener(PostClickListener(adapter, post, 3))
            }
            TYPE_VIDEO_COMPACT -> {
                val videoHolder = holder as VideoViewHolder
                val adapter = videoHolder.owner
                val post = item.post
                adapter.glide
                        .load(post.thumbnail)
                        .into(videoHolder.thumbnail)
                videoHolder.title.text = HtmlUtils.fromHtml(post.title)
                tintTitle(adapter, item.postCount, videoHolder.title)
                videoHolder.category.text = HtmlUtils.fromHtml(post.primaryCatName)
                videoHolder.time.text = DateFormatter.format(adapter.context, post.publishDate)
                videoHolder.helper.bindNewsItem(adapter.context, post.postId, post.title, post.link, item.postCount, adapter.postClickListener)
                videoHolder.bookmarkIcon.visibility = View.VISIBLE
                videoHolder.bookmarkIcon.setOnClickListener(ChannelClickListener(adapter, post, viewItem, 0))
                videoHolder.bookmarkIcon.setImageResource(
                        (if (item.postCount.isBookmarked) R.drawable.ic_bookmark_24dp
                        else R.drawable.ic_bookmark_border_24dp))
                // Play icon and duration appear only when the post has a featured video URL. With
                // a URL but no duration, the duration turns INVISIBLE and keeps its space. Without
                // a URL both are GONE.
                val isValid = !TextUtils.isEmpty(post.featuredVideoUrl)
                videoHolder.playIcon.visibility = if (isValid) View.VISIBLE else View.GONE
                videoHolder.duration.visibility = if (isValid) View.VISIBLE else View.GONE
                if (isValid)
                    if (TextUtils.isEmpty(post.featuredVideoDuration)) videoHolder.duration.visibility = View.INVISIBLE
                    else {
                        videoHolder.duration.visibility = View.VISIBLE
                        videoHolder.duration.text = post.featuredVideoDuration
                    }
                videoHolder.itemView.setOnClickListener(PostClickListener(adapter, post, 0))
            }
            TYPE_CHANNEL_NEWS -> {
                val newsHolder = holder as NewsViewHolder2
                val adapter = newsHolder.owner
                val post = item.post
                adapter.glide
                        .load(post.thumbnail)
                        .into(newsHolder.thumbnail)
                newsHolder.titleView.text = HtmlUtils.fromHtml(post.title)
                tintTitle(adapter, item.postCount, newsHolder.titleView)
                newsHolder.categoryView.text = HtmlUtils.fromHtml(post.primaryCatName)
                newsHolder.timeView.text = DateFormatter.format(adapter.context, post.publishDate)
                newsHolder.helper.bindNewsItem(adapter.context, post.postId, post.title, post.link, item.postCount, adapter.postClickListener)
                newsHolder.bookmarkIcon.visibility = View.VISIBLE
                newsHolder.bookmarkIcon.setOnClickListener(ChannelClickListener(adapter, post, viewItem, 1))
                newsHolder.bookmarkIcon.setImageResource(
                        (if (item.postCount.isBookmarked) R.drawable.ic_bookmark_24dp
                        else R.drawable.ic_bookmark_border_24dp))
                newsHolder.itemView.setOnClickListener(PostClickListener(adapter, post, 1))
            }
        }
    }

    companion object {
        /**
         * ListAdapter uses this callback to find which rows changed when a new list is submitted,
         * and the unchecked cast narrows it to ViewItem.
         */
        @Suppress("UNCHECKED_CAST") val DIFF_CALLBACK = DiffCallback(7) as DiffUtil.ItemCallback<ViewItem>

        /**
         * ProgramSpanSizeLookup gives full width to types 0, 1 and 7, which here are news, section
         * title and tablet news.
         */
        private const val TYPE_NEWS = 0
        private const val TYPE_SECTION_TITLE = 1
        private const val TYPE_CHANNEL_VIDEO_DEFAULT = 2
        private const val TYPE_CHANNEL_NEWS = 5
        private const val TYPE_VIDEO_COMPACT = 6
        private const val TYPE_TABLET_NEWS = 7

        /**
         * Shows the title in white60 when counts.myRead is above 0 and in white otherwise. Below
         * API level M the color is not touched.
         */
        internal fun tintTitle(adapter: ProgramAdapter, counts: PostCounts, view: TextView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) view.setTextColor(view.context.resources.getColor(
                    if (counts.myRead > 0) R.color.white60 else R.color.white))
        }
    }
}
