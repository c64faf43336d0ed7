package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import account.DbTaskRunnable;
import app.core.AppComponents;
import app.data.UserRepository;

/** What the screen tests do as a person would: log in, let the app work, read and tap what is shown. */
public final class Screens {
    private Screens() {
    }

    /**
     * Android's part at a process start, which Robolectric leaves out: the content providers the manifest names are
     * created (lifecycle-process's starts ProcessLifecycleOwner, whose observers run the app's process-wide settings).
     * The process-wide owner outlives a test's application, so it is started once a run.
     */
    public static void providers() {
        if (androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState() != androidx.lifecycle.Lifecycle.State.INITIALIZED) return;
        Context app = RuntimeEnvironment.getApplication();
        try {
            for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger's double tap on the right half of view, at its middle height: down and up, and again 100 ms later. */
    public static void doubleTap(View view) {
        for (int i = 0; i < 4; i++) {
            long now = android.os.SystemClock.uptimeMillis();
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, i % 2 == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : android.view.MotionEvent.ACTION_UP, view.getWidth() * 0.8f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
            if (i == 1) settle(1);
        }
    }

    /** The home screen for a reader who is logged in (stored as the login stores an account), once the feed shows its rows. */
    public static HomeActivity home() {
        providers();
        Context app = RuntimeEnvironment.getApplication();
        UserRepository users = AppComponents.getInstance(app).userRepository;
        MediaEntity reader = new MediaEntity();
        reader.url = "reader@example.org";
        reader.imageUrl = "reader@example.org";
        reader.category = "1001";
        reader.author = "reader-token";
        reader.description = "reader-session";
        reader.updatedAt = System.currentTimeMillis();
        users.executor.execute(new DbTaskRunnable(1, users, reader));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        androidx.recyclerview.widget.RecyclerView feed = home.findViewById(com.lorlevex.epochtv.R.id.list);
        until("the feed's rows", () -> feed.getChildCount() > 0);
        settle();
        return home;
    }

    /**
     * The notifications list as HomeActivity keeps it: nothing in the app opens it, HomeActivity only
     * finds it again under the tag "HomeNotificationsFrgmnt" in the tabs' container, so it is added there.
     */
    public static app.notifications.NotificationsFragment notifications(HomeActivity home) {
        home.getSupportFragmentManager().beginTransaction().add(com.lorlevex.epochtv.R.id.fragment_container,
                new app.notifications.NotificationsFragment(), "HomeNotificationsFrgmnt").commitNow();
        settle();
        return (app.notifications.NotificationsFragment) home.getSupportFragmentManager().findFragmentByTag("HomeNotificationsFrgmnt");
    }

    /** Lets background work finish while the main looper's clock runs (the app's clicks ignore a tap too soon after another). */
    public static void settle() {
        settle(30);
    }

    /** settle for steps of 100 ms. */
    public static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app work as settle does until done holds: the stand-in's answers, the player and the database
     * come from other threads, so a test waits for what it needs, a minute at most (CI machines are shared and
     * busy), and fails naming what did not come.
     */
    public static void until(String what, Condition done) {
        long end = System.currentTimeMillis() + 60_000;
        try {
            while (!done.holds()) {
                if (System.currentTimeMillis() > end) throw new AssertionError(what + ": not there within a minute");
                settle(1);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** What until waits for; it may read the database or a file. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    public static View showing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = showing(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row that shows text, as a person taps it once it is shown. */
    public static void tap(View root, String text) {
        until("a view showing " + text, () -> showing(root, text) != null);
        View v = showing(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    public static <T extends Fragment> T shown(FragmentActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }
}
