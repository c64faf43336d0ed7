/*
 * Keeps the repository used by SaveSearchFragment and turns each query posted to source into the
 * LiveData list that results exposes.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.lorlevex.news.db.entities.PostWrapper;

import java.util.List;

import app.data.PostRepository;
import purchases.DispatchFunction;

public final class SaveSearchViewModel extends ViewModel {
    public final PostRepository repository;
    public final MutableLiveData<String> source = new MutableLiveData<>();
    /** The bookmark title search (DispatchFunction 5) that results runs for each key. */
    private final DispatchFunction bookmarkQuery = new DispatchFunction(this, 5);
    /**
     * switchMap drops the previous query's LiveData when a new key arrives, so observers only see
     * the latest query.
     */
    public final LiveData<List<PostWrapper>> results = Transformations.switchMap(source, key -> (LiveData<List<PostWrapper>>) bookmarkQuery.invoke(key));


    public SaveSearchViewModel(PostRepository repository) {
        this.repository = repository;
    }
}
