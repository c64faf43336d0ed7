package app.post

/**
 * The counters of one post that the count service returns after a report (LiveVideoCallback
 * hands the share reply's data to NotificationSyncTask kind 6 under this name): the same thing as
 * [app.counts.PostCount].
 */
typealias PostData = app.counts.PostCount
