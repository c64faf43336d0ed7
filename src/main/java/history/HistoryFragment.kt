package history

import android.os.Bundle
import app.player2.ResultObserver
import saved.SavedArticlesFragment

/**
 * The read history of the current account (account list item 16): the saved-articles screen
 * showing the posts the account has read, newest first, instead of its bookmarks.
 */
class HistoryFragment : SavedArticlesFragment() {

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // onViewCreated has just observed the bookmarks; the list follows the history instead.
        val owner = viewLifecycleOwner
        viewModel.savedArticles.removeObservers(owner)
        viewModel.readHistory.observe(owner, ResultObserver(this, 4))
    }
}
