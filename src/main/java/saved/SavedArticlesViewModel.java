/*
 * Holds the saved-articles data: dependencies come from AppComponents.getInstance, and each
 * LiveData switchMaps the active account through BookmarkQueryFunction, type 0 for bookmarks and 1
 * for read history. When the active account changes, the old query's LiveData is dropped and one
 * for the new account is observed.
 */
package saved;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.core.AppComponents;
import app.data.UserRepository;
import app.support.ArticleDao;

public final class SavedArticlesViewModel extends AndroidViewModel {
    public final ArticleDao bookmarkDao;
    public final UserRepository repository;
    public final LiveData savedArticles;
    public final LiveData readHistory;

    public SavedArticlesViewModel(@NonNull Application application) {
        super(application);

        AppComponents appComponents = AppComponents.getInstance(application);

        bookmarkDao = appComponents.apiRepository.articleDao;

        repository = appComponents.localRepository;

        savedArticles = Transformations.switchMap(repository.userDao.observeActiveAccount(), new BookmarkQueryFunction(this, 0));
        readHistory = Transformations.switchMap(repository.userDao.observeActiveAccount(), new BookmarkQueryFunction(this, 1));
    }
}
