package com.lorlevex.news.features.category

import com.lorlevex.news.db.entities.TextStyle

/**
 * What a channel-page row tells beyond a feed post: its text, like state, pin label, picture and
 * time, author picture and caption, and cache and update data.
 */
interface ChannelPostFields {
    fun getBody(): String
    fun getLiked(): Boolean
    fun getPinned(): String?
    fun getThumbnail(): String
    fun getTimestamp(): Long
    fun getStatus(): TextStyle
    fun getAuthorPicture(): String?
    fun getCaption(): String?
    fun isLide(): Boolean
    fun getCached(): Long
    fun getUpdatedRaw(): String?
}
