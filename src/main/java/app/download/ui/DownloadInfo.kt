/*
 * Carries one download's content id, percent done and state for display, with a hand-written
 * hashCode that starts from isDownloadExist and folds in the other three fields, multiplying by 31
 * at each step.
 */
package app.download.ui

data class DownloadInfo(
    val contentId: String?,
    val percentDownloaded: Int,
    val state: Int,
    val isDownloadExist: Boolean,
) {
    override fun hashCode(): Int {
        var result = if (isDownloadExist) 1 else 0
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + percentDownloaded
        result = 31 * result + state
        return result
    }

    override fun toString(): String {
        return "DownloadInfo(isDownloadExist=$isDownloadExist, contentId=$contentId, percentDownloaded=$percentDownloaded, state=$state)"
    }
}
