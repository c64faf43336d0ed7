package saved;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.k1_2;
import androidx.lifecycle.n0_2;

import app.core.AppComponents;
import app.data.UserRepository;
import app.support.ArticleDao;

/**
 * Holds the current account's bookmark and read-history queries. They survive the fragment's view
 * being rebuilt.
 */
public final class SavedArticlesViewModel extends AndroidViewModel {
    public final ArticleDao bookmarkDao;
    public final UserRepository repository;
    public final n0_2 savedArticles;
    public final n0_2 readHistory;

    public SavedArticlesViewModel(@NonNull Application application) {
        super(application);

        AppComponents appComponents = AppComponents.getInstance(application);

        bookmarkDao = appComponents.apiRepository.articleDao;

        repository = appComponents.localRepository;

        // Both lists are derived from the current account, through BookmarkQueryFunction types 0
        // and 1.
        savedArticles = k1_2.c(repository.userDao.getCurrentAccount(), new BookmarkQueryFunction(this, 0));
        readHistory = k1_2.c(repository.userDao.getCurrentAccount(), new BookmarkQueryFunction(this, 1));
    }
}
