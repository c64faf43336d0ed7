/*
 * Tests the notifications list inside HomeActivity against the notifications StubServer serves.
 * row finds a list row by its text, open waits for the list to load, and db reads the DAO on a
 * separate thread so tests can wait on stored flags. The first test selects a row by long press
 * and deletes it, checking both the stored deleted flag and the list. The second marks all read,
 * opens an article by tapping a row, then clears the list and waits for the empty message.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import account.DbTaskRunnable;
import app.article.ArticleDetailFragment;
import app.core.AppComponents;
import app.data.PostRepository;
import app.data.UserRepository;
import stubs.StubServer;

import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.texts;
import static testing.Screens.until;

/** The notifications list in the home screen: the stand-in's notifications, delete, read state, tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class NotificationsFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    private static View row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            while (!v.isClickable()) v = (View) v.getParent();
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list, once it shows the stand-in's notifications. */
    private static NotificationsFragment open(HomeActivity home) {
        NotificationsFragment list = testing.Screens.notifications(home);
        // The list counts as loaded once one known headline appears.
        until("the notifications", () -> row(list.requireView(), "City Council Approves New Riverside Park") != null);
        return list;
    }

    private static <T> T db(java.util.concurrent.Callable<T> read) throws Exception {
        // Runs the read on a fresh single-thread executor and blocks for its result, so DAO calls
        // are made off the test's thread. An exception in the read comes back wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    @Test
    public void theListShowsTheStandInsNotificationsAndALongPressDeleteRemovesOne() throws Exception {
        HomeActivity home = home();
        NotificationsFragment list = open(home);
        // texts collects every text the view tree shows into the list it is given.
        List<String> shown = texts(list.requireView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Interview: Building Robots in a Garage"));
        assertTrue(shown.toString(), shown.contains("Winter Storm Brings Record Snowfall to the North"));
        assertTrue(shown.toString(), shown.contains("City Council Approves New Riverside Park"));

        // A long press enters selection mode with exactly that row highlighted.
        row(list.requireView(), "Winter Storm Brings Record Snowfall to the North").performLongClick();
        settle();
        assertTrue(list.selectionMode);
        assertEquals(1, list.adapter.highlightedIds.size());
        // Delete is driven through the action mode callback with the fragment's own actionMode.
        list.onActionItemClicked(list.actionMode, new RoboMenuItem(R.id.action_delete));
        PostRepository repository = AppComponents.getInstance(home).apiRepository;
        // Polls the stored record's deleted flag, then polls the list until the row is gone; the
        // other headline must remain.
        until("the notification deleted", () -> db(() -> repository.mediaDao.findById(310002L).deleted));
        until("its row gone", () -> !texts(list.requireView(), new ArrayList<>()).contains("Winter Storm Brings Record Snowfall to the North"));
        assertTrue(texts(list.requireView(), new ArrayList<>()).contains("City Council Approves New Riverside Park"));
    }

    @Test
    public void markAllReadAndARowTapOpensItsArticle() throws Exception {
        HomeActivity home = home();
        NotificationsFragment list = open(home);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.mark_read_all));
        PostRepository repository = AppComponents.getInstance(home).apiRepository;
        // Marking all read is checked on one stored record's read flag.
        until("all read", () -> db(() -> repository.mediaDao.findById(310004L).read));

        row(list.requireView(), "City Council Approves New Riverside Park").performClick();
        until("the article", () -> testing.Screens.shown(home, ArticleDetailFragment.class) != null);
        // The tapped row opens ArticleDetailFragment with article id 310001 in its arguments.
        assertEquals(310001L, testing.Screens.shown(home, ArticleDetailFragment.class).requireArguments().getLong("extra_article_id"));

        // Back returns to the list; clear_all must then leave the notifications_empty text
        // showing.
        home.onBackPressed();
        settle();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.clear_all));
        until("the empty list", () -> texts(list.requireView(), new ArrayList<>()).contains(home.getString(R.string.notifications_empty)));
    }
}
