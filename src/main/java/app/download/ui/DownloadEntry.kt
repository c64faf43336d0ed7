package app.download.ui

import com.lorlevex.news.db.PostDownloadTuple

/**
 * One row of a downloads list (DiffCallback kind 0): the stored post of the download with the
 * download's current state and progress. Rows are the same item when their posts have one id.
 */
data class DownloadEntry(val item: PostDownloadTuple, val state: Int, val percent: Float)
