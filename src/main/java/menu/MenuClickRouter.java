package menu;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lorlevex.epochtv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.text.TextUtils;

import com.lorlevex.news.AppPreferences;

import app.core.AppComponents;
import app.core.TaskCallback;
import app.notifications.NotificationSettingsFragment;
import app.notifications.NotificationTermsAdapter;

/**
 * Toolbar menu listener of a screen; the kind says which. Kind 22: the notification settings
 * screen, whose save item sends the terms switched on with the device token (app/androiddevicetoken)
 * and, once the server took them, stores the on/off choice of every term shown (notification_terms
 * is_unmute); it clears the screen's pending changes.
 */
public final class MenuClickRouter implements Toolbar.OnMenuItemClickListener {

    public final int kind;
    public final Object owner;
    public final Object target;

    public MenuClickRouter(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 22: {
                if (item.getItemId() != R.id.action_save) {
                    return false;
                }
                NotificationSettingsFragment fragment = (NotificationSettingsFragment) owner;
                NotificationTermsAdapter adapter = (NotificationTermsAdapter) target;
                final HashMap<Long, Boolean> states = new HashMap<Long, Boolean>(adapter.switchStates);
                // The terms switched on go to app/androiddevicetoken with this device's messaging
                // token; TaskCallback kind 1 stores the choices once the server took them.
                ArrayList<Long> on = new ArrayList<Long>();
                for (Map.Entry<Long, Boolean> entry : states.entrySet()) {
                    if (Boolean.TRUE.equals(entry.getValue())) {
                        on.add(entry.getKey());
                    }
                }
                fragment.viewModel.isLoading.setValue(Boolean.TRUE);
                AppComponents.getInstance(fragment.requireContext()).apiRepository
                        .updateNotificationSetting(AppPreferences.getInstance(fragment.requireContext()).getFcmToken(), TextUtils.join(",", on))
                        .enqueue(new TaskCallback(1, fragment.viewModel, states));
                fragment.viewModel.hasChanges.setValue(Boolean.FALSE);
                Toast.makeText(fragment.getContext(), R.string.notification_settings_saved, Toast.LENGTH_SHORT).show();
                return true;
            }
            default:
                return false;
        }
    }
}
