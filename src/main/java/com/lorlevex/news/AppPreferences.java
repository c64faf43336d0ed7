package com.lorlevex.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's settings, one SharedPreferences file ("EETNewsAppPrefs", the file the text-size dialog
 * writes to) shared by the whole process.
 */
public final class AppPreferences {

    public static final String PREFS_NAME = "EETNewsAppPrefs";

    public static volatile AppPreferences instance;

    public final SharedPreferences sharedPreferences;
    /** sharedPreferences, under the name some callers use. */
    public final SharedPreferences preferences;

    /** Runs preference writes that callers hand off the main thread, one at a time. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences = sharedPreferences;
    }

    // Double-checked locking; the application context is kept, never the caller's activity.
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The article text size in sp: 16 small, 18 normal (unset), 22 large. */
    public static int getTextSize(Context context) {
        return getInstance(context).sharedPreferences.getInt("text_size", 18);
    }

    public void setFcmTokenUploaded(boolean uploaded) {
        sharedPreferences.edit().putBoolean("fcm_token_uploaded", uploaded).apply();
    }

    /** This device's messaging token as the app last got it ("" before the first). */
    public String getFcmToken() {
        return sharedPreferences.getString("fcm_token", "");
    }

    public void setFcmToken(String token) {
        sharedPreferences.edit().putString("fcm_token", token).commit();
    }

    /**
     * Sets the pending-subscriptions-refresh flag ("pending_subs_refresh"): while it is set, the
     * article screen refreshes the subscriptions of a logged-in user; the refresh clears it.
     */
    public void setActive(boolean pending) {
        sharedPreferences.edit().putBoolean("pending_subs_refresh", pending).apply();
    }

    public void setPendingDeepLink(boolean pending) {
        sharedPreferences.edit().putBoolean("pref_pending_deep_link", pending).apply();
    }

    /** The last order reported to analytics, read back under "subs_last_validate_order". */
    public void setLastValidatedOrder(String orderId) {
        sharedPreferences.edit().putString("subs_last_validate_order", orderId).commit();
    }

    public void setConnectionType(int type) {
        sharedPreferences.edit().putInt("pref_connection_type", type).apply();
    }

    public long getLastOpenTime() {
        return sharedPreferences.getLong("pref_last_open_time", 0L);
    }

    public void setLastOpenTime(long time) {
        sharedPreferences.edit().putLong("pref_last_open_time", time).apply();
    }

    public long getLastReviewTime() {
        return sharedPreferences.getLong("pref_last_review_time", 0L);
    }

    public void saveReviewTime(long time) {
        sharedPreferences.edit().putLong("pref_last_review_time", time).apply();
    }

    public int getSavedBadgeCount() {
        return sharedPreferences.getInt("pref_saved_badge_count", 0);
    }

    /** Set by the GDPR dialog's accept button (ResponseCallback). */
    public boolean isGdprConsentGiven() {
        return sharedPreferences.getBoolean("pref_gdpr_agree", false);
    }

    public void setShowGdprDialog(boolean show) {
        sharedPreferences.edit().putBoolean("pref_show_gdpr_dialog", show).apply();
    }

    /** This installation's id ("device_id_v2", also read by DeviceIdRepository); made on first use. */
    public String getDeviceId() {
        synchronized (AppPreferences.class) {
            String id = sharedPreferences.getString("device_id_v2", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("device_id_v2", id).commit();
            }
            return id;
        }
    }
}
