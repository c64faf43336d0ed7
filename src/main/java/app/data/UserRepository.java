package app.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.db.entities.MediaEntity;

import app.support.AccountStore;
import app.support.PlaySubscriptionDao;
import app.support.SubscriptionDao;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The signed-in account (a row of the accounts table; a guest row until someone logs in), its
 * token and session, this installation's device id, and the subscription tables read for it.
 * The row marked active is the current user; currentUser is its copy read on the executor,
 * currentUserLive follows the table.
 */
public final class UserRepository {

    /** Tag value that callers read and ignore. */
    public static final int DEFAULT_TAG = 0;

    public final PostDatabase database;
    public final AppPreferences prefsHelper;
    /** Database and other blocking work, one task at a time (AppComponents.singleExecutor). */
    public final ExecutorService backgroundExecutor;
    /** backgroundExecutor, under the names some callers use. */
    public final ExecutorService executor;
    public final ExecutorService diskExecutor;
    /** The main thread (AppComponents.lruCache). */
    public final Executor mainExecutor;

    public final AccountStore userDao;
    public final PlaySubscriptionDao playSubscriptionDao;
    public final SubscriptionDao subscriptionDao;

    /**
     * The active account, re-read whenever the accounts table changes and handed on only when it differs from the
     * last one: a login or logout writes the table more than once, and each write has it read again.
     */
    public final LiveData<MediaEntity> currentUserLive;
    /** currentUserLive, under the names the screens use. */
    public final LiveData<MediaEntity> accountLive;
    public final LiveData<MediaEntity> accountLiveData;
    public final LiveData<MediaEntity> accountState;
    public final LiveData<MediaEntity> liveData;
    public final LiveData<MediaEntity> postLive;
    public final LiveData<MediaEntity> mediaLive;
    public final LiveData<MediaEntity> tokenLiveData;
    /** currentUserLive, under the name the downloads screen observes (its account's downloads). */
    public final LiveData<MediaEntity> subscribed;
    /** Emits once a login has been stored; the screen that started it then closes. */
    public final MutableLiveData<String> loginEvent = new MutableLiveData<>();
    /** loginEvent, under the name the login task uses. */
    public final MutableLiveData<String> liveResult = loginEvent;

    /** The active account as last read; set by ensureDefaultEntity and by the login writes. */
    public volatile MediaEntity currentUser;

    public UserRepository(PostDatabase database, AppPreferences prefsHelper,
            ExecutorService backgroundExecutor, Executor mainExecutor) {
        this.database = database;
        this.prefsHelper = prefsHelper;
        this.backgroundExecutor = backgroundExecutor;
        this.executor = backgroundExecutor;
        this.diskExecutor = backgroundExecutor;
        this.mainExecutor = mainExecutor;
        this.userDao = database.getDownloadDao();
        this.playSubscriptionDao = database.getUserDao();
        this.subscriptionDao = new SubscriptionDao(database);
        this.currentUserLive = Transformations.distinctUntilChanged(userDao.observeActiveAccount());
        this.accountLive = currentUserLive;
        this.accountLiveData = currentUserLive;
        this.accountState = currentUserLive;
        this.liveData = currentUserLive;
        this.postLive = currentUserLive;
        this.mediaLive = currentUserLive;
        this.tokenLiveData = currentUserLive;
        this.subscribed = currentUserLive;
        // Queued first on the single executor, so tasks queued after it see a current user.
        backgroundExecutor.execute(this::ensureDefaultEntity);
    }

    /**
     * Makes sure an active account exists and loads it into currentUser: with none stored, an
     * anonymous guest account named after this device is created. Runs on the executor.
     */
    public void ensureDefaultEntity() {
        MediaEntity active = userDao.getActiveAccount();
        if (active == null) {
            MediaEntity guest = new MediaEntity();
            guest.url = getDeviceId();
            guest.author = "";
            guest.hidden = true;
            guest.pinned = true;
            guest.playable = false;
            guest.updatedAt = System.currentTimeMillis();
            userDao.update(guest);
            active = userDao.getActiveAccount();
        }
        currentUser = active;
    }

    /** The login token of the current account, "" for a guest. */
    public String getAccessToken() {
        MediaEntity user = currentUser;
        return user == null || user.author == null ? "" : user.author;
    }

    /** getAccessToken, under the name the article loader uses. */
    public String getToken() {
        return getAccessToken();
    }

    /** The Authorization header value for an account: "Bearer <token>", or "" without a token. */
    public String buildToken(MediaEntity account) {
        return account == null || TextUtils.isEmpty(account.author) ? "" : "Bearer " + account.author;
    }

    /** This installation's id, kept in the app's preferences. */
    public String getDeviceId() {
        return prefsHelper.getDeviceId();
    }

    /** The server's user id of a logged-in account, otherwise this device's id. */
    public String getUserIdOrDevice() {
        MediaEntity user = currentUser;
        if (user != null && user.playable && !TextUtils.isEmpty(user.category)) {
            return user.category;
        }
        return getDeviceId();
    }

    /**
     * Keeps the session of a login (the server's user id and token) and announces the login on
     * loginEvent once it is written.
     */
    public void saveSession(Context context, String userId, String token) {
        backgroundExecutor.execute(() -> {
            prefsHelper.sharedPreferences.edit()
                    .putString("pref_session_user_id", userId)
                    .putString("pref_session_token", token)
                    .commit();
            loginEvent.postValue(userId);
        });
    }
}
