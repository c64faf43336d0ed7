/*
 * Exposes one request stream and its result for the account screen. Each value posted to requests
 * goes through DispatchFunction kind 3, and FieldMapper kind 0 unwraps the ReadStateHolder that
 * step yields into the LiveData that result follows.
 */
package app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import purchases.DispatchFunction;

import app.data.PostRepository;

public final class AccountViewModel extends ViewModel {

    public final PostRepository repository;
    public final MutableLiveData requests = new MutableLiveData();
    public final LiveData result;

    public AccountViewModel(PostRepository repository) {
        this.repository = repository;

        result = Transformations.switchMap(Transformations.map(requests, new DispatchFunction(this, 3)::invoke), v -> (LiveData) new FieldMapper(0).invoke(v));
    }
}
