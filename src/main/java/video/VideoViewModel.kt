package video

/**
 * The activity-scoped shared player of the channel page: the same view model the other feeds use
 * (play, isCurrent, saveProgress, player).
 */
typealias VideoViewModel = app.player.PlayerViewModel
