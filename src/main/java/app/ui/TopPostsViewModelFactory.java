/*
 * Creates TopPostsViewModel instances for a ViewModelProvider, passing along the repository and
 * source id given at construction.
 */
package app.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.PostRepository;

public final class TopPostsViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public final Application application;
    public final PostRepository repository;
    public final int sourceId;

    public TopPostsViewModelFactory(final Application application, final PostRepository repository, final int sourceId) {
        super(application);
        this.application = application;
        this.repository = repository;
        this.sourceId = sourceId;
    }

    @Override
    public final ViewModel create(final Class clazz) {
        // Accepts TopPostsViewModel or any supertype of it, such as ViewModel; any other requested
        // class throws.
        if (!clazz.isAssignableFrom(TopPostsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return new TopPostsViewModel(application, repository, sourceId);
    }
}
