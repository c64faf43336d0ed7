package com.lorlevex.news.utils

import android.content.Intent

/** Share and comment links of a post, as the channel page asks for them (see [CommonUtils]). */
object ShareUtils {

    /** A plain-text share intent with the post's title and link. */
    @JvmStatic
    fun createShareIntent(title: String, link: String): Intent = CommonUtils.createShareIntent(title, link)

    /** The comment-page address of the post at [link]. */
    @JvmStatic
    fun buildCommentUrl(link: String): String = CommonUtils.buildCommentUrl(link)
}
