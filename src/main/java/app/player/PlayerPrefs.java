/*
 * Holds process-wide video playback settings as LiveData and folds them into one autoplay
 * decision. getInstance builds the single instance, whose constructor seeds four sources
 * (fullscreen, mode, in-feed setting and flag). On phones it registers one SettingObserver per
 * source on the combined mediator, plus one observer of the mediator itself. Each source change
 * recomputes shouldAutoPlay, and the last observer copies the result into playbackEnabled. The
 * in-feed setting is loaded from shared preferences at startup and written back on the preferences
 * executor by setInFeedVideos.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;

import java.util.concurrent.Executor;

import p1.PrefsTask;

public final class PlayerPrefs {
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully built
     * object.
     */
    public static volatile PlayerPrefs instance;
    public final MediatorLiveData combined;
    public final MutableLiveData fullscreenLive;
    public final MutableLiveData flagLive;
    public final MutableLiveData modeLive;
    public final MutableLiveData inFeedVideos;
    public final AppPreferences prefs;

    /**
     * Holds the last autoplay result copied in by the index-4 observer; on tablets it is set to
     * false here and no observer updates it.
     */
    public boolean playbackEnabled;
    public boolean hasPreferredSubtitle;
    /**
     * Starts as hasPreferredSubtitle; the subtitle buttons of the video rows then set it to the
     * viewer's choice, and the rows read it.
     */
    public boolean userWantsSubtitle;
    public float progress;

    public PlayerPrefs(Context context) {
        modeLive = new MutableLiveData(Integer.valueOf(0));
        fullscreenLive = new MutableLiveData(Boolean.valueOf(false));
        flagLive = new MutableLiveData(Boolean.valueOf(false));
        inFeedVideos = new MutableLiveData(Integer.valueOf(1));
        combined = new MediatorLiveData();
        playbackEnabled = true;
        progress = 0.0f;
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            playbackEnabled = false;
        } else {
            // Indices 0 to 3 tell each SettingObserver which argument of shouldAutoPlay the
            // incoming value replaces.
            combined.addSource(fullscreenLive, new SettingObserver(this, 0));
            combined.addSource(modeLive, new SettingObserver(this, 1));
            combined.addSource(inFeedVideos, new SettingObserver(this, 2));
            combined.addSource(flagLive, new SettingObserver(this, 3));
            // Observing for the process lifecycle makes the mediator active while the app is
            // started, and a MediatorLiveData only listens to its sources while active.
            combined.observe(ProcessLifecycleOwner.get(), new SettingObserver(this, 4));
        }
        prefs = AppPreferences.getInstance(context.getApplicationContext());
        // The stored value replaces the initial 1, which is also the fallback when nothing is
        // stored.
        inFeedVideos.setValue(((SharedPreferences) prefs.sharedPreferences).getInt("pref_playback_in_feed_videos", 1));
        // A missing or empty stored language both count as having no preferred subtitle.
        hasPreferredSubtitle = !TextUtils.isEmpty(((SharedPreferences) prefs.sharedPreferences).getString("PREFERRED_SUBTITLE", null));
        userWantsSubtitle = hasPreferredSubtitle;
    }

    /**
     * The getter under which Kotlin callers read playbackEnabled (as isPlaybackEnabled).
     */
    public boolean isPlaybackEnabled() {
        return playbackEnabled;
    }

    public static PlayerPrefs getInstance(Context context) {
        // The lock is taken only while no instance exists, and the second check stops two racing
        // threads from both constructing one.
        if (instance == null) {
            synchronized (PlayerPrefs.class) {
                if (instance == null) {
                    instance = new PlayerPrefs(context);
                }
            }
        }
        return instance;
    }

    public final void setInFeedVideos(int value) {
        inFeedVideos.setValue(value);
        // Observers see the new value at once, while the persisted copy is written later when the
        // executor runs the task.
        AppPreferences prefs = this.prefs;
        ((Executor) prefs.executor).execute(new PrefsTask(prefs, "pref_playback_in_feed_videos", value, 4));
    }

    public static boolean shouldAutoPlay(int mode, int inFeedVideos, boolean fullscreen, boolean flag) {
        // Examples: setting 3 with mode 1 gives true, setting 2 with mode 2 gives true, setting 2
        // with mode 1 gives false, and setting 1 gives false for any mode.
        boolean autoPlayAll = inFeedVideos == 3 && mode > 0;
        boolean autoPlayWiFi = inFeedVideos == 2 && mode == 2;
        // Fullscreen or flag set to true forces false whatever the other two values are.
        return !fullscreen && !flag && (autoPlayAll || autoPlayWiFi);
    }
}
