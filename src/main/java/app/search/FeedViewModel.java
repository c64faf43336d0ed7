package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.lorlevex.news.db.entities.PostWrapper;

import java.util.List;

import app.data.PostRepository;

/**
 * The model of SearchFragment. A query posted to source starts a server search from its first
 * page; scrolling near the end asks the repository's search for the next page of searchQuery.
 * itemsLive and countsLive both carry the accumulated hits; results pairs them with the saved
 * account.
 */
public final class FeedViewModel extends ViewModel {
    public final PostRepository repository;
    public final MutableLiveData<String> source = new MutableLiveData<>();
    /** The query the pages are fetched for; the same LiveData as source. */
    public final LiveData<String> searchQuery = source;
    public final LiveData<List<PostWrapper>> itemsLive;
    public final LiveData<List<PostWrapper>> countsLive;
    public final MutableLiveData<VideoListAdapter> results = new MutableLiveData<>();
    private final Observer<String> queryObserver;

    public FeedViewModel(PostRepository repository) {
        this.repository = repository;
        SearchPager pager = SearchPager.of(repository);
        this.itemsLive = pager.results;
        this.countsLive = pager.results;
        this.queryObserver = query -> {
            if (query != null) {
                pager.start(query);
            }
        };
        source.observeForever(queryObserver);
    }

    @Override
    protected void onCleared() {
        source.removeObserver(queryObserver);
    }
}
