/*
 * Builds view models for the login package from the application's repositories, taking the API
 * repository from AppComponents once at construction.
 */
package app.login;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.PostRepository;
import app.data.UserRepository;

import app.core.AppComponents;

public final class AuthViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public final PostRepository repository;

    public AuthViewModelFactory(Application application) {
        super(application);
        repository = AppComponents.getInstance(application).apiRepository;
        UserRepository localRepository = AppComponents.getInstance(application).localRepository;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // True when modelClass is AccountViewModel or one of its supertypes. Every other class,
        // AuthViewModel included, throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(AccountViewModel.class)) {
            return (T) new AccountViewModel(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
