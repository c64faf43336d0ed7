package menu;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.epochtv.R;

import java.util.HashMap;
import java.util.Map;

import app.core.AppComponents;
import app.notifications.NotificationSettingsFragment;
import app.notifications.NotificationTermsAdapter;
import app.support.SettingsDao;

/**
 * Toolbar menu listener of a screen; the kind says which. Kind 22: the notification settings
 * screen, whose save item stores the on/off choice of every term shown (notification_terms
 * is_unmute, read when a notification arrives) and clears the screen's pending changes.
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
                final Map<Long, Boolean> states = new HashMap<Long, Boolean>(adapter.switchStates);
                final SettingsDao dao = AppComponents.getInstance(fragment.requireContext()).apiRepository.settingsDao;
                AppComponents.getInstance(fragment.requireContext()).apiRepository.ioExecutor.execute(() -> saveStates(dao, states));
                fragment.viewModel.hasChanges.setValue(Boolean.FALSE);
                Toast.makeText(fragment.getContext(), R.string.notification_settings_saved, Toast.LENGTH_SHORT).show();
                return true;
            }
            default:
                return false;
        }
    }

    /** Writes each term's state (1 on, 0 off) in one transaction. */
    private static void saveStates(SettingsDao dao, Map<Long, Boolean> states) {
        SupportSQLiteStatement statement = dao.readStatement.acquire();
        dao.database.beginTransaction();
        try {
            for (Map.Entry<Long, Boolean> entry : states.entrySet()) {
                statement.bindLong(1, Boolean.TRUE.equals(entry.getValue()) ? 1 : 0);
                statement.bindLong(2, entry.getKey());
                statement.executeUpdateDelete();
            }
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            dao.readStatement.release(statement);
        }
    }
}
