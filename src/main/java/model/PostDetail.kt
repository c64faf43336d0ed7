package model

/** The channel (term) itself as the page header shows it: the term answer with its posts. */
typealias PostDetail = ob.TermPostsListResponse
