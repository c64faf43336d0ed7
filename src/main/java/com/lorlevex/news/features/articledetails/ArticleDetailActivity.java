/*
 * Shows one article in a single fragment container. It hosts ArticleDetailFragment and gives it
 * arguments built from intent extras or from a VIEW link. The static launch helpers pack the
 * extras that onCreate and onNewIntent read back, and both pass them through buildArguments. When
 * an article fragment is showing, a later intent with a different article id replaces it on the
 * back stack. Each back stack change refreshes whichever article fragment is then shown. The
 * openedFromDeepLink flag is set by link launches and by leaving picture-in-picture, and it makes
 * finish() end the task and open HomeActivity instead.
 */
package com.lorlevex.news.features.articledetails;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.alsavio.custom.VideoActivity;
import androidx.fragment.app.Fragment;

import app.article.ArticleDetailFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.cast.framework.CastContext;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import articles.Article;
import com.lorlevex.news.features.home.HomeActivity;
import app.live.LiveVideoFragment;
import app.player.PlayerViewModel;
import com.lorlevex.news.utils.ArticleUrlParser;

public class ArticleDetailActivity extends VideoActivity {
    private static final String TAG = ArticleDetailActivity.class.getSimpleName();
    private long articleId;
    private boolean fromNotification;
    private boolean articleDetailOnly;
    private boolean clearNotification;
    private String articleUrl;

    private PlayerViewModel viewModel;

    String action;
    String dataString;
    private boolean openedFromDeepLink;

    // For Cast
    private CastContext castContext;

    /**
     * Runs on every back stack change, so after a back press pops a replaced article, the article
     * now shown is told to refresh. Any other fragment type is left alone.
     */
    private void refreshFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof ArticleDetailFragment) {
            ((ArticleDetailFragment) fragment).refresh();
        }
    }

    /**
     * Always sets extra_no_softwall to true. The URL extra is added only when non-null, so
     * onCreate then reads null for it. The referrer may be null and is passed through unchanged.
     */
    public static void launchArticle(Context context, long id, String url, boolean articleDetailOnly, boolean clearNotif, String referrer) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("extra_article_id", id);
        if (url != null) {
            intent.putExtra("extra_article_url", url);
        }
        intent.putExtra("extra_no_softwall", true);
        intent.putExtra("extra_article_detail_only", articleDetailOnly);
        intent.putExtra("extra_clear_notif", clearNotif);
        intent.putExtra("referrer", referrer);
        context.startActivity(intent);
    }

    /**
     * Launches with no URL and no referrer.
     */
    public static void launchArticleDetail(Context context, long id, boolean articleDetailOnly, boolean clearNotif) {
        launchArticleWithReferrer(context, id, articleDetailOnly, clearNotif, null);
    }

    public static void launchArticleWithReferrer(Context context, long id, boolean articleDetailOnly, boolean clearNotif, String referrer) {
        launchArticle(context, id, null, articleDetailOnly, clearNotif, referrer);
    }

    /**
     * Uses only the item's id and always passes clearNotif as false.
     */
    public static void launchArticleFromItem(Context context, Article item, boolean articleDetailOnly) {
        launchArticleDetail(context, item.getId(), articleDetailOnly, false);
    }

    /**
     * Replaces the current fragment without adding to the back stack, so back does not return to
     * the earlier article. Notifications are not cleared, and the referrer and URL are both null.
     */
    public void showArticleFragment(Article article, boolean articleDetailOnly) {
        Bundle bundle = buildArguments(article.getId(), articleDetailOnly, false, null, null);

        getSupportFragmentManager().beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragment_container, ArticleDetailFragment.class, bundle)
            .commit();
    }

    @Override
    public void finish() {
        // For a link launch, the whole task is removed and HomeActivity is started in its place,
        // instead of returning to whatever was behind this activity.
        if (openedFromDeepLink) {
            finishAndRemoveTask();
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            super.finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the same back handling as the system back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof ArticleDetailFragment) {
            ArticleDetailFragment articleDetailFragment = (ArticleDetailFragment) fragment;
            // The article fragment gets the first chance at back. Only when handleBack returns
            // false does the activity run its default back, which pops the back stack or finishes.
            if (!articleDetailFragment.handleBack()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is locked only where the boolean resource says so, and this happens before
        // the layout is set.
        if (getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_article_detail);

        final Intent intent = getIntent();
        // A missing id extra gives -1.
        articleId = intent.getLongExtra("extra_article_id", -1);
        articleUrl = intent.getStringExtra("extra_article_url");
        fromNotification = intent.getBooleanExtra("extra_from_notification", false);
        articleDetailOnly = intent.getBooleanExtra("extra_article_detail_only", false);
        clearNotification = intent.getBooleanExtra("extra_clear_notif", false);

        String referrer = intent.getStringExtra("referrer");

        action = intent.getAction();
        dataString = intent.getDataString();
        // A VIEW intent with data overrides any id and URL taken from the extras. The referrer
        // records the scheme: for a data string S, an https scheme gives "DeepLink S" and any
        // other scheme gives "facebookDeepLink S".
        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
            try {
                articleId = ArticleUrlParser.parseArticleId(dataString);
                Uri data = Uri.parse(dataString);
                articleUrl = dataString;
                referrer = "https".equals(data.getScheme()) ? "DeepLink" : "facebookDeepLink";
                referrer += " " + dataString;
                openedFromDeepLink = true;
            } catch (Exception e) {
                // just go to the home if failed to detect
                startActivity(new Intent(this, HomeActivity.class));
                // When parsing fails, openedFromDeepLink has not been set yet, so this finish
                // takes the plain super.finish path, and only the explicit start above opens
                // HomeActivity.
                finish();
            }
        }

        // The view model is scoped to this activity, so it outlives rotation. It is released only
        // in onDestroy, when the activity is really finishing.
        viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);

        // For Cast
        castContext = CastContext.getSharedInstance(this);

        // After recreation the fragment manager restores the existing fragment. Adding one only on
        // a fresh start keeps a second copy out of the container.
        if (savedInstanceState == null) {
            Bundle bundle = buildArguments(articleId, articleDetailOnly, clearNotification, referrer, articleUrl);

            getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, ArticleDetailFragment.class, bundle, "ArticleDetailFragment")
                .commit();
            // Runs the add at once, so findFragmentById can find the fragment as soon as onCreate
            // returns.
            getSupportFragmentManager().executePendingTransactions();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(() -> refreshFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // player is kept across rotation.
        if (isFinishing()) {
            viewModel.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the same extras as onCreate. A VIEW intent's data again overrides the id, URL and
        // referrer, using the same scheme rule.
        long newArticleId = intent.getLongExtra("extra_article_id", -1);
        String referrer = intent.getStringExtra("referrer");
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            try {
                String dataString = intent.getData().toString();
                newArticleId = ArticleUrlParser.parseArticleId(dataString);
                Uri data = Uri.parse(dataString);
                referrer = "https".equals(data.getScheme()) ? "DeepLink" : "facebookDeepLink";
                referrer += " " + dataString;
                articleUrl = dataString;
            } catch (Exception e) {
                // Unlike onCreate, this passes the unparsed link on to HomeActivity as its data
                // and returns before any fragment is touched.
                Intent homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.setData(intent.getData());
                startActivity(homeIntent);
                finish();
                return;
            }
        } else {
            // Not opened from a link
            String extraUrl = intent.getStringExtra("extra_article_url");
            // An intent without a URL extra stores an empty string rather than null.
            articleUrl = extraUrl != null ? extraUrl : "";
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ArticleDetailFragment articleDetailFragment = null;
        if (fragment != null) {
            // A live video fragment is popped first, so the check below sees the fragment beneath
            // it.
            if (fragment instanceof LiveVideoFragment) {
                getSupportFragmentManager().popBackStackImmediate();
                fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }

            if (fragment instanceof ArticleDetailFragment) {
                articleDetailFragment = ((ArticleDetailFragment)fragment);
            }
        }
        // Only a different article id causes a swap. Reopening the article already shown keeps its
        // fragment and only updates articleUrl. The new fragment goes on the back stack, so back
        // returns to the previous article.
        if (articleDetailFragment != null && articleDetailFragment.articleId != newArticleId) {
            viewModel.reset();

            AppPreferences.getInstance(this).setPendingDeepLink(false);

            ArticleDetailFragment detailsFragment = new ArticleDetailFragment();

            articleDetailOnly = intent.getBooleanExtra("extra_article_detail_only", false);
            clearNotification = intent.getBooleanExtra("extra_clear_notif", false);
            Bundle bundle = buildArguments(newArticleId, articleDetailOnly,
                clearNotification, referrer, articleUrl);

            detailsFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(R.anim.enter_from_right,  R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.fragment_container, detailsFragment, "ArticleDetailFragment")
                .addToBackStack(null)
                .commit();

            // After switching articles, finish() no longer removes the task and opens home.
            openedFromDeepLink = false;
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        Log.d(TAG, "AAA is pip: " + isInPictureInPictureMode);
        // Leaving picture-in-picture marks the activity, so a later finish() removes the task and
        // opens HomeActivity.
        if (!isInPictureInPictureMode) {
            openedFromDeepLink = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // isInPictureInPictureMode needs API 24, and the feature check skips devices that lack
        // picture-in-picture. Stopping while in that mode ends the whole task.
        if (Build.VERSION.SDK_INT >= 24 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (isInPictureInPictureMode()) {
                finishAndRemoveTask();
            }
        }
    }

    /**
     * The URL goes under extra_LINKURL, not under the intent key extra_article_url. A null
     * referrer or URL is stored as null.
     */
    public Bundle buildArguments(long articleId, boolean articleDetailOnly, boolean clearNotif, String referrer, String articleUrl) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_article_id", articleId);
        bundle.putBoolean("extra_article_detail_only", articleDetailOnly);
        bundle.putBoolean("extra_clear_notif", clearNotif);
        bundle.putString("referrer", referrer);
        bundle.putString("extra_LINKURL", articleUrl);
        return bundle;
    }
}
