package app.download.list

/**
 * A download as a list row (DiffCallback kind 1): the content id the download service keys it by,
 * its title, state and progress. Two rows are the same only when every field matches.
 */
data class DownloadListItem(
    val contentId: String,
    val title: String?,
    val state: Int,
    val percent: Float
)
