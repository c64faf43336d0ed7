package app.player;

import com.lorlevex.news.AppPreferences;

/**
 * Writes one string preference off the main thread (run on the preferences executor). A null
 * value removes the key, so a cleared choice is not read back later.
 */
public final class PrefWriteTask implements Runnable {
    public final AppPreferences prefs;
    public final String key;
    public final String value;
    public final int kind;

    public PrefWriteTask(AppPreferences prefs, String key, String value, int kind) {
        this.prefs = prefs;
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (value == null) {
            prefs.sharedPreferences.edit().remove(key).apply();
        } else {
            prefs.sharedPreferences.edit().putString(key, value).apply();
        }
    }
}
