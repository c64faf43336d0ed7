package posts;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.data.PostRepository;

/**
 * A screen's view model over the posts: it holds the PostRepository the screen reads posts from.
 * Built by ManagementViewModelFactory for any kind other than 0.
 */
public final class PostsViewModel extends AndroidViewModel {
    public final PostRepository repository;

    public PostsViewModel(Application application, PostRepository repository) {
        super(application);
        this.repository = repository;
    }
}
