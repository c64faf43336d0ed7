package app.notifications;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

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
    public final MutableLiveData errorMessage;
    public final MutableLiveData hasChanges;
    public final MutableLiveData isLoading;
    public final AccountRepository repository;
    public final l0_2 terms;

    public NotificationSettingsViewModel(@NonNull Application application) {
        super(application);
        this.isLoading = new MutableLiveData(false);
        this.errorMessage = new MutableLiveData(null);
        this.hasChanges = new MutableLiveData(false);
        this.repository = AppComponents.getInstance(application).apiRepository;
        SettingsDao settingsDao = this.repository.settingsDao;
        settingsDao.getClass();
        // Selects every row of notification_terms with no bound arguments. The same table name is
        // passed alongside the query.
        final j0_2 query = j0_2.h(0, "select * from notification_terms");
        this.terms = ((g0_2) settingsDao.database).e.b(new String[]{"notification_terms"}, false, new QueryCallable(7, settingsDao, query));
    }
}
