/*
 * Drives the app's start under Robolectric against a stub HTTP server. Each test resets the app's
 * static state and then takes one of two routes. One goes from StartPageActivity through
 * AdvertisementActivity to login or MainActivity. The other launches a screen directly behind a
 * session the server issued. The package-visible helpers at the bottom are meant to be chained in
 * order: freshProcess, then signInWithWeChat when a saved session is wanted, then toAd or toMain.
 * Server side effects such as ad records are counted before and after an action, so each test
 * checks a rise rather than an absolute number.
 */
package com.eltavo.jrqcn;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltavo.App;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.bean.JumpParam;
import com.eltavo.mvp.live.activity.LiveProgressbarActivity;
import com.eltavo.mvp.ui.activity.AdvertisementActivity;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.MyCouponActivity;
import com.eltavo.mvp.ui.activity.PushNextActivity;
import com.eltavo.mvp.ui.activity.StartPageActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;
import com.eltavo.ohters.views.AdDialog;
import com.eltavo.util.JumpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Splash, boot ad, modal ad, push relay and jumps, the online check, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set once in pointAtServer and shared by every test; its state outlives each test, so tests
     * take baselines instead of assuming empty tables.
     */
    private static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    @Before
    public void newProcess() throws Exception {
        // Needed before every test because Robolectric keeps statics between tests; without it, an
        // account cached by an earlier test would send the no-session test to MainActivity.
        freshProcess();
    }

    @Test
    public void noSavedSessionGoesThroughTheAdToLogin() {
        // With no saved session, the start page passes the ad screen an "act" extra of "login",
        // and that extra decides where the countdown leads.
        AdvertisementActivity ad = toAd();
        assertEquals("login", ad.getIntent().getStringExtra("act"));
        // A one-element array lets the lambda store the intent it found, since a captured local
        // must be effectively final.
        Intent[] login = new Intent[1];
        // The long wait is needed because nothing is clicked here: the ad screen moves on only
        // when its own countdown runs out.
        Host.waitFor("login after the countdown", () -> (login[0] = Host.nextStarted(ad)) != null, 20000);
        assertEquals(WXLoginActivity.class.getName(), login[0].getComponent().getClassName());
        // Following the intent checks that the login screen really starts, not only that it was
        // requested.
        assertNotNull(Host.follow(login[0]));
    }

    @Test
    public void skipOnTheBootAdMovesOnAtOnceAndIsRecorded() {
        // Baseline of skip records (event "3") for ad "1"; the final wait expects exactly one
        // more, so records left by earlier tests do not matter.
        int skips = server.state().where("adRecords", "id", "1", "event", "3").size();
        AdvertisementActivity ad = toAd();
        assertTrue(Host.texts(ad.findViewById(R.id.id_jump)).contains("跳过5s"));
        ad.findViewById(R.id.id_jump).performClick();
        Intent next = Host.nextStarted(ad);
        assertEquals(WXLoginActivity.class.getName(), next.getComponent().getClassName());
        // The ad screen finishes itself on skip, so the back button from login does not return to
        // the ad.
        assertTrue(ad.isFinishing());
        Host.waitFor("the skip record of the first boot ad",
                () -> server.state().where("adRecords", "id", "1", "event", "3").size() == skips + 1, 5000);
    }

    @Test
    public void savedSessionLandsOnMainWithItsTabs() throws Exception {
        // Saves a session first so the start page picks "main" instead of "login".
        signInWithWeChat("oWX_zhang");
        // Marks where the request log stands, so only requests made during this start are searched
        // for the session refresh.
        int served = server.requestLog().size();
        MainActivity main = toMain();
        assertTrue(server.requestLog().subList(served, server.requestLog().size()).contains("/userInfo/refreshSession"));
        assertTrue(VideoTest.texts(main).contains("学习")); // the user owns courses
        ViewPager pager = main.findViewById(R.id.id_main_view_pager);
        // The pager holds four pages and opens on index 1. Clicking the radio buttons moves it to
        // 2 and 3, and setting page 0 checks the study button, which shows the buttons and pager
        // follow each other both ways.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ((RadioButton) main.findViewById(R.id.id_main_radio_licai)).performClick();
        assertEquals(2, pager.getCurrentItem());
        ((RadioButton) main.findViewById(R.id.id_main_radio_mine)).performClick();
        assertEquals(3, pager.getCurrentItem());
        // The profile on the mine tab arrives from the server after the tab is shown, hence the
        // wait.
        Host.waitFor("the user's name on the mine tab", () -> Host.texts(pager).contains("张同学"), 5000);
        // the Mine tab's counts: one open question (the seed's), no unpaid order
        TextView questions = main.findViewById(R.id.id_mine_question_num);
        Host.waitFor("the open question count", () -> "1".contentEquals(questions.getText()), 5000);
        // The unpaid-order badge is hidden rather than showing zero.
        assertEquals(View.GONE, main.findViewById(R.id.id_mine_order_num).getVisibility());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) main.findViewById(R.id.id_main_radio_study)).isChecked());
    }

    @Test
    public void modalAdClickJumpsAndCloseIsRecorded() throws Exception {
        signInWithWeChat("oWX_zhang");
        // Two baselines: clicks (event "2") on ad "3" and closes (event "3") on ad "6". Clicking
        // the first page and then closing is expected to add one record to each.
        int clicks = server.state().where("adRecords", "id", "3", "event", "2").size();
        int closes = server.state().where("adRecords", "id", "6", "event", "3").size();
        // Launched directly, skipping the start and ad screens; the modal ad belongs to
        // MainActivity itself.
        MainActivity main = Host.launch(MainActivity.class, null);
        Dialog dialog = modalAd();
        View pager = dialog.findViewById(R.id.pop_up_pager);
        Host.touch(pager);
        Intent jump = Host.nextStarted(main);
        assertEquals(MyCouponActivity.class.getName(), jump.getComponent().getClassName());
        // The jump opens its target while the dialog stays up; only the cancel button dismisses
        // it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.id_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Both records reach the server asynchronously, so the test waits until both counts have
        // risen by exactly one.
        Host.waitFor("the click and close records", () -> server.state().where("adRecords", "id", "3", "event", "2").size() == clicks + 1
                && server.state().where("adRecords", "id", "6", "event", "3").size() == closes + 1, 5000);
    }

    /** Waits for the main screen's modal ad dialog. */
    private static Dialog modalAd() {
        // Polls every shown dialog and keeps the last AdDialog seen; other dialogs on the screen
        // are ignored.
        Dialog[] found = new Dialog[1];
        Host.waitFor("the modal ad", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AdDialog) found[0] = d;
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    @Test
    public void closingTheModalAdAfterClickingTheSecondClosesTheFirst() throws Exception {
        // another user than the test above, as the server leaves out the modal ads a user closed today
        Host.logIn("/userInfo/getLocalMobileAndRegister", "AccessToken=" + server.state().issueOneKeyToken("13800000002"));
        int clicks = server.state().where("adRecords", "id", "6", "event", "2").size();
        int closes = server.state().where("adRecords", "id", "3", "event", "3").size();
        MainActivity main = Host.launch(MainActivity.class, null);
        Dialog dialog = modalAd();
        ViewPager pager = dialog.findViewById(R.id.pop_up_pager);
        // Moves to the next page without animation, so the touch lands on the second ad at once.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        Host.touch(pager);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.id_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The ids are swapped compared with the test above: the click counts for ad "6" and the
        // close for ad "3".
        Host.waitFor("the click and close records", () -> server.state().where("adRecords", "id", "6", "event", "2").size() == clicks + 1
                && server.state().where("adRecords", "id", "3", "event", "3").size() == closes + 1, 5000);
    }

    @Test
    public void pushLinkWithAnEmptyValueStillOpensItsPage() throws Exception {
        signInWithWeChat("oWX_zhang");
        MainActivity main = Host.launch(MainActivity.class, null);
        // Drains the intents the main screen started on its own, so the next nextStarted returns
        // the jump's intent.
        while (Host.nextStarted(main) != null) { }
        // The jumpUrl's grade parameter has an empty value; the page must still open, and "from"
        // must still arrive as "push".
        JumpManager.getInstance().jumpTo(main, new JumpParam().setGtPush("{\"isUrl\":\"0\",\"SpecifiedPageId\":\"100\","
                + "\"anyPage\":\"com.eltavo.mvp.ui.activity.MyCouponActivity\",\"jumpUrl\":\"coupon?grade=&from=push\"}"));
        Intent jump = Host.nextStarted(main);
        assertEquals(MyCouponActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("push", jump.getStringExtra("from"));
    }

    @Test
    public void pushTransmissionIsRelayedToTheStartPageAndOpensTheLive() throws Exception {
        signInWithWeChat("oWX_zhang");
        // Builds the intent a push receiver hands to the relay screen: client id, message id and
        // the transmission JSON as extras.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushNextActivity.class)
                .putExtra("CLIENT_ID", "cid-1").putExtra("MSG_ID", "msg-1")
                .putExtra("transmissionContent", "{\"isUrl\":\"0\",\"SpecifiedPageId\":\"100\",\"title\":\"直播：基金怎么选\","
                        + "\"anyPage\":\"com.eltavo.util.ToLiveUtil\",\"jumpUrl\":\"live?liveId=lv1&state=直播中\"}");
        PushNextActivity relay = Host.launch(PushNextActivity.class, push);
        Intent start = Host.nextStarted(relay);
        assertEquals(StartPageActivity.class.getName(), start.getComponent().getClassName());
        // The relay keeps the message id when it passes the push on to the start page.
        assertEquals("msg-1", start.getStringExtra("MSG_ID"));
        StartPageActivity startPage = Host.follow(start);
        Intent next = Host.started(startPage);
        AdvertisementActivity ad = Host.follow(next);
        // With a saved session, the ad screen leads to MainActivity, and the push payload is acted
        // on from there.
        MainActivity main = Host.follow(Host.nextStarted(ad));
        Intent[] live = new Intent[1];
        Host.waitFor("the live room", () -> (live[0] = Host.nextStarted(main)) != null, 10000);
        assertEquals(LiveProgressbarActivity.class.getName(), live[0].getComponent().getClassName());
        // The push carries only liveId lv1, yet the live intent carries room "900001" and flag
        // "LIVE", so the live's details are resolved before the live screen opens.
        assertEquals("900001", live[0].getStringExtra("roomid"));
        assertEquals("LIVE", live[0].getStringExtra("flag"));
    }

    /** A push without a title still carries the page and ids it opens. */
    @Test
    public void pushWithoutATitleKeepsItsTarget() {
        // Only JumpParam's parsing is exercised here: no activity or network.
        JumpParam p = new JumpParam().setGtPush("{\"isUrl\":\"0\",\"SpecifiedPageId\":\"100\","
                + "\"anyPage\":\"com.eltavo.util.ToLiveUtil\",\"courseId\":\"1791\"}");
        assertEquals("com.eltavo.util.ToLiveUtil", p.getAnyPage());
        assertEquals("1791", p.getCourseId());
    }

    @Test
    public void signInOnAnotherDeviceSendsThisOneToLogin() throws Exception {
        Account acc = signInWithWeChat("oWX_zhang");
        MainActivity main = Host.launch(MainActivity.class, null);
        Host.advance(1000);
        // The same WeChat user logs in again under a different device id, which makes the server
        // mark this device's session "kicked".
        login(server.state().issueWxCode("oWX_zhang"), "another-device");
        // Advancing the clock a full minute gives the main screen's periodic online check time to
        // run against the kicked session.
        Host.advance(60 * 1000);
        Intent[] online = new Intent[1];
        Host.waitFor("login from the online check", () -> {
            // Drains every started intent and keeps the one flagged isOnline, since other screens
            // may have been started in the meantime.
            for (Intent i; (i = Host.nextStarted(main)) != null; ) {
                if (i.getBooleanExtra("isOnline", false)) online[0] = i;
            }
            return online[0] != null;
        }, 10000);
        assertEquals(WXLoginActivity.class.getName(), online[0].getComponent().getClassName());
        // The default is true, so the assertion passes only if false was actually written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("login_state", true));
        assertEquals("kicked", server.state().session(acc.getSessionid()).get("state").getAsString());
    }

    // ---- the program's start, as the tests and StartProgram drive it ----

    /** The app's static state as a new process has it (Robolectric keeps statics between tests). */
    static void freshProcess() throws Exception {
        App.isNetworkAvailable = true;
        App.isUpgradeEnabled = true;
        App.isTryLogin = false;
        // currentAccount is private, so reflection clears it; otherwise the previous test's
        // account would stay cached.
        Field account = App.class.getDeclaredField("currentAccount");
        account.setAccessible(true);
        account.set(null, null);
    }

    /** Launches StartPageActivity and follows it to the boot ad screen. */
    static AdvertisementActivity toAd() {
        StartPageActivity start = Host.launch(StartPageActivity.class, null);
        Intent next = Host.started(start);
        assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());
        return Host.follow(next);
    }

    /** From the start page through the ad (skipped) to MainActivity with its tabs built. */
    static MainActivity toMain() {
        AdvertisementActivity ad = toAd();
        // toMain needs a session saved beforehand; without one, act would be "login" and this
        // assertion fails.
        assertEquals("main", ad.getIntent().getStringExtra("act"));
        // Skips the ad rather than waiting out its countdown.
        ad.findViewById(R.id.id_jump).performClick();
        Intent next = Host.nextStarted(ad);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Host.follow(next);
        // The study button becomes visible only once the main screen has built its tabs; callers
        // rely on the returned screen being ready.
        Host.waitFor("the study tab", () -> main.findViewById(R.id.id_main_radio_study).getVisibility() == View.VISIBLE, 10000);
        return main;
    }

    /**
     * Signs in with a WeChat code the server issues (its OAuth and /bindThird/thirdauth, from this
     * device) and saves the session as WeChatLoginPresenter.onLoginSuccess does.
     */
    static Account signInWithWeChat(String openid) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This device's id binds the session to this device; the online-check test logs in under
        // another id to kick it.
        String reply = login(Host.server().state().issueWxCode(openid), App.getDeviceId(app));
        Account acc = new Gson().fromJson(reply, Account.class);
        // These keys mirror what the login presenter saves. commit is synchronous, so the values
        // are stored before any activity reads them.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        editor.putBoolean("isTryLogin", false);
        editor.putBoolean("login_state", true);
        editor.putBoolean("weixinlogin", true);
        editor.putString("sessionid", acc.getSessionid());
        editor.putString("uid", acc.getUid());
        editor.putString("source", "1");
        editor.putString("openid", openid);
        editor.putBoolean("is_checked", true);
        editor.commit();
        // App also receives the account, besides the preferences written above.
        App.saveAccount(app, acc);
        return acc;
    }

    /**
     * Works in two steps. A GET to the OAuth endpoint exchanges the code for openid and unionid,
     * and a form POST sends these with the device id to thirdauth, whose reply is returned as
     * text.
     */
    private static String login(String code, String uuid) throws Exception {
        String base = Host.server().baseUrl();
        JsonObject token = new Gson().fromJson(http(base + "/sns/oauth2/access_token?grant_type=authorization_code&code=" + code, null),
                JsonObject.class);
        // Only uuid is URL-encoded; openid and unionid are sent exactly as the OAuth reply gave
        // them.
        String form = "source=1&from=androidapp&openid=" + token.get("openid").getAsString() + "&unionid="
                + token.get("unionid").getAsString() + "&uuid=" + URLEncoder.encode(uuid, "UTF-8");
        return http(base + "/bindThird/thirdauth", form);
    }

    /**
     * Sends a GET when form is null and a form-encoded POST otherwise, then reads the whole reply
     * as UTF-8; an error status makes getInputStream throw, failing the caller.
     */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // setDoOutput switches HttpURLConnection to POST, and the body must be written before
            // the response is read.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Stops at end of stream, when read returns -1.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toString("UTF-8");
        }
    }
}
