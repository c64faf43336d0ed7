/*
 * Adapts a program list row (a PostListItem plus its list position) to the feed's post interfaces,
 * so that the row can be shown and compared like other posts. Most getters read straight from the
 * row's post. The rest return fixed values such as null, 0, false or a default style. The position
 * is reused as the row's view type through getPostType, type and component1.
 */
package com.lorlevex.news.features.category

import app.channel.program.PostListItem
import app.feed.items.PostItem
import org.jsoup.nodes.Element
import com.lorlevex.news.utils.VideoUrlUtils
import com.lorlevex.news.db.entities.TextStyle
import app.channel.program.body
import app.channel.program.createdAt
import app.channel.program.id
import app.channel.program.isSelected
import app.channel.program.slug
import app.channel.program.state
import app.channel.program.summary
import app.channel.program.timestamp
import app.channel.program.toTextStyle
import app.channel.program.videoUrl

class ChannelProgramAdapter {

    /**
     * Holds no state beyond the two constructor values, so every getter reflects whatever item
     * currently contains.
     */
    class ViewItem(
        val position: Int,
        val item: PostListItem
    ) : PostItem, ChannelPostFields {
        override fun getSlug(): String {
            return item.post.slug
        }

        override fun getSummary(): String {
            return item.post.summary
        }

        override fun getId(): Long {
            return item.post.id
        }

        override fun getTitle(): String {
            return item.post.title
        }

        override fun getVideoUrl(): String {
            return item.post.videoUrl
        }

        override fun getLink(): String {
            return item.post.link
        }

        override fun getBody(): String {
            return item.post.body
        }

        override fun getCreatedAt(): String {
            return item.post.createdAt
        }

        override fun getRegion(): String {
            return item.post.body
        }

        override fun getLiked(): Boolean {
            return item.state.isSelected
        }

        override fun getPinned(): String? {
            return "N/A"
        }

        /**
         * Returns the list position, not a type read from the post: a row built at position 3
         * reports 3.
         */
        override fun getPostType(): Int {
            return position
        }

        override fun getThumbnail(): String {
            return item.post.thumbnail
        }

        override fun getTimestamp(): Long {
            return item.post.timestamp
        }

        override fun getAuthorName(): String? {
            return ""
        }

        /**
         * A new default TextStyle is built on every call, so callers do not get the same instance
         * twice.
         */
        override fun getStatus(): TextStyle {
            return TextStyle()
        }

        override fun getAuthorPicture(): String? {
            return null
        }

        override fun getCaption(): String? {
            return null
        }

        override fun getVideoId(): String? {
            // The id is extracted from the same URL that getVideoUrl returns, so the URL and the
            // id always come from the same field.
            return VideoUrlUtils.extractVideoId(getVideoUrl())
        }

        override fun isLide(): Boolean {
            return true
        }

        override fun getCached(): Long {
            return 0L
        }

        override fun getUpdatedRaw(): String? {
            return null
        }

        override fun getCommentCount(): Int {
            return 0
        }

        override fun getMedia(): Element? {
            return null
        }

        override fun getViewType() = -1

        /** The view type and the row, so a row can be taken apart as (viewType, item). */
        operator fun component1(): Int = position

        operator fun component2(): PostListItem = item

        /**
         * The key is built from post.postId, while getId returns post.id; the two are read from
         * different fields.
         */
        override fun getKey(): String = item.post.postId.toString()

        /** Term posts are recorded programmes, never live streams. */
        override fun isLive(): Boolean = false

        override fun getPublishTime(): Long = item.post.publishDate

        override fun getContent(): String = item.post.description

        override fun getUpdatedTime(): Long = item.post.updatedDate

        override fun isPinned(): Boolean = false

        override fun getImageUrl(): String = item.post.thumbnail

        override fun getThumbnailUrl(): String = item.post.thumbnailSmall

        /** The post's like, share, read and comment counts and the user's own state. */
        override fun getCategory(): TextStyle = item.postCount.toTextStyle()

        override fun getCategoryName(): String = item.post.primaryCatName

        /**
         * Requires the exact same class, so a subclass instance is never equal; two rows are equal
         * only when both position and item match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as ViewItem
            if (position != other.position) return false
            if (item != other.item) return false
            return true
        }

        /**
         * Uses the same two values as equals, so equal rows hash alike; for position 2 and an item
         * hash of 5 the result is 2 * 31 + 5 = 67.
         */
        override fun hashCode(): Int {
            return position * 31 + item.hashCode()
        }

        /** The row's view type (what getItemViewType returns): the position it was built with. */
        val type: Int
            get() = position

        /** The row's program entry: its post and counts. */
        val program: PostListItem
            get() = item
    }
}
