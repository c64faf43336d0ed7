package app.sorting

import app.download.ui.QualityItem

/**
 * Orders list entries by a key chosen by [kind]. Kind 4: download quality rows, highest video
 * height first.
 */
class EntryKeyComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        when (kind) {
            4 -> (b as QualityItem).format.height.compareTo((a as QualityItem).format.height)
            else -> throw IllegalArgumentException("No entry key of kind $kind")
        }
}
