/*
 * Drives the app's login screens under Robolectric against a server reached through Host, and
 * checks both which screens they start and what the server and shared preferences hold afterwards.
 * The test plays WeChat's side. installWeChat registers a package with the expected certificate
 * and metadata, weChatLogin taps the login button and reads the auth request the app started, and
 * weChatAnswers delivers a response intent to the app's WXEntryActivity with the request's state
 * echoed back. Taps go through tap, which keeps them more than a second apart using the static
 * lastTap that every test in the class shares. Each launch of a login screen is followed by
 * acceptPrivacyDialog before any other tap.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltavo.App;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.AgreementActivity;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.PersonaDataActivity;
import com.eltavo.mvp.ui.activity.ShortMessageLoginActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The WeChat, SMS, one-key and trial logins, the agreement texts and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** The WeChat app's signing certificate, which the served OpenSDK checks before it talks to WeChat. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";
    /**
     * Fetched once for the class in pointAtServer; tests seed users, sessions and codes in its
     * state and read its requestLog instead of going through the app.
     */
    private static StubServer server;
    /**
     * Wall-clock time of the most recent tap, in milliseconds. It starts at 0, so the first tap of
     * a run never waits. Being static, it carries over between tests, so a test's first tap can
     * wait on the previous test's last one.
     */
    private static long lastTap;

    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    // A bound WeChat account signs in and reaches the main screen.
    @Test
    public void weChatLoginOfABoundAccountOpensMain() {
        // Goes through the whole WeChat path; the server answers openid oWX_zhang with uid 10001,
        // which the next lines check.
        WXLoginActivity login = weChatLogin("oWX_zhang");
        assertStarted(MainActivity.class, login);
        Account account = App.getAccount(login);
        assertEquals("10001", account.getUid());
        // The saved session id must name a session the server marks active, and the default of
        // false makes a missing login_state flag fail the last check.
        assertEquals("active", server.state().session(account.getSessionid()).get("state").getAsString());
        assertTrue(prefs().getBoolean("login_state", false));
    }

    // A share answered while a WeChat login waits closes WeChat's screen and leaves the login to its own answer.
    @Test
    public void aShareAnsweredDuringWeChatLoginIsNotTakenForTheLogin() {
        // Same opening steps as weChatLogin, repeated here so that a share response can be
        // delivered between the auth request and its answer.
        installWeChat();
        WXLoginActivity login = Host.launch(WXLoginActivity.class, null);
        acceptPrivacyDialog();
        click(login, R.id.id_wx_login);
        Intent req = Host.nextStarted(login);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // weChatAnswers returns the entry screen, which must be finishing after a share answer;
        // the pending login is then completed by the auth answer below, using the state read from
        // the original request.
        assertTrue(weChatAnswers(shared).isFinishing());
        weChatAnswers(server.state().issueWxCode("oWX_zhang"), req.getStringExtra("_wxapi_sendauth_req_state"));
        assertStarted(MainActivity.class, login);
    }

    // An unbound WeChat goes to one-key login; the stand-in refuses (no carrier network), so SMS login follows.
    @Test
    public void unboundWeChatFallsFromRefusedOneKeyLoginToSms() {
        // Adds a WeChat identity with no phone bound to it; weChatLogin then sends the code the
        // server issues for it.
        server.state().addWechatIdentity("oWX_b3", "uWX_b3", "一键同学");
        WXLoginActivity login = weChatLogin("oWX_b3");
        // The SMS screen must receive the WeChat openid and nickname as extras, so that the phone
        // bound there is tied to this identity.
        Intent sms = assertStarted(ShortMessageLoginActivity.class, login);
        assertEquals("oWX_b3", sms.getStringExtra("openid"));
        assertEquals("一键同学", sms.getStringExtra("nickname"));
        // The request log shows the app never called the register-by-local-mobile endpoint after
        // one-key login was refused.
        assertFalse(server.requestLog().contains("/userInfo/getLocalMobileAndRegister"));
    }

    // The SMS code binds the phone to the WeChat identity and signs in.
    @Test
    public void smsCodeBindsThePhoneAndLogsIn() {
        server.state().addWechatIdentity("oWX_b2", "uWX_b2", "短信同学");
        // smsScreen opens the SMS screen with the extras WeChat login would pass, without going
        // through WeChat.
        ShortMessageLoginActivity sms = smsScreen("oWX_b2", "uWX_b2", "短信同学");
        String code = requestCode(sms, "13800000022");
        // The test never types the code: once the countdown starts, the code field already holds
        // the code the server issued, so the app must fill it in itself.
        assertEquals(code, ((EditText) sms.findViewById(R.id.id_code)).getText().toString());
        click(sms, R.id.id_login);
        assertStarted(MainActivity.class, sms);
        // The server now finds a user by this phone whose openid is the WeChat identity, and the
        // saved account carries the same phone.
        assertEquals("oWX_b2", server.state().userByMobile("13800000022").get("openid").getAsString());
        assertEquals("13800000022", App.getAccount(sms).getTel());
    }

    // An empty number is refused before any request; a wrong code (errcode 40002) gets its own tip.
    @Test
    public void smsLoginRefusesAnEmptyNumberAndAWrongCode() {
        server.state().addWechatIdentity("oWX_b2e", "uWX_b2e", "错码同学");
        ShortMessageLoginActivity sms = smsScreen("oWX_b2e", "uWX_b2e", "错码同学");
        // Counts the step-one bind requests already logged. Comparing this count with the count
        // after the tap, rather than checking that none were logged, keeps the check apart from
        // earlier requests, and an equal count proves the empty number was refused locally.
        long step1 = server.requestLog().stream().filter("/bindThird/bindinguser_step1"::equals).count();
        click(sms, R.id.id_get_code);
        assertEquals(sms.getString(R.string.phone_fail_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(step1, server.requestLog().stream().filter("/bindThird/bindinguser_step1"::equals).count());
        // requestCode returns the issued code; the next line types one that surely differs:
        // 000000, or 111111 if the server happened to issue 000000.
        String code = requestCode(sms, "13800000023");
        ((EditText) sms.findViewById(R.id.id_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(sms, R.id.id_login);
        // Polls the latest dialog's title until it reads exactly the wrong-code text, newline
        // included; findViewById can give null while another dialog is the latest, hence the null
        // check.
        Host.waitFor("the wrong-code tip", () -> {
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_title);
            return title != null && "验证码错误\n请重新输入".equals(title.getText().toString());
        }, 10000);
        // A null from nextStarted means the wrong code started no screen.
        assertEquals(null, Host.nextStarted(sms));
    }

    // A space typed after the first three digits does not break the 3-4-4 form.
    @Test
    public void aSpaceTypedAfterThreeDigitsKeepsThePhoneForm() {
        ShortMessageLoginActivity sms = smsScreen(null, null, null);
        EditText phone = sms.findViewById(R.id.enterNum_et);
        // Characters are appended one at a time, as a keyboard enters them, so the space arrives
        // right after 138; the expected text keeps every digit with one space after the 3rd and
        // one after the 7th.
        for (char c : "138 00000024".toCharArray()) phone.getText().append(c);
        assertEquals("138 0000 0024", phone.getText().toString());
    }

    // Trial login makes a visitor, whose every mine-tab route leads to login.
    @Test
    public void trialLoginIsAVisitorWhoseMineRoutesGoToLogin() {
        ShortMessageLoginActivity sms = smsScreen(null, null, null);
        // The trial button logs in without a phone or WeChat; the saved isTryLogin flag and the
        // server's trial mark on the new user both record it.
        click(sms, R.id.id_try);
        Intent main = assertStarted(MainActivity.class, sms);
        assertTrue(prefs().getBoolean("isTryLogin", false));
        assertTrue(server.state().user(App.getAccount(sms).getUid()).get("trial").getAsBoolean());
        MainActivity home = Host.follow(main);
        ViewPager pager = home.findViewById(R.id.id_main_view_pager);
        // A user without courses gets three pages and a hidden study tab; the adapter can still be
        // null when polling starts, hence the null check.
        Host.waitFor("the tabs of a user without courses", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 10000);
        assertEquals(View.GONE, home.findViewById(R.id.id_main_radio_study).getVisibility());
        click(home, R.id.id_main_radio_mine);
        // Gives the mine page time to fill in the name it shows for a visitor.
        Host.advance(500);
        assertEquals("游客", ((TextView) home.findViewById(R.id.id_tv_user_name)).getText().toString());
        // The order list stands for the mine-tab routes: for a visitor it must start the WeChat
        // login screen.
        click(home, R.id.id_mine_order);
        assertStarted(WXLoginActivity.class, home);
    }

    // The two links show the user agreement and the privacy policy the server holds.
    @Test
    public void agreementLinksShowTheServedTexts() {
        WXLoginActivity login = Host.launch(WXLoginActivity.class, null);
        acceptPrivacyDialog();
        // Each link must open an AgreementActivity whose title and loaded HTML match the server's
        // text under the given key.
        assertAgreement(login, R.id.id_user_agreement, "用户注册协议", "registration_6");
        assertAgreement(login, R.id.id_tv_privacy, "隐私政策", "privacy_6");
    }

    // Logout closes the session at the server and returns to login with the saved login cleared.
    @Test
    public void logoutClosesTheSessionAndReturnsToLogin() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Sets up a signed-in user 10002 without the login screens. It uses a server session tied
        // to this device's id, an account built from the server's own reply, and the preferences a
        // login writes.
        String sid = server.state().openSession("10002", App.getDeviceId(ctx));
        String reply = server.state().accountReply(server.state().user("10002"), sid, false).toString();
        // Gson turns the reply JSON into the Account the app saves, as if a login request had
        // returned it.
        App.saveAccount(ctx, new Gson().fromJson(reply, Account.class));
        prefs().edit().putBoolean("login_state", true).putString("sessionid", sid).putString("uid", "10002").apply();
        PersonaDataActivity profile = Host.launch(PersonaDataActivity.class, null);
        click(profile, R.id.id_login_out);
        // Logout asks for confirmation; the dialog's commit button is pressed through tap so the
        // one-second spacing holds.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_commit));
        assertStarted(WXLoginActivity.class, profile);
        assertEquals("closed", server.state().session(sid).get("state").getAsString());
        // A default of true makes this check fail unless login_state was actually written as
        // false.
        assertFalse(prefs().getBoolean("login_state", true));
    }

    /** Opens the login screen, accepts the privacy dialog and signs in with WeChat, WeChat answering with a code for openid. */
    private WXLoginActivity weChatLogin(String openid) {
        installWeChat();
        WXLoginActivity login = Host.launch(WXLoginActivity.class, null);
        acceptPrivacyDialog();
        click(login, R.id.id_wx_login);
        // nextStarted yields the intent the app sent to WeChat; the checks below pin its package
        // and scope, and its state extra is echoed in the answer.
        Intent req = Host.nextStarted(login);
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        // issueWxCode gives the code the server will accept for this openid.
        weChatAnswers(server.state().issueWxCode(openid), req.getStringExtra("_wxapi_sendauth_req_state"));
        return login;
    }

    /** The host's part: WeChat is installed on the device. */
    static void installWeChat() {
        // Builds the package record of an installed WeChat: its signature from WECHAT_CERT and
        // metadata under the SDK's BuildInfo keys. It then registers the record with Robolectric's
        // package manager, so the app finds WeChat installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).installPackage(wx);
    }

    /** WeChat's answer to a login: a SendAuth.Resp with the code. */
    private static void weChatAnswers(String code, String state) {
        // ERR_OK with a code is the successful auth answer; state is passed through exactly as
        // read from the request.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        weChatAnswers(resp);
    }

    /** The host's part: WeChat delivers its answer to the app's wxapi.WXEntryActivity, as the OpenSDK channel does; returns that screen. */
    private static Activity weChatAnswers(BaseResp resp) {
        // toBundle writes the response into the extras the entry screen receives.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Context ctx = RuntimeEnvironment.getApplication();
        // content, sdk and the WeChat package are each put in the intent and also passed to the
        // checksum call, so a change to any of them must be made in both places.
        String content = "weixin://sendresp?appid=" + App.wxAppId;
        int sdk = 638058496;
        Intent intent = new Intent().setClassName(ctx.getPackageName(), ctx.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        try {
            // The manifest entry for WXEntryActivity may be an alias: targetActivity names the
            // class behind an alias, and otherwise name is the class itself.
            ActivityInfo target = ctx.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            String cls = target.targetActivity != null ? target.targetActivity : target.name;
            return Host.launch(Class.forName(cls).asSubclass(Activity.class), intent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The SMS login screen as WeChat login leaves it (openid null: as reached without WeChat). */
    private static ShortMessageLoginActivity smsScreen(String openid, String unionid, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortMessageLoginActivity.class);
        // With no openid, no extras are set, which is how the screen looks when reached without
        // WeChat; the avatar URL points at the server's file path.
        if (openid != null) {
            intent.putExtra("openid", openid).putExtra("unionid", unionid)
                    .putExtra("headimgurl", server.baseUrl() + "/files/wx.png").putExtra("nickname", nickname);
        }
        ShortMessageLoginActivity sms = Host.launch(ShortMessageLoginActivity.class, intent);
        acceptPrivacyDialog();
        return sms;
    }

    /** Types the number, asks for a code and waits for the countdown; returns the code the server sent. */
    private static String requestCode(ShortMessageLoginActivity sms, String mobile) {
        ((EditText) sms.findViewById(R.id.enterNum_et)).setText(mobile);
        click(sms, R.id.id_get_code);
        TextView getCode = sms.findViewById(R.id.id_get_code);
        // The button switching to the countdown text marks the server's answer to the code
        // request; only then is the code read from the server's state for this number.
        Host.waitFor("the resend countdown", () -> getCode.getText().toString().endsWith("秒后重新获取"), 10000);
        return server.state().smsCode(mobile);
    }

    private static void assertAgreement(WXLoginActivity login, int link, String title, String textKey) {
        click(login, link);
        Intent next = Host.nextStarted(login);
        // follow starts the AgreementActivity that the link's intent names.
        AgreementActivity page = Host.follow(next);
        WebView web = page.findViewById(R.id.register_agreement_wv);
        // The page's text goes into the WebView through loadDataWithBaseURL; once that call is
        // recorded, the served text has arrived and the title and data can be compared.
        Host.waitFor(title, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
        assertEquals(title, ((TextView) page.findViewById(R.id.id_tv_title)).getText().toString());
        assertEquals(server.state().texts.get(textKey).getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** The first-run privacy dialog the presenter shows once the screen is idle: "同意并使用". */
    private static void acceptPrivacyDialog() {
        // Advances by 100 so the presenter's dialog is showing; run right after a launch, so the
        // latest dialog is that screen's privacy dialog and okuse_tv is its accept button.
        Host.advance(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.okuse_tv).performClick();
    }

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A user's tap, a second after the last one (the app drops taps within a second of each other). */
    private static void tap(View v) {
        // Waits, with a limit of 3000, until more than 1000 ms have passed since lastTap: if the
        // last tap was at 5000, the next one fires only once the clock passes 6000.
        Host.waitFor("a second since the last tap", () -> System.currentTimeMillis() - lastTap > 1000, 3000);
        lastTap = System.currentTimeMillis();
        v.performClick();
    }

    private static Intent assertStarted(Class<? extends Activity> expected, Activity from) {
        // Host.started gives the intent started from the screen; comparing class names checks
        // which screen it was, and the intent is returned so callers can read its extras.
        Intent next = Host.started(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static SharedPreferences prefs() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Package name plus _preferences is the file Android's default shared preferences use, and
        // mode 0 is private; the login flags these tests check live here.
        return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0);
    }
}
