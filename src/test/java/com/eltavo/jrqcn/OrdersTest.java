package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.PayResultActivity;
import com.eltavo.mvp.ui.activity.SureOrderNewActivity;
import com.eltavo.util.PrefsStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    /** The confirm screen's countdown redraws every 10 ms; frames must move the clock less than that. */
    @Before
    public void shortFrames() {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
    }

    /** K1: buy commodity 502 (9.90) with a balance that covers it. */
    @Test
    public void confirmOrderPaysByBalance() {
        String uid = login();
        server.state().user(uid).addProperty("balance", 20.0);
        SureOrderNewActivity a = Host.launch(SureOrderNewActivity.class, commodity("502", "9.90"));
        TextView title = a.findViewById(R.id.balance_title);
        await("the balance line", () -> title.getText().toString().contains("余额充足"), 15000);
        assertEquals("￥9.90", ((TextView) a.findViewById(R.id.sure_price)).getText().toString());
        a.findViewById(R.id.pay_balance_box).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        clickInDialog("购买");
        Intent[] next = new Intent[1];
        await("the result", () -> (next[0] = Host.nextStarted(a)) != null, 15000);
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("isOk", false));
        assertEquals(10.1, server.state().user(uid).get("balance").getAsDouble(), 0.001);
        assertEquals(1, server.state().where("purchases", "uid", uid, "courseid", "1792").size());
    }

    // ---- helpers ----

    /** Host.waitFor, telling on failure what the server served and the last toast. */
    private static void await(String what, java.util.function.BooleanSupplier done, long ms) {
        try {
            Host.waitFor(what, done, ms);
        } catch (AssertionError e) {
            List<String> log = server.requestLog();
            throw new AssertionError(e.getMessage() + "; served " + log.subList(Math.max(0, log.size() - 8), log.size())
                    + "; toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static Intent commodity(String id, String price) {
        Intent i = new Intent();
        i.putExtra("commodityId", id);
        i.putExtra("commodityPrice", price);
        return i;
    }

    /** One-key login of a fresh number through the server, saved as OneKeyLoginHelper saves it. */
    private static String login() {
        String mobile = String.format("139%08d", (long) (Math.random() * 1e8));
        String token = server.state().issueOneKeyToken(mobile);
        String reply = post("/userInfo/getLocalMobileAndRegister", "AccessToken=" + token + "&uuid=orders-test");
        Context ctx = RuntimeEnvironment.getApplication();
        Account account = new Gson().fromJson(reply, Account.class);
        PrefsStore.PreferenceEditor edit = new PrefsStore(ctx, null, 0).edit();
        edit.putBoolean("login_state", true);
        App.saveAccount(ctx, account);
        App.isDebugBuild = false;
        edit.putBoolean("isTryLogin", false);
        edit.putString("app_account", reply);
        edit.putString("sessionid", account.getSessionid());
        edit.putString("uid", account.getUid());
        edit.apply();
        return account.getUid();
    }

    private static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", v != null);
        v.performClick();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
