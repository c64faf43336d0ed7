package app.download.ui

import com.google.android.exoplayer2.Format

/**
 * isSelected is mutable so the first item can be marked when none was preselected.
 */
data class DownloadQualityItem(
    val format: Format,
    val size: String,
    var isSelected: Boolean,
)
