/*
 * Persists per-article view meters, meter start times and last-show times in SharedPreferences
 * reached through AppPreferences. Meter keys join the article id with an optional qualifier, and
 * recordPageView counts each user id once per article before raising the meter.
 */
package app.rule;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorlevex.news.AppPreferences;

import java.util.HashSet;
import java.util.Set;

public final class MeterStore implements MeterSource {
    public final AppPreferences prefs;

    public MeterStore(AppPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final int getMeterCount(String articleId, String qualifier) {
        // An empty or null qualifier leaves the bare article id, so ("a1", null) reads "meter_a1"
        // and ("a1", "x") reads "meter_a1_x"; a missing entry reads as 0.
        String key = articleId + (TextUtils.isEmpty(qualifier) ? "" : "_" + qualifier);
        return ((SharedPreferences) prefs.sharedPreferences).getInt("meter_" + key, 0);
    }

    @Override
    public final long getMeterStartTime(String articleId, String qualifier) {
        String key = articleId + (TextUtils.isEmpty(qualifier) ? "" : "_" + qualifier);
        // The start-time prefix is joined with no separator, giving "meter_start_timea1_x" for the
        // same inputs; a missing entry reads as 0.
        return ((SharedPreferences) prefs.sharedPreferences).getLong("meter_start_time" + key, 0L);
    }

    @Override
    public final int recordPageView(String articleId, String qualifier, String userId) {
        String key = articleId + (TextUtils.isEmpty(qualifier) ? "" : "_" + qualifier);
        AppPreferences prefs = this.prefs;
        String idKey = "viewed_pages" + articleId;
        // The viewed-user set is keyed by article id alone, without the qualifier, and is copied
        // before adding because the set SharedPreferences returns must not be modified.
        Set<String> ids = ((SharedPreferences) prefs.sharedPreferences).getStringSet(idKey, new HashSet<>());
        ids = new HashSet<>(ids);
        int count;
        // Only a user id new to the set raises the meter: a count of 2 becomes 3 for a new user,
        // while a repeat viewer gets 3 back unchanged.
        if (ids.add(userId)) {
            ((SharedPreferences) prefs.sharedPreferences).edit()
                    .putStringSet("viewed_pages" + articleId, ids)
                    .apply();
            String meterKey = "meter_" + key;
            count = ((SharedPreferences) prefs.sharedPreferences).getInt(meterKey, 0);
            ((SharedPreferences) prefs.sharedPreferences).edit()
                    .putInt(meterKey, ++count)
                    .commit();
        } else {
            count = ((SharedPreferences) prefs.sharedPreferences).getInt(
                    "meter_" + key, 0);
        }
        return count;
    }

    /**
     * Zeroes the count and stamps the start time in a single commit, so both entries change
     * together.
     */
    @Override
    public final void resetMeter(long time, String articleId, String qualifier) {
        String key = articleId + (TextUtils.isEmpty(qualifier) ? "" : "_" + qualifier);
        ((SharedPreferences) prefs.sharedPreferences).edit()
                .putInt("meter_" + key, 0)
                .putLong("meter_start_time" + key, time)
                .commit();
    }

    @Override
    public final void setLastShowTime(long lastShowKey, long lastShowMills) {
        ((SharedPreferences) prefs.sharedPreferences).edit()
                .putLong("last_show_time_" + lastShowKey, lastShowMills)
                .commit();
    }

    /**
     * Shares the "last_show_time_" prefix with setLastShowTime, so setLastShowTime(5, t) and
     * setLastShowTimeByKey("5", t) write the same entry.
     */
    @Override
    public final void setLastShowTimeByKey(String lastShowKey, long lastShowMills) {
        ((SharedPreferences) prefs.sharedPreferences).edit()
                .putLong("last_show_time_" + lastShowKey, lastShowMills)
                .commit();
    }
}
