package app.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.server.json.RawTopPostsResponse;

import app.data.PostRepository;
import app.feed.items.FeedItem;
import app.feed.items.RawPostItem;
import app.feed.items.TitleItem;
import purchases.DispatchFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class TopPostsViewModel extends AndroidViewModel {
    public LiveData topPosts;
    public final MediatorLiveData feedLiveData;
    public final MutableLiveData refreshing;
    public final HashSet postIds;
    public final MutableLiveData sectionsLiveData;
    public final MutableLiveData summaryLiveData;
    public final MediatorLiveData bookmarkLiveData;
    public final PostRepository repository;
    public final int sourceId;
    public MediaEntity currentCategory;

    /**
     * Applies defaults when a post has no entry: the style is left unchanged, featured becomes
     * false, and the live start time becomes 0.
     */
    public static void applyPostMetadata(final HashMap<Long, TextStyle> hashMap, final HashMap<Long, Long> hashMap2, final HashMap<Long, Boolean> hashMap3, final RawTopPostsResponse.RawPostHome rawPostHome) {
        final TextStyle textStyle = hashMap.get(rawPostHome.postId);
        if (textStyle != null) {
            rawPostHome.state = textStyle;
        }
        final Boolean b = hashMap3.get(rawPostHome.postId);
        boolean overrideFeatured = false;
        if (b != null) {
            overrideFeatured = b;
        }
        rawPostHome.overrideFeatured = overrideFeatured;
        final Long value = hashMap2.get(rawPostHome.postId);
        long overrideLiveStartime;
        if (value == null) {
            overrideLiveStartime = 0L;
        }
        else {
            overrideLiveStartime = value;
        }
        rawPostHome.overrideLiveStartime = overrideLiveStartime;
    }

    /**
     * Maps are keyed by postId. If two rows share an id, the later row wins.
     */
    public static void applyPostStats(final ArrayList<FeedItem> list, final List<PostWrapper> list2) {
        final HashMap hashMap = new HashMap();
        final HashMap hashMap2 = new HashMap();
        for (final PostWrapper postWrapper : list2) {
            hashMap.put(postWrapper.post.id, postWrapper.post.stats);
            hashMap2.put(postWrapper.post.id, postWrapper.getLiveStartTime());
        }
        final HashMap hashMap3 = new HashMap();
        for (final PostWrapper postWrapper2 : list2) {
            hashMap3.put(postWrapper2.post.id, postWrapper2.isBookmarked);
        }
        for (final FeedItem feedItem : list) {
            if (feedItem instanceof RawPostItem) {
                final RawTopPostsResponse.RawPostHome rawPost = ((RawPostItem)feedItem).rawPost;
                if (rawPost != null) {
                    applyPostMetadata(hashMap, hashMap2, hashMap3, rawPost);
                }
            }
            if (feedItem instanceof TitleItem) {
                // A title item carries its whole section, so every article in it gets updated.
                for (final RawTopPostsResponse.RawPostHome home : ((TitleItem)feedItem).rawItem.articles) {
                    applyPostMetadata(hashMap, hashMap2, hashMap3, home);
                }
            }
        }
    }

    /**
     * Wiring: token changes produce topPosts. topPosts feeds bookmarkLiveData (mode 0). Both
     * bookmarkLiveData (mode 1) and refreshing (mode 2) feed feedLiveData.
     */
    public TopPostsViewModel(final Application application, final PostRepository repository, final int sourceId) {
        super(application);
        this.feedLiveData = new MediatorLiveData();
        // Starts as FALSE rather than null, so the feed guard never waits on it.
        this.refreshing = new MutableLiveData(Boolean.FALSE);
        this.postIds = new HashSet();
        this.sectionsLiveData = new MutableLiveData();
        this.summaryLiveData = new MutableLiveData();
        this.bookmarkLiveData = new MediatorLiveData();
        this.repository = repository;
        this.sourceId = sourceId;
        final LiveData topPosts = Transformations.switchMap(repository.tokenHelper.tokenLiveData, new DispatchFunction(this, 2));
        // The field is assigned before addSource. The observers read owner.topPosts, so it must
        // already be set when they run.
        this.bookmarkLiveData.addSource(this.topPosts = topPosts, new TopPostsObserver(this, 0));
        this.feedLiveData.addSource(this.bookmarkLiveData, new TopPostsObserver(this, 1));
        this.feedLiveData.addSource(this.refreshing, new TopPostsObserver(this, 2));
    }
}
