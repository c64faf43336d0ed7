package listeners;

import android.widget.CompoundButton;

import com.lorlevex.news.features.setting.ReportBugActivity;

/**
 * The log switch of the bug report screen: its state is kept in the "save_log" preference, which
 * decides whether log messages are also written to the log folder.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ReportBugActivity activity;
    public final int kind;

    public CheckedChangeListener(ReportBugActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.preferences.sharedPreferences.edit()
                .putBoolean("save_log", isChecked).apply();
    }
}
