package app.notifications;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.o0_2;

import app.core.AppComponents;
import data.AccountRepository;
import app.player.QueryCallable;
import app.support.SettingsDao;

import r1.g0_2;
import r1.j0_2;
import r1.l0_2;

/**
 * Holds settings screen state. It starts with loading off, no error and no pending changes.
 */
public final class NotificationSettingsViewModel extends AndroidViewModel {
    public final o0_2 errorMessage;
    public final o0_2 hasChanges;
    public final o0_2 isLoading;
    public final AccountRepository repository;
    public final l0_2 terms;

    public NotificationSettingsViewModel(@NonNull Application application) {
        super(application);
        this.isLoading = new o0_2(false);
        this.errorMessage = new o0_2(null);
        this.hasChanges = new o0_2(false);
        this.repository = AppComponents.getInstance(application).apiRepository;
        SettingsDao settingsDao = this.repository.settingsDao;
        settingsDao.getClass();
        // Selects every row of notification_terms with no bound arguments. The same table name is
        // passed alongside the query.
        final j0_2 query = j0_2.h(0, "select * from notification_terms");
        this.terms = ((g0_2) settingsDao.database).e.b(new String[]{"notification_terms"}, false, new QueryCallable(7, settingsDao, query));
    }
}
