package settings;

import android.content.DialogInterface;

import account.AccountManagementFragment;
import app.player.PlayerPrefs;

/**
 * The in-feed autoplay choice of the account screen: rows 0, 1, 2 (off, Wi-Fi only, always on)
 * are stored as 1, 2, 3, the screen's list is bound again to show the new value, and the dialog
 * closes.
 */
public final class SettingsChoiceListener implements DialogInterface.OnClickListener {
    public final AccountManagementFragment fragment;
    public final PlayerPrefs prefs;

    public SettingsChoiceListener(AccountManagementFragment fragment, PlayerPrefs prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        prefs.setInFeedVideos(which + 1);
        fragment.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
