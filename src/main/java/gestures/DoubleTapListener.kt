package gestures

/** Receives the steps of a double-tap sequence on a player view. */
interface DoubleTapListener {
    /** The second tap of a new sequence. */
    fun onDoubleTapStarted(posX: Float, posY: Float)

    /** A further tap while the sequence is still going on. */
    fun onDoubleTapProgressUp(posX: Float, posY: Float)

    /** The sequence ended: no tap came within the delay. */
    fun onDoubleTapFinished()
}
