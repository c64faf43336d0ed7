package com.lorlevex.news;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

/**
 * Whether the GDPR consent dialog must be shown: the preference "pref_show_gdpr_dialog"
 * (set by the Europe-location check, cleared when the user accepts) as LiveData. While
 * observed it follows every change of the preference.
 */
public class GdprDialogLiveData extends LiveData<Boolean> {

    public static final String KEY = "pref_show_gdpr_dialog";

    private final SharedPreferences preferences;
    private final boolean defaultValue;

    private final SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if (KEY.equals(key)) {
                        update();
                    }
                }
            };

    public GdprDialogLiveData(SharedPreferences preferences, boolean defaultValue) {
        this.preferences = preferences;
        this.defaultValue = defaultValue;
        setValue(preferences.getBoolean(KEY, defaultValue));
    }

    private void update() {
        boolean value = preferences.getBoolean(KEY, defaultValue);
        Boolean current = getValue();
        if (current == null || current != value) {
            setValue(value);
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        update();
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    protected void onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
        super.onInactive();
    }
}
