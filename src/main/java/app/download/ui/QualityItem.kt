package app.download.ui

import com.google.android.exoplayer2.Format

/**
 * selected is mutable so the first item can be marked when none was preselected.
 */
data class QualityItem(
    val format: Format,
    val sizeText: String,
    var selected: Boolean,
)
