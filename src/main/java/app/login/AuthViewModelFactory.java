package app.login;

import android.app.Application;

import androidx.lifecycle.l1_2;
import androidx.lifecycle.o1_2;

import app.data.PostRepository;
import app.data.UserRepository;

import app.core.AppComponents;

/**
 * Builds only AccountViewModel, using the application's shared post repository.
 */
public final class AuthViewModelFactory extends o1_2 {

    public final PostRepository repository;

    public AuthViewModelFactory(Application application) {
        super(application);
        repository = AppComponents.getInstance(application).postRepository;
        UserRepository localRepository = AppComponents.getInstance(application).userRepository;
    }

    @Override
    public final l1_2 a(Class modelClass) {
        // isAssignableFrom also accepts a request for any supertype of AccountViewModel.
        if (modelClass.isAssignableFrom(AccountViewModel.class)) {
            return new AccountViewModel(repository);
        }
        // Any other class throws rather than returning null.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
