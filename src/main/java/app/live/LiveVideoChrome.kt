package app.live

/**
 * The controls over the live stream of [fragment]. Its "watch on YouTube" action
 * (ClickDispatcher 15) opens the stream's URL, fragment.liveUrl, in the YouTube app.
 */
class LiveVideoChrome(val fragment: LiveVideoFragment)
