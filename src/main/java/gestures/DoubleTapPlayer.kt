package gestures

/** A player view that hands its controls over to a double-tap overlay while it animates. */
interface DoubleTapPlayer {
    fun onAnimationStart()

    fun onAnimationEnd()
}
