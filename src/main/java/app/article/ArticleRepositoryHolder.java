package app.article;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.db.entities.MediaEntity;

import app.core.AppComponents;
import app.data.PostListState;
import app.data.PostRepository;
import app.data.UserRepository;
import app.rule.FlowNodeState;

/**
 * View model of one article screen (and of the comment and live chat panes). bindAccount sets the
 * key (user id, article id, flag); the post, its comment count and its related posts follow that
 * key through ArticleLiveDataMapper, and ArticleViewModelObserver folds them into listState,
 * channelKey and videoUrl. The live online count follows liveCountRequest.
 */
public final class ArticleRepositoryHolder extends AndroidViewModel {
    public final PostRepository postRepository;
    public final UserRepository userRepository;
    public final PostDatabase database;

    /** The account last bound by bindAccount; null until then. */
    public MediaEntity authState;
    /** The user last bound by updateAccount (the comment and live chat panes). */
    public final ArticleSession session = new ArticleSession();
    public final MutableLiveData<ProgressKey> key = new MutableLiveData<>();

    public final LiveData articleLiveData;
    public final LiveData commentCountLive;

    public final PostListState listState = new PostListState(false);
    public final MediatorLiveData listStateData = new MediatorLiveData();
    public final MediatorLiveData relatedPosts = new MediatorLiveData();

    public String videoUrl;
    public final MediatorLiveData videoUrlEvent = new MediatorLiveData();
    public ChannelKey channelKey;
    public final MediatorLiveData channelKeyData = new MediatorLiveData();

    public final MutableLiveData liveCountRequest = new MutableLiveData();
    public final LiveData liveCount;

    /** Paywall flow nodes: 1 (auto-advance offer) goes to templateEvents, 5 to accessEvents. */
    public final MutableLiveData<FlowNodeState> templateEvents = new MutableLiveData<>();
    public final MutableLiveData<FlowNodeState> accessEvents = new MutableLiveData<>();
    /** The token of each newly bound account, so the local plan is evaluated again for it. */
    public final MutableLiveData<String> accountEvents = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bottomSheetVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> subscriptionsLoading = new MutableLiveData<>();
    /** Id of the post the screen has rendered (set once its body is shown). */
    public final MutableLiveData<Long> postIdLive = new MutableLiveData<>();

    public ArticleRepositoryHolder(Application application) {
        super(application);
        AppComponents components = AppComponents.getInstance(application);
        postRepository = components.apiRepository;
        userRepository = components.localRepository;
        database = components.database;

        ArticleLiveDataMapper post = new ArticleLiveDataMapper(this, 0);
        ArticleLiveDataMapper recommendedIds = new ArticleLiveDataMapper(this, 1);
        ArticleLiveDataMapper live = new ArticleLiveDataMapper(this, 2);
        ArticleLiveDataMapper commentCount = new ArticleLiveDataMapper(this, 3);
        articleLiveData = Transformations.switchMap(key, k -> (LiveData) post.invoke(k));
        LiveData recommended = Transformations.switchMap(key, k -> (LiveData) recommendedIds.invoke(k));
        commentCountLive = Transformations.switchMap(key, k -> (LiveData) commentCount.invoke(k));
        liveCount = Transformations.switchMap(liveCountRequest, r -> (LiveData) live.invoke(r));

        listStateData.addSource(articleLiveData, new ArticleViewModelObserver(this, 0));
        // Kind 1 queries the recommended ids and feeds the rows into relatedPosts (kind 6).
        listStateData.addSource(recommended, new ArticleViewModelObserver(this, 1));
        listStateData.addSource(relatedPosts, new ArticleViewModelObserver(this, 2));
        // The key's flag (true from the article screen, false from the comment and live panes)
        // becomes listState.loaded (kind 5): the body list then carries its header and ad slots.
        listStateData.addSource(Transformations.map(key, k -> k.flag), new ArticleViewModelObserver(this, 5));
        videoUrlEvent.addSource(articleLiveData, new ArticleViewModelObserver(this, 3));
        channelKeyData.addSource(articleLiveData, new ArticleViewModelObserver(this, 4));
    }

    /**
     * Binds the user and the article. Nothing is published again when the same user, article and
     * flag are bound twice.
     */
    public final void bindAccount(MediaEntity account, long articleId, boolean flag) {
        ProgressKey newKey = new ProgressKey(account.id, articleId, flag);
        if (newKey.equals(key.getValue())) {
            return;
        }
        authState = account;
        key.setValue(newKey);
        // The account's login token (MediaEntity.author).
        accountEvents.setValue(account.author);
    }

    /**
     * Binds a user of the user store (UserRepository.currentUserLive) and the article, as
     * bindAccount does for an account; the user's token is then read from session.
     */
    public final void updateAccount(MediaEntity user, long articleId, boolean flag) {
        ProgressKey newKey = new ProgressKey(user.id, articleId, flag);
        if (newKey.equals(key.getValue())) {
            return;
        }
        session.user = user;
        key.setValue(newKey);
        accountEvents.setValue(session.userToken());
    }
}
