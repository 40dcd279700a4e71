package com.eltavo.jrqcn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.StartPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start command (`mvn -B test -Pstart`): the host's part only. It starts the stand-in server,
 * points the app's settings at it, launches StartPageActivity under Robolectric as Android would,
 * lets the main looper run and opens each screen the app starts, printing what it shows (lines
 * beginning "[start]"). Pass 1 has no saved session (splash, boot ad, login); pass 2 has the
 * session of the seed's WeChat-bound user, signed in through the server's OAuth and thirdauth and
 * saved as the WeChat login saves it (splash, boot ad, main tabs). Not a test: no *Test name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private static StubServer server;

    /** Before the app starts: the settings App.onCreate reads must point at the stand-in server. */
    @BeforeClass
    public static void startServer() {
        server = Host.server();
    }

    @Test
    public void run() throws Exception {
        say("stand-in server at " + server.baseUrl());

        say("== pass 1: no saved session");
        StartTest.freshProcess();
        Activity screen = Host.launch(StartPageActivity.class, null);
        show(screen);
        screen = next(screen, 15000);
        show(screen);
        screen = next(screen, 20000);
        show(screen);

        say("== pass 2: saved session of the seed's WeChat-bound user (oWX_zhang)");
        StartTest.freshProcess();
        say("signed in, uid " + StartTest.signInWithWeChat("oWX_zhang").getUid());
        screen = Host.launch(StartPageActivity.class, null);
        show(screen);
        screen = next(screen, 15000);
        show(screen);
        screen = next(screen, 20000);
        MainActivity main = (MainActivity) screen;
        // The seed user owns courses: the study tab joins the other three.
        Host.waitFor("the main tabs", () -> main.findViewById(R.id.id_main_radio_study).getVisibility() == View.VISIBLE, 10000);
        Host.advance(2000);
        show(main);
        ViewPager pager = main.findViewById(R.id.id_main_view_pager);
        RadioButton tab = main.findViewById(((RadioGroup) main.findViewById(R.id.id_main_radio_find).getParent()).getCheckedRadioButtonId());
        say("  tabs: " + pager.getAdapter().getCount() + " pages, on page " + pager.getCurrentItem() + " (" + tab.getText() + ")");
        say("done");
    }

    /** Waits for the screen the given one starts and opens it. */
    private static Activity next(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        Host.waitFor("the screen after " + from.getClass().getSimpleName(), () -> (next[0] = Host.nextStarted(from)) != null, timeoutMs);
        return Host.follow(next[0]);
    }

    private static void show(Activity a) {
        say(a.getClass().getSimpleName() + " shows " + texts(a.getWindow().getDecorView()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ownedBy(d, a)) {
                say("  dialog " + d.getClass().getSimpleName() + " shows " + texts(d.getWindow().getDecorView()));
            }
        }
    }

    private static String texts(View root) {
        return Host.texts(root).toString().replace('\n', ' ');
    }

    private static boolean ownedBy(Dialog d, Activity a) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && c != a) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == a;
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
