package app.articles

/** A topic (tag or category) row (DiffCallback kind 9), identified by its topic id. */
data class TopicEntry(val topicId: Long, val name: String?)
