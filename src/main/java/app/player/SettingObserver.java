/*
 * Reacts to a change in one PlayerPrefs source by recomputing the autoplay decision, or copies
 * that decision into playbackEnabled. The index picks the role: 0 to 3 stand for fullscreen, mode,
 * in-feed setting and flag. Each of those roles takes its argument from the event and reads the
 * other three from their LiveData. Any other index treats the value as the mediator's result.
 */
package app.player;

import androidx.lifecycle.Observer;

public final class SettingObserver implements Observer {
    public final int index;
    public final PlayerPrefs owner;

    public SettingObserver(PlayerPrefs owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (index) {
            case 0:
                // The three values read from LiveData are unboxed here; the PlayerPrefs
                // constructor gives each source a non-null starting value.
                owner.combined.setValue(PlayerPrefs.shouldAutoPlay((Integer) owner.modeLive.getValue(), (Integer) owner.inFeedVideos.getValue(), ((Boolean) value).booleanValue(), (Boolean) owner.flagLive.getValue()));
                return;
            case 1:
                owner.combined.setValue(PlayerPrefs.shouldAutoPlay((Integer) value, (Integer) owner.inFeedVideos.getValue(), (Boolean) owner.fullscreenLive.getValue(), (Boolean) owner.flagLive.getValue()));
                return;
            case 2:
                owner.combined.setValue(PlayerPrefs.shouldAutoPlay((Integer) owner.modeLive.getValue(), (Integer) value, (Boolean) owner.fullscreenLive.getValue(), (Boolean) owner.flagLive.getValue()));
                return;
            case 3:
                owner.combined.setValue(PlayerPrefs.shouldAutoPlay((Integer) owner.modeLive.getValue(), (Integer) owner.inFeedVideos.getValue(), (Boolean) owner.fullscreenLive.getValue(), ((Boolean) value).booleanValue()));
                return;
            default:
                owner.playbackEnabled = ((Boolean) value).booleanValue();
                return;
        }
    }
}
