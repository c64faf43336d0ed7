package app.search;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.server.json.RawPost;
import com.lorlevex.news.server.json.RawPostSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.data.PostRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages through the server search (get_search_posts_list) for one repository. A new keyword starts
 * again at page 1; the same keyword asks for the next page and appends it. Only one page is asked
 * for at a time, and an empty page ends the keyword's results. The accumulated list is posted to
 * results.
 */
public final class SearchPager {
    private static final Map<PostRepository, SearchPager> PAGERS = new WeakHashMap<>();

    public final PostRepository repository;
    public final MutableLiveData<List<PostWrapper>> results = new MutableLiveData<>();
    public String keyword;
    public int page;
    public boolean loading;
    public boolean exhausted;
    private final ArrayList<PostWrapper> collected = new ArrayList<>();
    private int generation;

    private SearchPager(PostRepository repository) {
        this.repository = repository;
    }

    public static synchronized SearchPager of(PostRepository repository) {
        SearchPager pager = PAGERS.get(repository);
        if (pager == null) {
            pager = new SearchPager(repository);
            PAGERS.put(repository, pager);
        }
        return pager;
    }

    /** Starts the keyword from its first page, dropping what an earlier search collected. */
    public synchronized void start(String query) {
        keyword = query;
        generation++;
        page = 0;
        exhausted = false;
        loading = false;
        collected.clear();
        loadNext(query);
    }

    /** Asks for the next page of query, or starts query afresh when it is a new keyword. */
    public synchronized void loadNext(String query) {
        if (query == null) {
            return;
        }
        if (!query.equals(keyword)) {
            start(query);
            return;
        }
        if (loading || exhausted) {
            return;
        }
        loading = true;
        final int requested = page + 1;
        final String requestedKeyword = query;
        final int requestedGeneration = generation;
        repository.apiService.getTVSearchPosts(PostRepository.API_TOKEN, 1, "android", query, requested, PostRepository.APP)
                .enqueue(new Callback<List<RawPostSearchResult>>() {
                    @Override
                    public void onResponse(Call<List<RawPostSearchResult>> call, Response<List<RawPostSearchResult>> response) {
                        deliver(requestedGeneration, requestedKeyword, requested, response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<List<RawPostSearchResult>> call, Throwable t) {
                        deliver(requestedGeneration, requestedKeyword, requested, null);
                    }
                });
    }

    private synchronized void deliver(int requestedGeneration, String requestedKeyword, int requested, List<RawPostSearchResult> posts) {
        if (requestedGeneration == generation) {
            onPage(requestedKeyword, requested, posts);
        }
    }

    private synchronized void onPage(String requestedKeyword, int requested, List<RawPostSearchResult> posts) {
        if (!requestedKeyword.equals(keyword)) {
            // An answer for a keyword that has since been replaced.
            return;
        }
        loading = false;
        if (posts == null || posts.isEmpty()) {
            exhausted = posts != null;
        } else {
            page = requested;
            for (RawPost post : posts) {
                collected.add(new PostWrapper(toEntity(post)));
            }
        }
        results.postValue(new ArrayList<>(collected));
    }

    /** The columns of a search hit that the result rows show. */
    public static PostEntity toEntity(RawPost post) {
        PostEntity entity = new PostEntity();
        entity.id = post.postId;
        entity.link = post.link;
        entity.title = post.title;
        entity.publishDate = post.publishDate;
        entity.updatedDate = post.updatedDate;
        entity.thumbnail = post.thumbnail;
        entity.thumbnailSmall = post.thumbnailSmall;
        entity.featuredVideoUrl = post.featuredVideoUrl;
        entity.featuredVideoDuration = post.featuredVideoDuration;
        entity.teaserVideoUrl = post.teaserVideoUrl;
        entity.articleType = post.articleType;
        entity.liveChatUrl = post.liveChatUrl;
        Gson gson = new Gson();
        entity.authorsJson = gson.toJson(post.authors);
        if (post.liveInfo != null) {
            entity.liveInfoJson = gson.toJson(post.liveInfo);
        }
        entity.enableComment = post.enableComment ? 1 : 0;
        // A search hit carries no counts: the rows show none yet.
        entity.stats = new com.lorlevex.news.db.entities.TextStyle();
        return entity;
    }
}
