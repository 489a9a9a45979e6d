/*
 * Test-side helpers that start an HboxServer on one port fixed for the whole JVM, write api_url
 * into both preference stores the app may read, build the manifest's launcher activity and follow
 * the intent it starts to MainActivity, and then drive the screen. Every action ends in settle(),
 * which alternates main-looper idling with real sleeps so answers produced on background threads
 * get delivered. find and describe walk only views that are shown and have a visible rectangle, so
 * pages scrolled off screen and hidden views are skipped. The preferences are cleared and the
 * server started before launch, because the app reads api_url when it first makes a request.
 */
package com.talsaria.wangfeng.wifimanage;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaria.wangfeng.latte.util.storage.LattePreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.TimeUnit;

import hbox.server.HboxServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for tests and the launcher: starts the server stand-in, points the app's
 * api_url at it, launches the manifest's launcher activity as Android would, and drives the screen.
 */
public final class AppHost {

    /**
     * Kept so that a restart can stop the running instance first; it is null until the first
     * startServer call.
     */
    private static HboxServer server;
    // one port for the whole JVM: ApiFactory reads api_url once, when it is first used
    private static final int port = freePort();

    private AppHost() {
    }

    /** (Re)starts the server stand-in on 127.0.0.1 with fresh data and points api_url at it. */
    public static HboxServer startServer(String dataJson, int probePort) throws Exception {
        // Stopping first frees the fixed port so the new instance can bind to it, and the restart
        // throws away whatever the old instance held, such as sessions and new accounts.
        if (server != null) {
            server.stop();
        }
        // probePort is passed through unchanged; the tests in this document pass 0.
        server = HboxServer.start(port, probePort, dataJson);
        return server;
    }

    private static int freePort() {
        // Port 0 asks the OS for any free port, and try-with-resources closes the socket so
        // HboxServer can bind the same number later.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sampleData() throws Exception {
        // The path is resolved against the working directory of the test run, and the bytes are
        // decoded as UTF-8.
        return new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/sample-data.json")), "UTF-8");
    }

    public static void setApiUrl(String url) {
        // LattePreference keeps the SharedPreferences of the first application of this JVM
        LattePreference.getPreferences().edit().putString("api_url", url).commit();
        // The same URL also goes into the current application's default SharedPreferences, so code
        // that reads either store sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("api_url", url).commit();
    }

    /** Clears what an earlier test left in the app's preferences and points api_url at this JVM's server port. */
    public static void clearPreferences() {
        // clear() removes every key of this store, such as user, auto_login and t_box, and api_url
        // is then written back.
        LattePreference.getPreferences().edit().clear().commit();
        setApiUrl("http://127.0.0.1:" + port + "/api/test/app/");
    }

    /** Launches the launcher activity, follows it to MainActivity and lets the app settle. */
    public static MainActivity launch() {
        // frames wait for the clock instead of pushing it on: the star cloud's 30 ms animation
        // would otherwise keep a looper idle() running forever
        ShadowChoreographer.setPaused(true);
        // getLaunchIntentForPackage resolves the activity the manifest declares as the launcher,
        // the same entry point Android itself uses.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> cls;
        try {
            // Loading the class by the component's name keeps this working whatever activity the
            // manifest names.
            cls = Class.forName(launcher.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup() takes the activity through create, start, resume and visible. The activity that
        // the launcher starts is recorded by the shadow and is not launched.
        android.app.Activity first = Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), launcher).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        // MainActivity is built from the recorded intent, so any extras the launcher added reach
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Runs the main looper until the app's background requests have answered. */
    public static void settle() {
        // Forty rounds of a 25 ms sleep give background threads about 40 × 25 = 1000 ms of wall
        // time to post their results.
        for (int i = 0; i < 40; i++) {
            // idle() runs only the tasks that are due now; the sleep after it lets worker threads
            // finish their network calls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Each round moves the paused clock on by 10 ms, 400 ms over the whole loop, so posts
            // and frames delayed up to that long get to run.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
    }

    /** The first shown view with this id name, or null. */
    public static View find(View root, String idName) {
        // The name is resolved against the app's own package, and a name that does not exist
        // yields id 0.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return find(root, id);
    }

    private static View find(View v, int id) {
        // A hidden view, or one clipped entirely off screen, ends the search for its whole
        // subtree, so ids on pager pages that are not current are not found.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are walked last to first, so where siblings overlap, the one drawn on top
            // wins, as it would for a real tap.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = find(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static void click(MainActivity activity, String idName) {
        View v = find(activity.getWindow().getDecorView(), idName);
        if (v == null) {
            throw new AssertionError("no shown view " + idName);
        }
        // When the found view is a ViewPager or contains one, the click goes to the page whose
        // left edge sits at the scroll offset, not to the container.
        if (v instanceof android.support.v4.view.ViewPager || findPager(v) != null) {
            // a tap on a pager lands on its current page
            v = currentPage(findPager(v));
        }
        // performClick runs the listener synchronously; settle() then lets any request the
        // listener started come back.
        v.performClick();
        settle();
    }

    /**
     * Sets the text directly and does not settle, since typing alone starts no request; the text
     * is read when a button is clicked later.
     */
    public static void type(MainActivity activity, String idName, String text) {
        ((TextView) find(activity.getWindow().getDecorView(), idName)).setText(text);
    }

    /** Lines "id: Class \"text\"" for every shown view with an id or a text. */
    public static String describe(View v) {
        StringBuilder sb = new StringBuilder();
        describe(v, sb, 0);
        return sb.toString();
    }

    private static void describe(View v, StringBuilder sb, int depth) {
        // Uses the same visibility filter as find, so the listing matches what a tap could reach.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        String id = null;
        // getId() > 0 leaves out views with no id. An id set at runtime may have no resource
        // entry, and then the lookup throws and the line shows "-".
        if (v.getId() > 0) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                id = null;
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        // A line is written only for a view with an id or with non-empty text, but children always
        // go one level deeper. Indentation therefore follows depth in the tree: a TextView three
        // levels below an unnamed layout is indented by six spaces.
        if (id != null || (text != null && text.length() > 0)) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(id == null ? "-" : id).append(": ").append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text).append('"');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), sb, depth + 1);
            }
        }
    }

    /** Pages the intro to its last page and taps it, which opens the tabs. */
    public static void passIntro(MainActivity main) {
        ViewPager pager = findPager(find(main.getWindow().getDecorView(), "banner_launch"));
        // From item 0 this lands on item 2 without animation, and ViewPager clamps a target past
        // the end to its last item.
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        settle();
        // Goes through click so that the tap is redirected to the current page.
        click(main, "banner_launch");
    }

    public static ViewPager findPager(View v) {
        // Depth-first, returning the first match in child order. Unlike find, it ignores
        // visibility.
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) c.getLayoutParams();
            // A page is current when its left edge minus the pager's scroll offset is 0, and decor
            // children such as title strips are skipped. Example: with pages 720 px wide and
            // scrollX 1440, the page laid out at left 1440 is current.
            if (!lp.isDecor && c.getLeft() - pager.getScrollX() == 0) {
                return c;
            }
        }
        throw new AssertionError("no current page");
    }
}
