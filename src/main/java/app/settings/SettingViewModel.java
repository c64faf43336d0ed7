/*
 * A view model that gets the API repository from AppComponents. Each LongPair posted to trigger is
 * passed to a DispatchFunction, and switchMap follows the live data it returns, dropping the
 * previous one. ResultObserver receives each value through the result mediator.
 */
package app.settings;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.core.AppComponents;
import app.data.PostListState;
import app.data.PostRepository;
import app.player2.ResultObserver;

import purchases.DispatchFunction;

public final class SettingViewModel extends AndroidViewModel {
    public final PostRepository repository;

    public final MutableLiveData trigger = new MutableLiveData();
    public final PostListState messageEvent = new PostListState(false);
    public final MediatorLiveData result = new MediatorLiveData();

    public SettingViewModel(@NonNull Application application) {
        super(application);
        this.repository = AppComponents.getInstance(application).apiRepository;

        DispatchFunction query = new DispatchFunction(this, 6);
        // A MediatorLiveData watches its sources only while it is active, so this chain runs only
        // while result has an active observer.
        this.result.addSource(Transformations.switchMap(this.trigger, pair -> (LiveData) query.invoke(pair)), new ResultObserver(this, 13));
    }
}
