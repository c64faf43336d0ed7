package model

import ob.TermPost

/** A post of a TV channel (term) as the channel page lists it: the server's [TermPost]. */
typealias Post = TermPost

/**
 * The channel header row: a [TermPost] that carries the channel's own title, description, image,
 * link and video, under the id of the channel.
 */
fun Post(
    title: String,
    id: Long,
    excerpt: String,
    thumbnail: String,
    link: String,
    videoUrl: String
): TermPost = TermPost(
    title = title,
    postId = id,
    description = excerpt,
    thumbnail = thumbnail,
    link = link,
    featuredVideoUrl = videoUrl
)
