package com.lorlevex.news.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stubs.StubServer;

/**
 * The start: hosts the app under Robolectric as a person would use it. It creates the Application
 * and the launcher activity from the manifest (or the activity named with -a, with its -e extras,
 * --el KEY=NUMBER for a long extra, and -d link, which it gets as a VIEW intent; without -a the link goes to the
 * system, which hands it to the activity whose manifest filter takes it),
 * then takes the steps given on the command line and, after each, prints the texts the screen
 * shows. The stand-in server (stubs/) runs beside it, and the app's base URLs point at it. Run
 * through ./start (see README).
 *
 * Steps: click:ID, tap:TEXT (the view showing TEXT, or its nearest clickable parent), type:ID=TEXT,
 * menu:ID, nav:ID (bottom navigation item), scroll:ID (a list or scroll view, down by its height), back,
 * wait[:MS], png:FILE, start:ACTIVITY, restart (closes every screen and opens the launcher again),
 * search:ID=TEXT (types TEXT and presses the keyboard's search key), push:KEY=VALUE,... (a push
 * message's data, handed to the app's messaging service), notification (prints the posted
 * notifications, opens the newest), home (the device's Home key: the screen goes to the background),
 * swipe:ID (a list scrolled down by its height as a finger swipes it, coming to rest), link:URL (a link opened in
 * another app while this one runs). The manifest's launch modes hold: a running activity they reuse gets the intent.
 * The services the app starts are created and started, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /** The activities started for a result, with the intent that started them. */
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();

    @BeforeClass
    public static void servers() throws Exception {
        // START_LOG=1 ./start ... (system property start.log=true) also prints the app's logcat; off by default.
        if (Boolean.getBoolean("start.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        StubServer.forApp();
    }

    @Test
    public void run() throws Exception {
        String joined = System.getProperty("start.args", "");
        List<String> args = new ArrayList<>();
        for (String a : joined.split("\u001f")) {
            if (!a.isEmpty()) args.add(a);
        }
        String activity = null;
        String data = null;
        List<String> extras = new ArrayList<>();
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            if (a.equals("-a")) activity = args.get(++i);
            else if (a.equals("-e")) extras.add(args.get(++i));
            else if (a.equals("-d")) data = args.get(++i);
            else if (a.equals("--el")) extras.add("\u0000" + args.get(++i));
            else steps.add(a);
        }
        Intent intent;
        if (activity == null && data != null) {
            // A link with no activity named goes to the system, as one opened in a browser or another app.
            intent = link(data);
            if (intent == null) {
                print("start");
                return;
            }
        } else if (activity == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        } else {
            intent = new Intent().setComponent(new ComponentName(context, activity));
        }
        if (data != null && activity != null) intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(data));
        for (String e : extras) {
            int eq = e.indexOf('=');
            if (e.startsWith("\u0000")) intent.putExtra(e.substring(1, eq), Long.parseLong(e.substring(eq + 1)));
            else intent.putExtra(e.substring(0, eq), e.substring(eq + 1));
        }
        // The system holds the network state as a sticky broadcast: a receiver registered for it
        // (HomeActivity's) gets it at once, as on a device that is online.
        context.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        stubs.MediaDevice.install();
        testing.Screens.providers();
        launch(intent);
        print("start");
        for (String step : steps) {
            take(step);
            print(step);
        }
    }

    private void launch(Intent intent) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass(intent), intent).setup();
        stack.push(controller);
        settle(200);
    }

    /**
     * A link handed to the system: a VIEW intent from a browser (BROWSABLE), resolved through the manifest's intent
     * filters as Android does, or null, said so, when no activity of the app takes it.
     */
    private Intent link(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo taker = context.getPackageManager().resolveActivity(view, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        if (taker == null) {
            System.out.println("(no activity of the app takes " + url + ")");
            return null;
        }
        return view.setComponent(new ComponentName(taker.activityInfo.packageName, taker.activityInfo.name));
    }

    /** Opens an activity over the current one, or hands the intent to the one its launch mode reuses. */
    private void open(Intent intent) throws Exception {
        if (reuse(intent)) return;
        if (!stack.isEmpty()) stack.peek().pause().stop();
        launch(intent);
    }

    /**
     * The manifest's launch mode as Android applies it: an intent for a singleTop activity on top, or for a
     * singleTask one anywhere in the stack (the screens above it close), reaches that activity's onNewIntent
     * instead of a new one. Returns whether it did.
     */
    private boolean reuse(Intent intent) throws Exception {
        int mode;
        try {
            mode = context.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false; // not in the manifest (a stand-in's activity): the standard launch mode
        }
        if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) return false;
        ActivityController<? extends Activity> found = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName())) found = c;
            if (found != null || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) break;
        }
        if (found == null) return false;
        while (stack.peek() != found) stack.pop().pause().stop().destroy();
        // A shown activity is paused for the intent and resumed; a stopped one gets it and then comes back.
        boolean shown = ((androidx.lifecycle.LifecycleOwner) found.get()).getLifecycle().getCurrentState()
                .isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED);
        if (shown) found.pause().newIntent(intent).resume();
        else found.newIntent(intent).restart().resume();
        settle(200);
        return true;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + intent.getComponent(), e);
        }
    }

    private Activity current() {
        return top().get();
    }

    /** The topmost activity's controller; a step that needs a screen after the last activity closed says so. */
    private ActivityController<? extends Activity> top() {
        if (stack.isEmpty()) throw new IllegalStateException("no activity is open: the last one has closed");
        return stack.peek();
    }

    private void take(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "click":
                find(arg).performClick();
                break;
            case "tap":
                tap(arg);
                break;
            case "type": {
                int eq = arg.indexOf('=');
                ((EditText) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
                break;
            }
            case "search": {
                // Types TEXT into a text field (or a TextInputLayout's) and presses the keyboard's search key.
                int eq = arg.indexOf('=');
                View field = find(arg.substring(0, eq));
                EditText edit = field instanceof com.google.android.material.textfield.TextInputLayout
                        ? ((com.google.android.material.textfield.TextInputLayout) field).getEditText() : (EditText) field;
                edit.setText(arg.substring(eq + 1));
                edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
                break;
            }
            case "menu": {
                // A screen's own toolbar menu (a fragment's), else the activity's options menu.
                androidx.appcompat.widget.Toolbar bar = toolbarWith(id(arg));
                if (bar != null) bar.getMenu().performIdentifierAction(id(arg), 0);
                else shadowOf(current()).clickMenuItem(id(arg));
                break;
            }
            case "nav": {
                BottomNavigationView nav = first(BottomNavigationView.class, current().getWindow().getDecorView());
                if (nav == null) throw new IllegalStateException("no bottom navigation on this screen");
                nav.setSelectedItemId(id(arg));
                break;
            }
            case "scroll": {
                View list = find(arg);
                list.scrollBy(0, list.getHeight());
                break;
            }
            case "swipe": {
                // A finger's swipe on a list: it scrolls a screen down and comes to rest.
                View list = find(arg);
                ((androidx.recyclerview.widget.RecyclerView) list).smoothScrollBy(0, list.getHeight());
                settle(1000);
                break;
            }
            case "doubletap": {
                // A finger's double tap on the right half of a view: down, up, and again 100 ms later. Prints
                // what the view shows right then (a player's seek overlay) and, for a player view, its position.
                View view = find(arg);
                com.google.android.exoplayer2.Player player = view instanceof com.google.android.exoplayer2.ui.StyledPlayerView
                        ? ((com.google.android.exoplayer2.ui.StyledPlayerView) view).getPlayer() : null;
                StringBuilder shown = new StringBuilder(player == null ? "" : "  (player at " + player.getCurrentPosition() + " ms");
                testing.Screens.doubleTap(view);
                if (player != null) shown.append(", then at ").append(player.getCurrentPosition()).append(" ms of ").append(player.getDuration()).append(")\n");
                texts(view, shown);
                System.out.print(shown);
                break;
            }
            case "back":
                current().onBackPressed();
                break;
            case "wait":
                settle(arg.isEmpty() ? 2000 : Long.parseLong(arg));
                break;
            case "png":
                png(arg);
                break;
            case "start":
                launch(new Intent().setComponent(new ComponentName(context, arg)));
                break;
            case "link": {
                // A link opened in another app while this one runs: the system hands it to the activity that takes it.
                Intent link = link(arg);
                if (link != null) open(link);
                break;
            }
            case "restart": {
                // The app's screens close and it opens again from its launcher; what it stored stays.
                while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
                launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
                break;
            }
            case "push":
                push(arg);
                break;
            case "notification":
                notification();
                break;
            case "home":
                // The device's Home key: the app's screen goes to the background (paused, stopped).
                top().pause().stop();
                break;
            case "cast":
                // The device's part: the person picked the stand-in Cast receiver, which starts a session.
                stubs.ShadowCastContext.connect(context);
                break;
            case "castend":
                // "Stop casting" in the Cast dialog: the session manager ends the session.
                com.google.android.gms.cast.framework.CastContext.getSharedInstance(context).getSessionManager()
                        .endCurrentSession(true);
                break;
            case "media-down":
                StubServer.forApp().mediaOffline = true;
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle(200);
        startServices();
        follow();
    }

    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services =
            new java.util.HashMap<>();
    private int startId;

    /**
     * The platform's part of the services the app started (startService, startForegroundService, e.g.
     * DownloadService.sendAddDownload): each is created on its first start and every start reaches it, as
     * Android would.
     */
    @SuppressWarnings("unchecked")
    private void startServices() throws Exception {
        Intent next;
        while ((next = shadowOf((android.app.Application) context).getNextStartedService()) != null) {
            // A service of another app (Play services' sign-in service, which its library binds to) is not the app's.
            if (next.getComponent() == null) continue;
            Class<? extends android.app.Service> type =
                    (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> service = services.get(type);
            if (service == null) services.put(type, service = Robolectric.buildService(type, next).create());
            service.withIntent(next).startCommand(0, ++startId);
            settle(200);
        }
    }

    /**
     * The platform's part of a push message: creates the app's messaging service (the one the
     * manifest names for com.google.firebase.MESSAGING_EVENT) as Android would and hands it a
     * RemoteMessage whose data are the KEY=VALUE pairs of arg, separated by commas.
     */
    private void push(String arg) throws Exception {
        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
        for (String pair : arg.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) data.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<android.content.pm.ResolveInfo> found = context.getPackageManager().queryIntentServices(event, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest names no messaging service");
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> type =
                (Class<? extends android.app.Service>) Class.forName(found.get(0).serviceInfo.name);
        com.google.firebase.messaging.FirebaseMessagingService service =
                (com.google.firebase.messaging.FirebaseMessagingService) Robolectric.buildService(type).create().get();
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("start@fcm.googleapis.com")
                .setMessageId("start-" + System.nanoTime()).setData(data).build());
        settle(1000);
    }

    /** Prints the notifications the app has posted and opens the newest one's content intent. */
    private void notification() throws Exception {
        android.app.NotificationManager manager = context.getSystemService(android.app.NotificationManager.class);
        List<android.app.Notification> posted = shadowOf(manager).getAllNotifications();
        android.app.Notification newest = null;
        for (android.app.Notification n : posted) {
            System.out.println("(notification) " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
            if (newest == null || n.when >= newest.when) newest = n;
        }
        if (newest == null) {
            System.out.println("(no notification posted)");
            return;
        }
        // A notification without a tap action (e.g. a download's, before the app names the activity to open) opens nothing.
        if (newest.contentIntent == null) return;
        newest.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            // The notification's intent clears the task it starts in, as Android does.
            boolean clear = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            while (clear && !stack.isEmpty()) stack.pop().pause().stop().destroy();
            open(next);
        }
    }

    /** Runs the main looper, with its clock, while background work goes on for ms milliseconds. */
    private void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Opens an activity that the current one started, and drops finished ones. */
    private void follow() throws Exception {
        while (!stack.isEmpty() && current().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                // An activity started for a result hands its result back (onActivityResult).
                Intent asked = forResult.remove(done);
                if (asked != null) {
                    shadowOf(current()).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.peek().restart().resume();
            }
        }
        if (stack.isEmpty()) {
            // The last screen closed after starting another (back from a linked article opens HomeActivity).
            Intent next = shadowOf((android.app.Application) context).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(context.getPackageName())) launch(next);
            return;
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult wanted = shadowOf(current()).peekNextStartedActivityForResult();
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(context.getPackageName())) {
            boolean forAResult = wanted != null && wanted.intent.filterEquals(next);
            if (forAResult) shadowOf(current()).getNextStartedActivityForResult();
            open(next);
            if (forAResult) forResult.put(current(), next);
        } else if (next != null) {
            Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("(started outside the app: " + next + (inner == null ? "" : " of " + inner
                    + (inner.hasExtra(Intent.EXTRA_STREAM) ? " stream=" + inner.getParcelableExtra(Intent.EXTRA_STREAM) : "")) + ")");
        }
    }

    private int id(String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id named " + name);
        return id;
    }

    private View find(String name) {
        int id = id(name);
        // The topmost screen first: the shown fragment added last (e.g. an article over the feed).
        if (current() instanceof androidx.fragment.app.FragmentActivity) {
            List<androidx.fragment.app.Fragment> fragments =
                    ((androidx.fragment.app.FragmentActivity) current()).getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                View root = fragments.get(i).getView();
                View v = root == null || !root.isShown() ? null : root.findViewById(id);
                if (v != null && v.isShown()) return v;
            }
        }
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalStateException("no view " + name + " on this screen");
    }

    private androidx.appcompat.widget.Toolbar toolbarWith(int item) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) all(androidx.appcompat.widget.Toolbar.class, root, found);
        for (int i = found.size() - 1; i >= 0; i--) {
            androidx.appcompat.widget.Toolbar bar = (androidx.appcompat.widget.Toolbar) found.get(i);
            if (bar.isShown() && bar.getMenu().findItem(item) != null) return bar;
        }
        return null;
    }

    private void all(Class<? extends View> type, View view, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all(type, group.getChildAt(i), out);
        }
    }

    /** Clicks the view that shows text, or its nearest clickable parent (a list row). */
    private void tap(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View shown = showing(text, roots.get(i));
            View v = shown;
            while (v != null && !v.isClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v instanceof android.widget.AdapterView) {
                // A row of a list view (a dialog's choices): the list takes the tap on the row.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
                int position = list.getPositionForView(shown);
                list.performItemClick(shown, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new IllegalStateException("no view shows " + text + " on this screen");
    }

    private View showing(String text, View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = showing(text, group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The windows shown, topmost last: the activities, each over the one that started it (a stopped activity's
     * window stays shown here), and their dialogs. The steps that look for a view take the topmost first.
     */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        Activity top = current();
        try {
            Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
            views.removeIf(v -> !v.isShown());
            if (views.isEmpty()) views.add(top.getWindow().getDecorView());
            return views;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T extends View> T first(Class<T> type, View view) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(type, group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print(String step) {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(step).append(" -> ")
                .append(stack.isEmpty() ? "(no activity)" : current().getClass().getName()).append('\n');
        if (!stack.isEmpty()) {
            for (View root : roots()) texts(root, out);
        }
        toasts(out);
        System.out.print(out);
        System.out.flush();
    }

    /** The toast shown since the last step, if any (toasts stand in no window of the app). */
    private int toastsSeen;

    private void toasts(StringBuilder out) {
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        if (shown > toastsSeen) {
            out.append("  (toast) ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
        }
        toastsSeen = shown;
    }

    private void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence error = fieldError((TextView) view);
            if (view instanceof android.widget.CompoundButton) {
                // A switch or check box: its state after its text.
                text = (text == null ? "" : text.toString().trim()) + " [" + (((android.widget.CompoundButton) view).isChecked() ? "on" : "off") + "]";
            }
            if (text != null && text.toString().trim().length() > 0) {
                out.append("  ").append(text.toString().trim().replace('\n', ' '));
                if (error != null) out.append("  (error) ").append(error);
                out.append('\n');
            } else if (error != null) {
                out.append("  (error) ").append(error).append('\n');
            }
        }
        String page = view instanceof android.webkit.WebView ? shadowOf((android.webkit.WebView) view).getLastLoadedUrl() : null;
        if (page != null) {
            // A web page shows no text here: its address stands for it.
            out.append("  (web page) ").append(page).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    /** A field's error: its own (EditText.setError) or that of the TextInputLayout around it. */
    private static CharSequence fieldError(TextView view) {
        if (view.getError() != null) return view.getError();
        for (android.view.ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof com.google.android.material.textfield.TextInputLayout) {
                com.google.android.material.textfield.TextInputLayout layout =
                        (com.google.android.material.textfield.TextInputLayout) p;
                return layout.getEditText() == view ? layout.getError() : null;
            }
        }
        return null;
    }

    private void png(String file) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("(no activity to draw: " + file + " not written)");
            return;
        }
        View root = roots().get(roots().size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(wrote " + file + ")");
    }
}
