package app.stream;

/**
 * State of a live stream as the live page knows it.
 */
public enum StreamStatus {
    /** Nothing known yet: the live page data has not arrived. */
    UNKNOWN,
    /** The stream is announced but has not started. */
    UPCOMING,
    /** The stream is on air. */
    LIVE,
    /** The stream has ended. */
    ENDED
}
