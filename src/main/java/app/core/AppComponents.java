/*
 * Builds the app-wide objects once per process and hands them out through getInstance: a Room post
 * database with its migration steps, executors, one OkHttp client with an interceptor chain and
 * disk cache, nine Retrofit services on that client, and the repositories built from these. The
 * constructor order matters, since each repository takes the database, executors or services made
 * before it, and UserRepository must exist before PostRepository. Every request of the shared
 * client first passes overrideServer, which can point all hosts at one other server through a
 * system property. On Android O and later it also registers a notification channel.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.BuildInfo;
import com.lorlevex.news.EventCodes;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.pipa.json.RawAction;
import com.lorlevex.news.pipa.json.RawTemplateDeserializer;
import com.lorlevex.news.pipa.server.PipaYouMakerSC;
import com.lorlevex.news.server.AiTestWebService;
import com.lorlevex.news.server.CommentAPI;
import com.lorlevex.news.server.EETWebService;
import com.lorlevex.news.server.EpochBaseTrackApi;
import com.lorlevex.news.server.EpochSubsApi;
import com.lorlevex.news.server.YouMakerApi;
import com.lorlevex.news.server.YouMakerAuth;
import com.lorlevex.news.server.YouMakerSubs;
import com.lorlevex.news.utils.CommonUtils;

import app.concurrent.SerialExecutor;

import retrofit2.converter.gson.GsonConverterFactory;

import app.data.PostRepository;
import app.data.SubscriptionRepository;
import app.data.UserRepository;

import interceptor.CacheIdInterceptor;
import interceptor.CacheInterceptor;
import interceptor.RequestIdInterceptor;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.live.LiveVideoViewModelFactory;

import migration.ProgramState;

import retrofit2.Retrofit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import androidx.room.Room;

import pipa.PipaRepository;

import androidx.room.RoomDatabase;

import app.rule.MeterStore;

/**
 * Holds the app-wide singletons: database, executors, network services and repositories.
 */
public final class AppComponents {

    // due to multithread, we still need the lock to build singleton
    public static volatile AppComponents instance;
    /**
     * Each step's first two arguments are the from and to schema versions its name shows. There is
     * no step from 15 to 16 or across 30 to 35, so a database at one of those versions has no
     * upgrade path and hits the destructive fallback set in the constructor.
     */
    public static final ProgramState MIGRATION_23_24 = new ProgramState(23, 24, 11);
    public static final ProgramState MIGRATION_13_14 = new ProgramState(13, 14, 16);
    public static final ProgramState MIGRATION_14_15 = new ProgramState(14, 15, 17);
    public static final ProgramState MIGRATION_16_17 = new ProgramState(16, 17, 18);
    public static final ProgramState MIGRATION_17_18 = new ProgramState(17, 18, 19);
    public static final ProgramState MIGRATION_18_19 = new ProgramState(18, 19, 20);
    public static final ProgramState MIGRATION_19_20 = new ProgramState(19, 20, 21);
    public static final ProgramState MIGRATION_20_21 = new ProgramState(20, 21, 22);
    public static final ProgramState MIGRATION_21_22 = new ProgramState(21, 22, 23);
    public static final ProgramState MIGRATION_22_23 = new ProgramState(22, 23, 1);
    public static final ProgramState MIGRATION_24_25 = new ProgramState(24, 25, 2);
    public static final ProgramState MIGRATION_25_26 = new ProgramState(25, 26, 3);
    public static final ProgramState MIGRATION_26_27 = new ProgramState(26, 27, 4);
    public static final ProgramState MIGRATION_27_28 = new ProgramState(27, 28, 5);
    public static final ProgramState MIGRATION_28_29 = new ProgramState(28, 29, 6);
    public static final ProgramState MIGRATION_29_30 = new ProgramState(29, 30, 7);
    public static final ProgramState MIGRATION_35_36 = new ProgramState(35, 36, 8);
    public static final ProgramState MIGRATION_36_37 = new ProgramState(36, 37, 9);
    public static final ProgramState MIGRATION_37_38 = new ProgramState(37, 38, 10);
    public static final ProgramState MIGRATION_38_39 = new ProgramState(38, 39, 12);
    public static final ProgramState MIGRATION_39_40 = new ProgramState(39, 40, 13);
    public static final ProgramState MIGRATION_40_41 = new ProgramState(40, 41, 14);
    public static final ProgramState MIGRATION_41_42 = new ProgramState(41, 42, 15);

    public final PostDatabase database;
    /**
     * One worker thread, shared by EventTracker, UserRepository, PostRepository and
     * SubscriptionRepository, so their background jobs run one at a time in submission order; a
     * job that blocks holds up all the others.
     */
    public final ExecutorService singleExecutor;
    public final ExecutorService cachedExecutor;
    /**
     * Used as the callback executor of every Retrofit service built here and handed to
     * UserRepository and PostRepository, so response callbacks and those repositories' hand-offs
     * go through this one executor.
     */
    public final SerialExecutor lruCache;

    public final AppPreferences preferences;
    public static final String TAG = AppComponents.class.getSimpleName();

    public final CommentAPI commentApi;
    public final AiTestWebService aiTestService;
    public final YouMakerAuth youMakerAuth;
    public final YouMakerSubs youMakerSubs;
    public final YouMakerApi youMakerApi;
    public final PipaYouMakerSC pipaYouMakerSC;

    public final EpochSubsApi epochSubsApi;
    public final EpochBaseTrackApi epochBaseTrackApi;

    public final EventTracker repository;
    public final PostRepository apiRepository;
    public final UserRepository localRepository;

    public final PipaRepository pipaRepository;

    public final BillingClientLifecycle billingLifecycle;
    public final SubscriptionRepository syncManager;

    /** The same objects under the names most callers use. */
    public final PostRepository postRepository;
    public final UserRepository userRepository;
    public final EventTracker eventTracker;
    public final BillingClientLifecycle billingClientLifecycle;
    public final ExecutorService executor;

    /**
     * Shares the AppPreferences instance given to UserRepository.
     */
    public final MeterStore configRepository;
    /**
     * Built last among the repositories, from the post and user repositories created in the
     * constructor.
     */
    public final LiveVideoViewModelFactory dataSyncer;

    /**
     * Does blocking work on the calling thread, such as a synchronous preferences commit and asset
     * read on first start, so the first getInstance call pays for it. The application context goes
     * to the database and preferences; the given context goes to the asset read, cache directory,
     * interceptors, repositories, billing and notification setup.
     */
    public AppComponents(final Context context) {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor passes requests through without writing anything;
        // raising the level here makes it log the traffic of all nine services.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Build the post database with all of its migrations
        final RoomDatabase.Builder<PostDatabase> db = Room.databaseBuilder(
                context.getApplicationContext(), PostDatabase.class, "post-database");
        // Room chains the registered steps by their from and to versions, so the order of these
        // calls does not matter; an upgrade uses them only if steps cover every version from the
        // stored one to the current one.
        db.addMigrations(MIGRATION_13_14);
        db.addMigrations(MIGRATION_14_15);
        db.addMigrations(MIGRATION_16_17);
        db.addMigrations(MIGRATION_17_18);
        db.addMigrations(MIGRATION_18_19);
        db.addMigrations(MIGRATION_19_20);
        db.addMigrations(MIGRATION_20_21);
        db.addMigrations(MIGRATION_21_22);
        db.addMigrations(MIGRATION_22_23);
        db.addMigrations(MIGRATION_23_24);
        db.addMigrations(MIGRATION_24_25);
        db.addMigrations(MIGRATION_25_26);
        db.addMigrations(MIGRATION_26_27);
        db.addMigrations(MIGRATION_27_28);
        db.addMigrations(MIGRATION_28_29);
        db.addMigrations(MIGRATION_29_30);
        db.addMigrations(MIGRATION_35_36);
        db.addMigrations(MIGRATION_36_37);
        db.addMigrations(MIGRATION_37_38);
        db.addMigrations(MIGRATION_38_39);
        db.addMigrations(MIGRATION_39_40);
        db.addMigrations(MIGRATION_40_41);
        db.addMigrations(MIGRATION_41_42);
        // When no chain of steps reaches the target version, Room drops and recreates all tables
        // instead of failing, losing stored data; the next line does the same for any downgrade.
        db.fallbackToDestructiveMigration();
        db.fallbackToDestructiveMigrationOnDowngrade();
        database = (PostDatabase) db.build();
        // Called right after build, before any repository below receives the database.
        database.initialize();

        singleExecutor = Executors.newSingleThreadExecutor();

        cachedExecutor = Executors.newCachedThreadPool();
        lruCache = new SerialExecutor(4);

        // Taken with the application context; the edit after it resets pref_now_playing to false
        // on every construction, using apply, which writes to disk in the background.
        preferences = AppPreferences.getInstance(context.getApplicationContext());
        ((SharedPreferences) preferences.sharedPreferences).edit()
                .putBoolean("pref_now_playing", false)
                .apply();

        // Seed the menu config from the bundled asset when none is stored yet
        if (((SharedPreferences) preferences.sharedPreferences).getString("menu_config", "").isEmpty()) {

            // Reached only when menu_config is absent or empty. The asset text is stored with
            // commit, which writes synchronously, so the config is on disk before construction
            // continues; if the asset text is itself empty, this runs again on the next start.
            final String menuJson = CommonUtils.readAsset(context, "menu.json");

            ((SharedPreferences) preferences.sharedPreferences).edit()
                    .putString("menu_config", menuJson)
                    .commit();

        }

        // This Gson, with the TemplateConfig deserializer, goes only to PipaRepository; each
        // Retrofit service below uses GsonConverterFactory.create(), which has its own default
        // Gson, so the custom deserializer does not apply to service responses.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(RawAction.TemplateConfig.class, new RawTemplateDeserializer());
        final Gson gson = gsonBuilder.create();

        new EventCodes();
        CacheInterceptor cache = new CacheInterceptor(
                        context);

        // getExternalCacheDir can return null when shared storage is unavailable; new File(null,
        // "http") then yields the relative path http. The size is (1 << 6) << 20 = 64 × 1,048,576
        // = 67,108,864 bytes, 64 MiB.
        final File cacheDir = context.getExternalCacheDir();
        final Cache okHttpCache = new okhttp3.Cache(new File(cacheDir, "http"), (1L << 6) << 20);

        // Application interceptors run in the order added: overrideServer, CacheIdInterceptor,
        // CacheInterceptor, then logging, and OkHttp's disk cache is consulted after them, so
        // cache entries are keyed by the rewritten URL. RequestIdInterceptor is a network
        // interceptor and runs only for requests that actually go out, not for answers served from
        // the cache.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(overrideServer(chain.request())))
                .addNetworkInterceptor(new RequestIdInterceptor())
                .addInterceptor(new CacheIdInterceptor(context))
                .addInterceptor(cache)
                .cache(okHttpCache)
                .addInterceptor(logging)
                .build();

        // Callbacks run on the main thread (lruCache), as Retrofit does by default on Android; a
        // JVM host would otherwise run them on OkHttp's threads.
        // All nine services share this one client, and with it one cache, connection pool and
        // interceptor chain; only the base URL differs. Each base URL ends in '/' so relative
        // endpoint paths resolve beneath it.
        final Retrofit.Builder eetBuilder = new Retrofit.Builder();
        eetBuilder.baseUrl("https://api.news.example/");
        Objects.requireNonNull(client, "client == null");
        eetBuilder.client(client);
        eetBuilder.addConverterFactory(GsonConverterFactory.create());
        eetBuilder.callbackExecutor(lruCache);
        // eetApi stays a local: it is handed only to PostRepository and has no field.
        final EETWebService eetApi = (EETWebService) eetBuilder.build().create(EETWebService.class);

        final Retrofit.Builder aiTestBuilder = new Retrofit.Builder();
        aiTestBuilder.baseUrl("https://aitest.video.example/");
        aiTestBuilder.client(client);
        aiTestBuilder.addConverterFactory(GsonConverterFactory.create());
        aiTestBuilder.callbackExecutor(lruCache);
        aiTestService = (AiTestWebService) aiTestBuilder.build().create(AiTestWebService.class);

        final Retrofit.Builder commentBuilder = new Retrofit.Builder();
        commentBuilder.baseUrl("https://comment.video.example/");
        commentBuilder.client(client);
        commentBuilder.addConverterFactory(GsonConverterFactory.create());
        commentBuilder.callbackExecutor(lruCache);
        commentApi = (CommentAPI) commentBuilder.build().create(CommentAPI.class);

        final Retrofit.Builder authBuilder = new Retrofit.Builder();
        authBuilder.baseUrl("https://auth.video.example/");
        authBuilder.client(client);
        authBuilder.addConverterFactory(GsonConverterFactory.create());
        authBuilder.callbackExecutor(lruCache);
        youMakerAuth = (YouMakerAuth) authBuilder.build().create(YouMakerAuth.class);

        final Retrofit.Builder subsBuilder = new Retrofit.Builder();
        subsBuilder.baseUrl("https://subs.video.example/");
        subsBuilder.client(client);
        subsBuilder.addConverterFactory(GsonConverterFactory.create());
        subsBuilder.callbackExecutor(lruCache);
        youMakerSubs = (YouMakerSubs) subsBuilder.build().create(YouMakerSubs.class);

        final Retrofit.Builder youMakerBuilder = new Retrofit.Builder();
        youMakerBuilder.baseUrl("https://www.video.example/");
        youMakerBuilder.client(client);
        youMakerBuilder.addConverterFactory(GsonConverterFactory.create());
        youMakerBuilder.callbackExecutor(lruCache);
        youMakerApi = (YouMakerApi) youMakerBuilder.build().create(YouMakerApi.class);

        final Retrofit.Builder pipaBuilder = new Retrofit.Builder();
        pipaBuilder.baseUrl("https://sc.video.example/");
        pipaBuilder.client(client);
        pipaBuilder.addConverterFactory(GsonConverterFactory.create());
        pipaBuilder.callbackExecutor(lruCache);
        pipaYouMakerSC = (PipaYouMakerSC) pipaBuilder.build().create(PipaYouMakerSC.class);

        final Retrofit.Builder subsApiBuilder = new Retrofit.Builder();
        subsApiBuilder.baseUrl("https://subsapi.platform.example/");
        subsApiBuilder.client(client);
        subsApiBuilder.addConverterFactory(GsonConverterFactory.create());
        subsApiBuilder.callbackExecutor(lruCache);
        epochSubsApi = (EpochSubsApi) subsApiBuilder.build().create(EpochSubsApi.class);

        final Retrofit.Builder analyticsBuilder = new Retrofit.Builder();
        analyticsBuilder.baseUrl("https://ea.tracking.example/");
        analyticsBuilder.client(client);
        analyticsBuilder.addConverterFactory(GsonConverterFactory.create());
        analyticsBuilder.callbackExecutor(lruCache);
        epochBaseTrackApi = (EpochBaseTrackApi) analyticsBuilder.build().create(EpochBaseTrackApi.class);

        // EventTracker shares singleExecutor and sends through epochBaseTrackApi; it must exist
        // before SubscriptionRepository, which receives it.
        repository = new EventTracker(
                context,
                singleExecutor, epochBaseTrackApi
        );
        BuildInfo.buildDate.getTime();

        // Built before PostRepository, which takes it as its last argument, and shares the
        // database, singleExecutor and lruCache with it.
        localRepository = new UserRepository(
                database,
                preferences,
                singleExecutor, lruCache
        );
        apiRepository = new PostRepository(
                eetApi,
                aiTestService,
                youMakerAuth,
                database,
                singleExecutor, lruCache,
                commentApi,
                youMakerApi,
                localRepository
        );

        // The only consumer of the custom Gson built above; it also shares youMakerSubs with
        // SubscriptionRepository.
        pipaRepository = new PipaRepository(
                context,
                pipaYouMakerSC, youMakerSubs,
                gson);

        billingLifecycle = new BillingClientLifecycle(context);

        // Needs the billing lifecycle and event tracker created just above, plus the database and
        // subscription service.
        syncManager = new SubscriptionRepository(
                context,
                singleExecutor, database, youMakerSubs,
                billingLifecycle,
                repository
        );

        // From here on each alias holds the same instance as its counterpart, so work through
        // postRepository or apiRepository, or through executor or singleExecutor, touches the same
        // state.
        postRepository = apiRepository;
        userRepository = localRepository;
        eventTracker = repository;
        billingClientLifecycle = billingLifecycle;
        executor = singleExecutor;

        configRepository = new MeterStore(
                preferences);
        dataSyncer = new LiveVideoViewModelFactory(
                this.apiRepository,
                this.localRepository, 1);

        // Create the notification channel at the startup of the application
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name. Android keeps one channel per id and only
            // updates the name and description when it already exists, so repeating this on each
            // start still leaves one channel.
            final String name = context.getString(com.lorlevex.epochtv.R.string.app_name);
            final String description = context.getString(com.lorlevex.epochtv.R.string.app_description);
            final NotificationChannel channel = new NotificationChannel(context.getPackageName(), name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The one setting that points every server of the app at another host on this machine: the
     * system property {@code app.server}, e.g. {@code http://127.0.0.1:8080}, read once. When set,
     * each request of the shared client keeps its path and query but takes the scheme, host and
     * port of this URL; the base URLs in the code stay as the defaults.
     */
    public static final HttpUrl SERVER_OVERRIDE = System.getProperty("app.server") == null
            ? null : HttpUrl.parse(System.getProperty("app.server"));

    /** The request as sent: unchanged, or redirected to {@link #SERVER_OVERRIDE} when set. */
    public static Request overrideServer(final Request request) {
        // SERVER_OVERRIDE is also null when app.server is set to text HttpUrl.parse rejects, such
        // as a value without an http or https scheme, so such a setting leaves requests unchanged.
        if (SERVER_OVERRIDE == null) {
            return request;
        }
        final HttpUrl url = request.url().newBuilder()
                .scheme(SERVER_OVERRIDE.scheme())
                .host(SERVER_OVERRIDE.host())
                .port(SERVER_OVERRIDE.port())
                .build();
        // newBuilder keeps the method, headers and body; only the URL changes.
        return request.newBuilder().url(url).build();
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @param context any context; the instance is built from it only once
     * @return the shared instance
     */
    public static AppComponents getInstance(final Context context) {
        // The first check skips the lock once an instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two instances. instance is volatile,
        // so other threads see the finished object.
        if (AppComponents.instance == null) {
            synchronized (AppComponents.class) {
                if (AppComponents.instance == null) {
                    // Only the first caller's context is used; later calls ignore theirs.
                    AppComponents.instance = new AppComponents(context);
                }
            }
        }
        return AppComponents.instance;
    }


}
