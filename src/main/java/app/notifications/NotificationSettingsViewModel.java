/*
 * Holds the settings screen's state: a loading flag, an error message, a pending-changes flag and
 * the notification terms. The flags start as false, null and false. The terms are a Room LiveData
 * over the notification_terms table, so the query runs again whenever that table is invalidated by
 * a write while the LiveData has an active observer.
 */
package app.notifications;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.AppComponents;
import app.data.PostRepository;
import app.player.QueryCallable;
import app.support.SettingsDao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;

public final class NotificationSettingsViewModel extends AndroidViewModel {
    public final MutableLiveData errorMessage;
    public final MutableLiveData hasChanges;
    public final MutableLiveData isLoading;
    public final PostRepository repository;
    public final LiveData terms;

    public NotificationSettingsViewModel(@NonNull Application application) {
        super(application);
        this.isLoading = new MutableLiveData(false);
        this.errorMessage = new MutableLiveData(null);
        this.hasChanges = new MutableLiveData(false);
        this.repository = AppComponents.getInstance(application).apiRepository;
        SettingsDao settingsDao = this.repository.settingsDao;
        // getClass() throws NullPointerException here if the repository has no dao, so
        // construction fails at once.
        settingsDao.getClass();
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from notification_terms", 0);
        this.terms = ((RoomDatabase) settingsDao.database).getInvalidationTracker().createLiveData(new String[]{"notification_terms"}, false, new QueryCallable(7, settingsDao, query));
    }
}
