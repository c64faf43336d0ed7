package app.youtube;

import app.youtube.internal.YoutubePlayerHandle;

/** Part of the stand-in for the YouTube Android Player API (the YouTube app's service cannot run here).
 * Told whether the embedded YouTube player could be set up. */
public interface YoutubeInitListener {
    /** The player is ready; wasRestored is true when it came back with its earlier state. */
    void onInitializationSuccess(YoutubePlayerHandle player, boolean wasRestored);

    /** No player could be had (for example the YouTube app is missing or too old). */
    void onInitializationFailure();
}
