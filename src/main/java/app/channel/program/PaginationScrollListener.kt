/*
 * Asks for more data as a grid nears its end, and mode picks the screen: 0 for channel programs, 1
 * for downloads, 2 for search. Each mode casts the stored fragment to the type it expects, so mode
 * and fragment must agree or the cast fails. Mode 0 reacts in onScrolled while scrolling goes on,
 * and modes 1 and 2 wait for the idle state in onScrollStateChanged.
 */
package app.channel.program

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import download.DownloadFragment
import app.search.SearchFragment
import app.search.SearchViewModel
import kotlinx.coroutines.flow.update

internal class PaginationScrollListener(
        private val fragment: Fragment,
        private val layoutManager: GridLayoutManager,
        private val mode: Int
) : RecyclerView.OnScrollListener() {

    /**
     * Channel program screens use this constructor, which fixes the mode at 0.
     */
    constructor(layoutManager: GridLayoutManager,
                fragment: ChannelProgramFragment) : this(fragment, layoutManager, 0)

    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        when (mode) {
            0 -> {
            }
            1 -> if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.itemCount > 0) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val downloadViewModel = (fragment as DownloadFragment).viewModel
                // Loads once the first visible item is within 12 of the end. With 42 items and
                // first visible 30, 42 ≥ 42 triggers the load, and hasMore stops requests after
                // the last page.
                if (firstVisibleItemPosition + 12 >= layoutManager.itemCount) {
                    if (downloadViewModel.hasMore) {
                        downloadViewModel.loadNextPage()
                    }
                }
            }
            2 -> {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val totalItemCount = layoutManager?.itemCount ?: 0
                    if (totalItemCount > 0) {
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val viewModel: SearchViewModel = (fragment as SearchFragment).viewModel
                        // Uses the same 12-item threshold to repeat the current query through the
                        // repository. No request is made while the query is null.
                        if (firstVisibleItemPosition + 12 >= totalItemCount) {
                            val searchQuery = viewModel.searchQuery.value
                            if (searchQuery != null) {
                                viewModel.repository.search(searchQuery)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                if (layoutManager == null) return
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Uses a wider margin of 36. With 40 items and first visible 10, 46 is not below
                // 40, so the view model's state flows are updated. With first visible 3, 39 is
                // below 40 and it returns early.
                if (firstVisibleItemPosition + 36 < totalItemCount) return
                val viewModel = (fragment as ChannelProgramFragment).viewModel
                val pageNumber = viewModel.pageNumber
                pageNumber.update { viewModel.sortMode }
                if (viewModel.pageIndex > 0) viewModel.loadState.update { viewModel.pageIndex }
            }
            1 -> {
            }
        }
    }
}
