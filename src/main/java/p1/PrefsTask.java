package p1;

import android.content.SharedPreferences;

import com.lorlevex.news.AppPreferences;

/**
 * Writes one player setting to the app preferences; PlayerPrefs runs it on the preferences
 * executor. Kind 4 stores an int value (the in-feed video playback mode).
 */
public final class PrefsTask implements Runnable {
    public final AppPreferences prefs;
    public final String key;
    public final int value;
    public final int kind;

    public PrefsTask(AppPreferences prefs, String key, int value, int kind) {
        this.prefs = prefs;
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((SharedPreferences) prefs.sharedPreferences).edit().putInt(key, value).apply();
                break;
        }
    }
}
