/*
 * Drives the app's home tab, course detail and finance tab under Robolectric against the shared
 * StubServer that Host starts. Each test first logs an account in through a server endpoint so its
 * session sits in the app's settings before any screen asks for data. Tests then launch or follow
 * activities through Host, poll the main looper with Host.waitFor until server replies have filled
 * views, and check the visible texts and the intents that each tap starts. The static server
 * handle is filled once before the class's tests and is also used to issue tokens and seed ad
 * rows.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.App;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.AboutAppActivity;
import com.eltavo.mvp.ui.activity.AdvertisementActivity;
import com.eltavo.mvp.ui.activity.AlreadyBoughtActivity;
import com.eltavo.mvp.ui.activity.CommodityDetailActivity;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.StartPageActivity;
import com.eltavo.mvp.ui.activity.SureOrderNewActivity;
import com.eltavo.ohters.views.LoopPageBannerView;

import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Js;
import stubserver.StubServer;

/** The home tab, the course detail and its bought gate, the finance tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Filled by pointAtServer before any test runs; tests use it to issue one-key tokens, insert
     * ads and build file links.
     */
    private static StubServer server;

    /**
     * Runs once before the tests, so the app's settings point at the server before any activity is
     * built; Host.server starts at most one server per JVM and re-points the settings on every
     * call.
     */
    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    /** Logs in through a server login endpoint (thirdauth or one-key). */
    static Account login(String path, String form) {
        // Host.logIn posts the form, parses the reply into an Account and writes it to the app's
        // settings; checking the session id here makes a failed login fail at once instead of
        // later as an empty screen.
        Account account = Host.logIn(path, form);
        assertNotNull(account.getSessionid());
        return account;
    }

    /** Account 10001 (owns courses 1791-1794), through the WeChat login endpoint. */
    static Account loginZhang() throws Exception {
        return login("/bindThird/thirdauth", "openid=oWX_zhang&unionid=uWX_zhang&source=1&from=androidapp");
    }

    /** Account 10002 (owns nothing), through the one-key login endpoint. */
    static Account loginLi() throws Exception {
        // The one-key endpoint takes a token that the server issued for the number, so it comes
        // from server state; it is URL-encoded because it goes into a form body.
        String token = server.state().issueOneKeyToken("13800000002");
        return login("/userInfo/getLocalMobileAndRegister", "AccessToken=" + URLEncoder.encode(token, "UTF-8") + "&from=androidapp");
    }

    /** DebouncedClickListener shares one 1 s window (wall clock) across all views. */
    static void debounce() throws InterruptedException {
        // Sleeps 50 ms past the 1 s window, so the next performClick is not dropped as coming too
        // soon after a tap from an earlier step or test.
        Thread.sleep(1050);
    }

    @Test
    public void homeTabFromStartListsCoursesBannerAndMenu() throws Exception {
        // The session is saved before the start page runs, and the loop below expects that page's
        // chain of screens to reach MainActivity.
        loginZhang();
        Activity screen = Host.launch(StartPageActivity.class, null);
        Intent next = Host.started(screen);
        // Walks the start chain: each screen is launched from the intent the previous one started,
        // with Host.started waiting up to 20 s each time, until the next intent names
        // MainActivity; a chain that never gets there fails with a timeout.
        while (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            screen = Host.follow(next);
            next = Host.started(screen);
        }
        // The last intent is followed as well, so the main screen is built from the intent the app
        // made.
        MainActivity main = Host.follow(next);
        ListView courses = main.findViewById(R.id.id_find_course_list);
        // Waits for both the adapter count (3 courses) and at least one row view, because
        // getChildAt(0) below needs a laid-out row, not only data.
        Host.waitFor("the course list", () -> courses.getCount() == 3 && courses.getChildCount() > 0, 10000);
        // The first row must show the course title, its subtitle and both prices, 1980.00 and
        // 2980.00.
        assertTrue(Host.texts(courses.getChildAt(0)).containsAll(Arrays.asList("金融基础全程班", "从零开始系统学习", "1980.00", "2980.00")));
        LoopPageBannerView banner = main.findViewById(R.id.id_banner);
        Host.waitFor("the top banner", () -> banner.getVisibility() == View.VISIBLE, 10000);
        // both top ads open their page (page 1, the main screen): one by its push, one by its appPage
        for (int i = 0; i < 2; i++) {
            while (Host.nextStarted(main) != null) continue; // screens started before the tap are not the ad's
            // Host.touch dispatches a down and an up 50 ms apart at (5, 5), so the banner's own
            // tap detection sees a tap.
            Host.touch(banner);
            Intent page = Host.nextStarted(main);
            // The message names the current item, so a failure shows which ad opened nothing.
            assertNotNull("top ad " + banner.getCurrentItem() + " opened nothing", page);
            assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
            // Moves to the next page without animation, so the second pass of the two-pass loop
            // taps the other ad.
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        }

        RecyclerView menu = main.findViewById(R.id.id_find_menu);
        // The fourth menu item (index 3) must be the about entry before it is clicked.
        assertEquals("关于悦学", Host.texts(menu.getChildAt(3)).get(0));
        // Waits out the shared debounce window, so this performClick is not dropped as coming too
        // soon after an earlier tap.
        debounce();
        menu.getChildAt(3).findViewById(R.id.id_ll_one).performClick();
        assertEquals(AboutAppActivity.class.getName(), Host.nextStarted(main).getComponent().getClassName());

        // The first course row's click must start the detail screen for commodity 501, passed as a
        // String extra.
        courses.getChildAt(0).performClick();
        Intent detail = Host.nextStarted(main);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("commodityId"));
    }

    @Test
    public void courseDetailShowsLessonsAndBuyOpensTheOrder() throws Exception {
        // Logs in the account that owns nothing, so the page stays in the buy state rather than
        // the study state that the next test checks.
        loginLi();
        // Built through a controller rather than Host.launch, because the test later recreates the
        // activity and needs the controller for that.
        ActivityController<CommodityDetailActivity> c = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("commodityId", "501")).setup();
        // Taken from the first instance and clicked before recreate; after recreate every view is
        // looked up again on the new instance.
        View menuTab = c.get().findViewById(R.id.class_menu);
        // The lesson list button becoming visible marks the page's data as loaded.
        Host.waitFor("the lesson menu", () -> c.get().findViewById(R.id.btn_list).getVisibility() == View.VISIBLE, 10000);
        assertEquals("1980.00", Host.texts(c.get().findViewById(R.id.price)).get(0));
        menuTab.performClick();
        // Runs the main looper for 100 ms, so work posted by the tab switch completes before the
        // frame's texts are read.
        Host.advance(100);
        assertTrue(Host.texts(c.get().findViewById(R.id.frame)).contains("第一章 货币的起源"));
        // turned and rebuilt by the system on the menu tab, the page loads again
        c.recreate();
        // recreate replaces the activity instance, so c.get() is read again and every later wait
        // and click uses the new instance.
        CommodityDetailActivity detail = c.get();
        Host.waitFor("the page again", () -> detail.findViewById(R.id.btn_list).getVisibility() == View.VISIBLE, 10000);

        // Buy in the not-bought state must start the order screen with the id and the shown price
        // 1980.00 copied as String extras.
        detail.findViewById(R.id.buy).performClick();
        Intent order = Host.nextStarted(detail);
        assertEquals(SureOrderNewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("501", order.getStringExtra("commodityId"));
        assertEquals("1980.00", order.getStringExtra("commodityPrice"));
    }

    @Test
    public void boughtCourseButtonGoesToStudy() throws Exception {
        // Logs in the account that has bought, so commodity 502's button turns into the study
        // label once the detail reply arrives.
        loginZhang();
        CommodityDetailActivity detail = Host.launch(CommodityDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("commodityId", "502"));
        android.widget.TextView buy = detail.findViewById(R.id.buy);
        // Polls until the button's text switches to the study label, which marks the bought state.
        Host.waitFor("the bought state", () -> "去学习".contentEquals(buy.getText()), 10000);
        buy.performClick();
        assertEquals(AlreadyBoughtActivity.class.getName(), Host.nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void financeTabListsServicesAndDialsTheHotline() throws Exception {
        loginZhang();
        // Launched directly with no intent, skipping the start chain that the first test walks.
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.id_main_radio_licai).performClick();
        ListView list = main.findViewById(R.id.id_licai_list);
        // Waits for exactly two laid-out rows, matching the two service entries checked next.
        Host.waitFor("the finance list", () -> list.getChildCount() == 2, 10000);
        assertTrue(Host.texts(list).containsAll(Arrays.asList("证券开户", "基金组合")));

        // performItemClick runs the list's item listener for row 0, which shows the hotline dialog
        // that getLatestDialog then returns.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dial button must start ACTION_DIAL with a tel: URI and close the dialog, as the last
        // assertion checks.
        dialog.findViewById(R.id.dial_phone_tv).performClick();
        Intent dial = Host.nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-12345678", dial.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void menuItemOpensTheRegistrationMiniProgramInWeChat() throws Exception {
        // The account is kept so that its session id and uid can be checked in the mini program
        // page path.
        Account account = loginZhang();
        LoginTest.installWeChat();
        // Registers the provider under the authority the OpenSDK queries, so the launch request
        // lands in weChat.uri and weChat.args where the test can read them.
        WeChatProvider weChat = Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        MainActivity main = Host.launch(MainActivity.class, null);
        RecyclerView menu = main.findViewById(R.id.id_find_menu);
        assertEquals("学籍登记", Host.texts(menu.getChildAt(0)).get(0));
        // Host.tap sleeps past the debounce window first, so the click right after launch is not
        // dropped.
        Host.tap(menu.getChildAt(0).findViewById(R.id.id_ll_one));
        assertEquals("/launchWXMiniprogram", weChat.uri.getPath());
        // The first four query args must be the app id, the mini program id, the registration path
        // with the session id and uid appended as a query, and "0".
        assertEquals(Arrays.asList(App.wxAppId, MiniProgramPaths.miniProgramId, MiniProgramPaths.registrationPagePath
                + "?sessionid=" + account.getSessionid() + "&uid=" + account.getUid(), "0"), Arrays.asList(weChat.args).subList(0, 4));
    }

    @Test
    public void linkBannerOpensItsPageUnderItsTitle() throws Exception {
        loginZhang();
        // The link points at a file on the same server, so the WebView load can be compared with
        // it.
        String link = server.baseUrl() + "/files/lecture.html";
        // Inserts a third top-banner ad at position 2 with a URL push; it goes in before launch so
        // the banner's request already returns it.
        server.state().insert("ads", Js.o("id", "7", "type", "topBanner", "pageType", "", "title", "首页轮播：理财讲座", "imgUrl", "/files/ad_top_1.png",
                "urlType", "1", "link", link, "courseid", "", "position", "2", "push", Js.o("isUrl", "1", "jumpUrl", link, "title", "理财讲座")));
        MainActivity main = Host.launch(MainActivity.class, null);
        LoopPageBannerView banner = main.findViewById(R.id.id_banner);
        Host.waitFor("the top banner", () -> banner.getVisibility() == View.VISIBLE, 10000);
        // Integer division rounds the current item down to a multiple of 3 and adds 2, landing on
        // the third page of that group; from item 7 this gives 7 / 3 * 3 + 2 = 8, which with three
        // top ads is the inserted position-2 ad.
        banner.setCurrentItem(banner.getCurrentItem() / 3 * 3 + 2, false);
        Host.touch(banner);
        // follow launches the advertisement screen from the intent that the touch started.
        AdvertisementActivity page = Host.follow(Host.nextStarted(main));
        assertEquals("理财讲座", Host.texts(page.findViewById(R.id.ad_link_title)).get(0));
        // The WebView shadow records the last URL loaded, which must be the ad's link unchanged.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.ad_link_page)).getLastLoadedUrl());
        // A back press on this screen must finish it, which isFinishing confirms.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The host's part: WeChat's provider, through which the OpenSDK hands it a WXLaunchMiniProgram request. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Hold the last query's URI and selection args; both stay null until the SDK queries.
         */
        Uri uri;
        String[] args;

        /**
         * Returns true so that the provider counts as created and is set up.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Records what was passed and returns a null cursor; the test reads only the recorded URI
         * and args.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { uri = u; args = a; return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
