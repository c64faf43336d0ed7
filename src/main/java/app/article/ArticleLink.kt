package app.article

/**
 * One article link with its comment count, as the comment service answers a batch count request
 * (NotificationSyncTask kind 1 reads it under this name): the same thing as [app.comments.ArticleLink].
 */
typealias ArticleLink = app.comments.ArticleLink
