package app.player;

import android.app.Application;

import androidx.emoji2.text.n_2;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.utils.VideoPlaybackUtils;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Stores the subtitle language the player picked as the preferred one.
 */
public final class SubtitlePrefListener implements Player.Listener {
    public final Application application;
    public final PlayerViewModel owner;

    public SubtitlePrefListener(PlayerViewModel owner, Application application) {
        this.owner = owner;
        this.application = application;
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        String language = VideoPlaybackUtils.findSubtitleLanguage(owner.player, false);
        // Objects.equals handles a null language, and writing only on change keeps repeated track
        // events from queueing identical preference writes.
        if (!Objects.equals(owner.preferredSubtitle, language)) {
            owner.preferredSubtitle = language;
            // The write runs on the preferences executor, so the in-memory field changes before
            // the stored value does.
            AppPreferences prefs = AppPreferences.getInstance(application);
            ((Executor) prefs.executor).execute(new n_2(prefs, "PREFERRED_SUBTITLE", owner.preferredSubtitle, 8));
        }
    }

}
