package com.eltavo.jrqcn;

import android.preference.PreferenceManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.mvp.bean.Account;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The host's part for the tests and the start: the stand-in server, the settings that point the
 * app at it, and the main looper run while replies arrive over the loopback.
 */
public final class Host {
    private static StubServer server;

    private Host() {
    }

    /** Starts the stand-in server once per JVM and points the app's settings at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        server.pointAppHere();
        System.setProperty("jrqcn.buglyServerUrl", server.baseUrl() + "/bugly");
        return server;
    }

    /**
     * Runs the main looper, its clock moving on about as fast as real time, until the condition
     * holds; fails after the timeout.
     */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            advance(50);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper's clock move on (delayed posts run), then runs what is due. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Launches an activity as Android does (create, start, resume, visible). */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Launches the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("a screen started from " + from, () -> (next[0] = nextStarted(from)) != null, 20000);
        return next[0];
    }

    /** The first view of the tree (depth first) that is a TextView showing the text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = find(((ViewGroup) root).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Logs in through one of the server's login endpoints (WeChat thirdauth or one-key) and saves
     * the session as the app's login flows do.
     */
    public static Account logIn(String path, String form) {
        Context ctx = RuntimeEnvironment.getApplication();
        String reply = post(path, form);
        Account account = new Gson().fromJson(reply, Account.class);
        App.saveAccount(ctx, account);
        App.isTryLogin = false;
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("login_state", true).putBoolean("isTryLogin", false)
                .putString("app_account", reply).putString("sessionid", account.getSessionid())
                .putString("uid", account.getUid()).commit();
        return account;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * A user's tap: the app's DebouncedClickListener drops a tap within a wall-clock second of the
     * last one (on any view, in any test of this JVM), so a user's pause comes first.
     */
    public static void tap(View v) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
    }

    /** The storage and camera permissions that the attachment and photo screens ask for: checks they were asked, in that order, and grants them. */
    public static String[] grantStorageAndCamera(Activity a) {
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA), Arrays.asList(asked));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        return asked;
    }

    /** A finger's tap where it lands (down, then up 50 ms later), for views that tell taps from swipes themselves. */
    public static void touch(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A form POST to the stand-in server, as the app sends them; returns the reply's body. */
    public static String post(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
