package com.eltavo.jrqcn;

import android.preference.PreferenceManager;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import android.widget.PopupWindow;

import com.eltavo.App;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.mvp.ui.activity.ReportActivity;
import com.eltavo.mvp.ui.activity.TencentUpgradeActivity;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.BetaGrayStrategy;
import com.tencent.bugly.proguard.B;
import com.tencent.bugly.proguard.x;
import com.tencent.bugly.proguard.y;
import com.eltavo.mvp.ui.activity.DoQuestions.QuestionsShareActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareUpgradeTest {

    @BeforeClass
    public static void pointAtServer() {
        QuestionsTest.server = Host.server();
    }

    @Before
    public void logIn() throws Exception {
        QuestionsTest.freshTaps();
        QuestionsTest.logInAs("oWX_zhang");
    }

    @Test
    public void scoreCardSavedToTheAlbum() {
        // The score report opens the card with the paper's result, as HomeworkPresenter does.
        HomeworkResult result = new HomeworkResult();
        result.setAccuracy("85.5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsShareActivity.class)
                .putExtra("HomeworkResult", result).putExtra("headingStr", "货币银行学练习");
        QuestionsShareActivity card = Host.launch(QuestionsShareActivity.class, intent);
        assertTrue(Host.texts(card.getWindow().getDecorView()).contains("货币银行学练习"));
        card.findViewById(R.id.view_box).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        // The device's media store got a JPEG in the app's album.
        ShadowContentResolver resolver = shadowOf(card.getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues v = inserts.get(0).getContentValues();
        assertEquals("image/jpeg", v.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(v.getAsString(MediaStore.Images.Media.RELATIVE_PATH).endsWith("/JRQCN"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    // The paper report's share sheet sends the app's image to a WeChat chat.
    @Test
    public void paperReportSharedToAWeChatChat() {
        LoginTest.installWeChat();
        // The course page's homework list opens the report as AfterClassWorkActivity does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("unitid", "1").putExtra("learnType", "461").putExtra("courseId", "1791");
        ReportActivity report = Host.launch(ReportActivity.class, intent);
        report.findViewById(R.id.share_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.vitamio_media_controller_share_wx).performClick();
        assertWeChatGotImage(report, SendMessageToWX.Req.WXSceneSession);
    }

    // The score card's share dialog sends the card as an image to WeChat Moments.
    @Test
    public void scoreCardSharedToWeChatMoments() {
        LoginTest.installWeChat();
        HomeworkResult result = new HomeworkResult();
        result.setAccuracy("85.5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsShareActivity.class)
                .putExtra("HomeworkResult", result).putExtra("headingStr", "货币银行学练习");
        QuestionsShareActivity card = Host.launch(QuestionsShareActivity.class, intent);
        card.findViewById(R.id.view_box).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.friends_circle).performClick();
        assertWeChatGotImage(card, SendMessageToWX.Req.WXSceneTimeline);
    }

    // Bugly hands in an upgrade, which the user cancels, then a forced one (upgradeType 2), which the
    // upgrade screen downloads; a tap on the progress ring pauses it and another resumes it. (One test:
    // Bugly keeps its task in statics across tests.)
    @Test
    @Config(application = ReturningUser.class)
    public void cancelledThenForcedUpgradeDownloadsWithTheProgressRing() throws Exception {
        byte[] apk = new byte[64 * 1024];
        new java.util.Random(2).nextBytes(apk);
        CountDownLatch gate = new CountDownLatch(1);
        String apkUrl = cdnServing(apk, gate);
        buglyOnThisDevice(RuntimeEnvironment.getApplication());
        TencentUpgradeActivity optional = buglyHandsIn(1, apkUrl);
        optional.findViewById(R.id.tv_upgrade_cancel).performClick();
        assertTrue(optional.isFinishing());
        TencentUpgradeActivity upgrade = buglyHandsIn(2, apkUrl);
        assertTrue(Host.texts(upgrade.getWindow().getDecorView()).contains("修复若干问题"));
        assertEquals(View.GONE, upgrade.findViewById(R.id.tv_upgrade_cancel).getVisibility());
        upgrade.onBackPressed();
        assertFalse(upgrade.isFinishing());
        upgrade.findViewById(R.id.tv_upgrade_confirm).performClick();
        TextView label = upgrade.findViewById(R.id.text_uping);
        DownloadTask task = Beta.getStrategyTask();
        Host.waitFor("a quarter downloaded", () -> "更新中...".equals(label.getText().toString())
                && task.getSaveFile() != null && task.getSaveFile().length() == apk.length / 4, 20000);
        File saved = task.getSaveFile();
        View ring = upgrade.findViewById(R.id.tencentcircleProgressBar);
        ring.performClick();
        assertEquals("下载暂停，请点击进度条重试", label.getText().toString());
        gate.countDown();
        // the download thread writes what it has read and stops
        Host.waitFor("the paused download to stop", () -> saved.length() > apk.length / 4, 20000);
        Thread.sleep(500);
        assertEquals("下载暂停，请点击进度条重试", label.getText().toString());
        ring.performClick();
        Host.waitFor("the download", () -> "立即安装".equals(label.getText().toString()), 20000);
        assertEquals("100%", ReflectionHelpers.getField(upgrade.findViewById(R.id.tencentcircleProgressBar), "text"));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.tencentcircleProgressBar).getVisibility());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    /** Bugly's upgrade server hands in a strategy: the SDK stores it, makes its download task and calls the app's listener. */
    private static TencentUpgradeActivity buglyHandsIn(int upgradeType, String apkUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        B strategy = new B();
        strategy.g = "修复若干问题";
        strategy.l = (byte) upgradeType;
        strategy.j = new y();
        strategy.j.e = "2.0.0";
        strategy.k = new x();
        strategy.k.c = apkUrl;
        strategy.k.b = "jrqcn-2.0.0";
        BetaGrayStrategy stored = new BetaGrayStrategy();
        stored.a = strategy;
        assertTrue(com.tencent.bugly.beta.global.a.a("app.upgrade.strategy.bch", (Parcelable) stored));
        Beta.getStrategyTask();
        Beta.upgradeListener.onUpgrade(0, Beta.getUpgradeInfo(), false, false);
        TencentUpgradeActivity upgrade = Host.follow(shadowOf(app).getNextStartedActivity());
        Host.advance(100);
        return upgrade;
    }

    /** A later start of the app: the privacy dialog was accepted on an earlier one (LoginPresenter's isFirstOpen). */
    public static class ReturningUser extends App {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            PreferenceManager.getDefaultSharedPreferences(base).edit().putBoolean("isFirstOpen", false).commit();
        }
    }

    /**
     * The device's part: Bugly starts its upgrade module only in the app's main process, whose name it
     * reads from /proc/PID/cmdline, which Robolectric lacks; give it the name and start it as Bugly.init does.
     */
    private static void buglyOnThisDevice(Application app) throws Exception {
        Field process = com.tencent.bugly.crashreport.common.info.a.class.getDeclaredField("h");
        process.setAccessible(true);
        process.set(com.tencent.bugly.crashreport.common.info.a.m(), app.getPackageName());
        Beta.init(app, false);
    }

    /**
     * Bugly's CDN (the host): serves the APK over HTTPS (the SDK's downloader takes nothing else) with a certificate
     * the device trusts, from the byte a Range asks for. The first answer sends a quarter, then, once the gate
     * opens, another quarter, and keeps the connection open a while, as a slow network does.
     */
    private static String cdnServing(byte[] apk, CountDownLatch gate) throws Exception {
        File ks = new File(Files.createTempDirectory("cdn").toFile(), "cdn.p12");
        char[] pw = "changeit".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "cdn", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pw);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pw);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsServer cdn = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.setHttpsConfigurator(new HttpsConfigurator(tls));
        AtomicBoolean first = new AtomicBoolean(true);
        cdn.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
            ex.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            OutputStream out = ex.getResponseBody();
            try {
                if (first.getAndSet(false)) {
                    out.write(apk, 0, apk.length / 4);
                    out.flush();
                    gate.await();
                    out.write(apk, apk.length / 4, apk.length / 4);
                    out.flush();
                    Thread.sleep(3000);
                } else {
                    out.write(apk, from, apk.length - from);
                }
            } catch (InterruptedException | IOException e) {
                // the device closed the connection
            }
            ex.close();
        });
        cdn.setExecutor(Executors.newCachedThreadPool());
        cdn.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return "https://127.0.0.1:" + cdn.getAddress().getPort() + "/jrqcn-2.0.0.apk";
    }

    /** What the WeChat app received: the OpenSDK's intent to WeChat's entry activity with an image message. */
    private static void assertWeChatGotImage(Activity from, int scene) {
        Intent req = Host.nextStarted(from);
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("weixin://sendreq?appid=" + App.wxAppId, req.getStringExtra("_mmessage_content"));
        assertEquals(scene, req.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(WXMediaMessage.IMediaObject.TYPE_IMAGE, req.getIntExtra("_wxapi_sendmessagetowx_req_media_type", -1));
        assertTrue(req.getByteArrayExtra("_wximageobject_imageData").length > 0);
    }
}
