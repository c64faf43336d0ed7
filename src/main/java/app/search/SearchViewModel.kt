package app.search

/**
 * The search screen's view model under the name the list's pagination uses: the FeedViewModel
 * that SearchFragment holds (its query and the repository that runs the search).
 */
typealias SearchViewModel = FeedViewModel
