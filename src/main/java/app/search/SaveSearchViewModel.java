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
    /**
     * Built from source during field initialization. It must stay declared after source, or source
     * would still be null when this line runs.
     */
    public final LiveData<List<PostWrapper>> results = Transformations.switchMap(source, new DispatchFunction(this, 5));


    public SaveSearchViewModel(PostRepository repository) {
        this.repository = repository;
    }
}
