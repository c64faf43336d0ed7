/*
 * Tells the grid whether each position fills all spanCount columns or a single cell. Type 0 reads
 * view types from the channel program adapter and type 1 from the saved-search adapter. Any other
 * type reads from the search adapter, and the fragment is cast to match.
 */
package app.channel.program

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.search.SaveSearchFragment
import app.search.SearchFragment

internal class ProgramSpanSizeLookup(
        private val fragment: Fragment,
        private val spanCount: Int,
        private val type: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        when (type) {
            0 -> {
                val adapter = (fragment as ChannelProgramFragment).adapter
                when (adapter.getItemViewType(position)) {
                    // These are ProgramAdapter's news, section title and tablet news rows. Every
                    // other type takes one cell.
                    0, 1, 7 -> {
                        return spanCount
                    }
                    else -> return 1
                }
            }
            1 -> {
                val adapter = (fragment as SaveSearchFragment).adapter
                // Without an adapter every position takes one cell. Otherwise only view type 68
                // spans the full row.
                return if (adapter == null) 1 else {
                    if (adapter.getItemViewType(position) == 68) spanCount else 1
                }
            }
            else -> {
                val adapter = (fragment as SearchFragment).adapter
                return if (adapter == null) 1 else {
                    if (adapter.getItemViewType(position) == 68)
                        spanCount
                    else 1
                }
            }
        }
    }
}
