/*
 * Sets up the app process and keeps app-wide state in static fields that other classes read
 * directly. Before onCreate, attachBaseContext restores or fetches a device id. onCreate then
 * reads the channel meta-data, picks the server base URL, builds the Volley queue and image
 * loader, and starts the HTTP client, player, IM, Bugly, Umeng, WeChat and push SDKs in a fixed
 * order. The logged-in Account is cached in a static field and in default SharedPreferences with a
 * three-hour window, and the session refresh timer reads that same field. Activities registered
 * through addActivity are kept in a list that the lifecycle callbacks prune, so
 * finishAllActivities can close them together.
 */
package com.eltavo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.baijiayun.BJYPlayerSDK;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.eltavo.log.Logger;
import com.eltavo.util.CommonParams;
import com.eltavo.util.DeviceIdFetcher;
import com.eltavo.util.OnlineStatusChecker;
import com.eltavo.d.api.MarketApi;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.bean.ZyTestPaperBean;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.TencentUpgradeActivity;
import com.eltavo.ohters.gtpush.DemoIntentService;
import com.eltavo.ohters.gtpush.DemoPushService;

import kit.core.context.AppContextProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Registers itself as its own ActivityLifecycleCallbacks in onCreate. Only onActivityDestroyed
 * does anything, removing the activity from the tracked list.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate, so getInstance returns null until the platform has created this
     * Application.
     */
    private static App instance;
    public static String clientIp = "";
    // The server's market code (the BANGKAO_CHANNEL meta-data), sent as "market" with every request.
    public static String marketChannel = "";
    // Visitor mode: browsing without an account ("isTryLogin").
    public static boolean isTryLogin = false;
    // Switch on the hidden environment panel of the SMS login screen.
    public static boolean gatewayEnabled = true;
    public static RequestQueue requestQueue;
    public static ImageLoader imageLoader;
    /**
     * With LruCache's default entry size of 1, the limit of 100 counts bitmaps, not bytes, so the
     * 101st put evicts the least recently used URL.
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(100);
    /**
     * Replaced in onCreate by the BANGKAO_CHANNEL meta-data value, which falls back to "ytk" when
     * that key is absent.
     */
    public static String bangkaoChannel = "a-sj-jrqcn";
    public static String clientSource = "androidapp";
    /**
     * Only the value before onCreate runs; onCreate overwrites it with the jrqcn.baseUrl system
     * property or its production default.
     */
    public static String baseUrl = "http://staging.api.example:8091";
    /**
     * Assigned only late in onCreate, after the SDKs are set up, so getSessionId and getUid called
     * before then pass null to getAccount.
     */
    private static Context appContext;
    public static String wxAppId = "";
    public static String uploadLogUrl;
    public static boolean isWxLoginPending = false;

    public static String wxAuthCode = "";
    public static String wxSecret = null;

    public static boolean isNetworkAvailable = true;

    public static boolean useApiGateway = false;
    public static boolean isUploadLogEnabled = false;

    public static boolean isAgreementAccepted = false;

    public static boolean isUpgradeEnabled = true;

    public static String deviceId = "";
    public static int launchTimes;

    /**
     * Holds only activities that call addActivity; onActivityCreated does not add them
     * automatically.
     */
    private static List<Activity> activityStack = new ArrayList<Activity>(); // 创建Activity栈

    /**
     * Shared by getAccount, saveAccount and the session refresh task; null means not yet loaded in
     * this process.
     */
    private static Account currentAccount = null;

    public static int pendingMainPage = -1;

    public static HashMap<String, Boolean> questionRightFlags = new HashMap<>();

    public static IWXAPI wxApi;

    public static int rightAnswerCount = 0;

    public TestPaperBean testPaper;
    public ZyTestPaperBean zyTestPaper;

    private OnlineStatusChecker pushController;


    /**
     * Loads through getAccount, so it reads the cached or stored account and may restore it from
     * preferences.
     */
    public static String getSessionId() {
        return getAccount(appContext).getSessionid();
    }


    public static String getUid() {
        return getAccount(appContext).getUid();
    }

    /**
     * Same as getAccount, kept under a second name for callers.
     */
    public static Account getUserInfo(Context context) {
        return getAccount(context);
    }

    public int uploadLogIntervalSeconds;
    private Future refreshTask;

    /**
     * Configures Beta upgrade checks before Bugly.init, because Bugly.init starts the SDK with
     * these static settings. initDelay is 8 * 1000 = 8000 ms. Only MainActivity may show the
     * upgrade prompt.
     */
    private void initBugly(String appChannel) {
        String appId = getApplicationContext().getResources().getString(R.string.buglyappid);
        String appKey = getApplicationContext().getResources().getString(R.string.buglyappkey);
        Beta.autoCheckUpgrade = true;
        Beta.initDelay = 8 * 1000;
        Beta.appChannel = appChannel;
        Beta.largeIconId = R.mipmap.app_icon;
        Beta.smallIconId = R.mipmap.app_icon;
        Beta.defaultBannerId = R.mipmap.app_icon;
        Beta.showInterruptedStrategy = true;
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.upgradeDialogLayoutId = R.layout.null_act;
        Beta.enableHotfix = false;
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read once here, so the listener below keeps the value from startup even if the flag
        // changes later in the same process.
        final boolean isFirstOpen = p.getBoolean("isFirstOpen", true);
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilent) {
                // No upgrade screen on the very first launch or when there is no strategy.
                if (isFirstOpen || strategy == null) return;
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), TencentUpgradeActivity.class);
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        // Setting: where Bugly's reports and upgrade checks go (tests and the start: this machine).
        String buglyServer = System.getProperty("jrqcn.buglyServerUrl");
        if (buglyServer != null) CrashReport.setServerUrl(buglyServer);
        Bugly.init(getApplicationContext(), appId, false);
    }

    private void initUmeng(String appChannel) {
        UMConfigure.init(this, getString(R.string.umeng_app_key), appChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * finish() only asks each activity to close. Removal from the list happens later in
     * onActivityDestroyed, not during this loop.
     */
    public static void finishAllActivities() {
        for (Activity act : activityStack) {
            if (act != null) {
                act.finish();
            }
        }
    }

    /**
     * Writes the stack trace and then each cause in turn into one string and logs it. It then
     * closes the tracked activities and kills this process, so nothing runs after it.
     */
    private Thread.UncaughtExceptionHandler handler = (t, e) -> {
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        pw.flush();
        pw.close();
        Logger.info("sss", w.toString());
        finishAllActivities();
        Process.killProcess(Process.myPid());
    };

    /**
     * On API 28 and above, it reaches ActivityThread by reflection and sets mHiddenApiWarningShown
     * to true, so the platform treats the hidden-API warning as already shown. Any reflection
     * failure is printed and ignored.
     */
    private void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod =
                    cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object obj = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown =
                    cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(obj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        disableHiddenApiWarning();
        
        // Gives RxJava a global error handler that prints the error. Otherwise an error with no
        // subscriber to receive it would go to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        try {
            // A missing meta-data Bundle makes this line throw NullPointerException, which the
            // catch below does not handle.
            bangkaoChannel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BANGKAO_CHANNEL", "ytk");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        marketChannel = bangkaoChannel;

        baseUrl = System.getProperty("jrqcn.baseUrl", "http://prod.api.example:8091");
        // The queue must exist before the ImageLoader that wraps it. imageCache is already set,
        // because field initializers run when the object is constructed.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, imageCache);

        // instance is published only here, after the network objects exist.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        initDebugTools();
        initHttpClient();
        initBjyPlayer();
        initImSdk();

        // Bugly and Umeng both get the UMENG_CHANNEL value, not the BANGKAO_CHANNEL one.
        String channel = getChannel(this);
        initBugly(channel);
        initUmeng(channel);

        appContext = getBaseContext();
        //微信
        initWeChat();

        // The push SDK is started with its service first, then given the intent service that
        // receives its messages.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SharedPreferences prefsStore = PreferenceManager.getDefaultSharedPreferences(base);
        String id = prefsStore.getString("deviceid", "");
        if (id == null || id.length() <= 0) {
            fetchDeviceId(base);
        } else {
            deviceId = id;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Builds the settings for the Alibaba Cloud API client from string resources and the
     * platform's default trust store and hostname verifier, then hands them to the MarketApi
     * singleton.
     */
    private void initHttpClient() {
        HttpClientBuilderParams config = new HttpClientBuilderParams();
        String appKey = getApplicationContext().getResources().getString(R.string.AliAPIAppKey);
        String appSecret = getApplicationContext().getResources().getString(R.string.AliAPIAppSecret);
        config.setAppKey(appKey);
        config.setAppSecret(appSecret);

        // Use the platform's default certificate validation
        final X509TrustManager trustManager;
        final SSLContext sslContext;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // Any missing algorithm or init failure stops onCreate by throwing here.
            throw new RuntimeException(e);
        }
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();

        config.setSslSocketFactory(sslContext.getSocketFactory());
        config.setX509TrustManager(trustManager);
        config.setHostnameVerifier(verifier);
        MarketApi.getInstance().init(config);
    }

    private void initBjyPlayer() {
        new BJYPlayerSDK.Builder(this).setDevelopMode(true)
                .setCustomDomain(getApplicationContext().getResources().getString(R.string.BJYhost))
                .setEncrypt(true)
                .build();
    }

    /**
     * Application.onCreate runs in every process of the app, so the IM SDK is set up only in the
     * main process.
     */
    private void initImSdk() {
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            TIMSdkConfig config = new TIMSdkConfig(Integer.valueOf("0000000000"));
            TIMManager.getInstance().init(getApplicationContext(), config);
        }
    }

    private void initDebugTools() {
        AppContextProvider.init(this);
        AppContextProvider.setDebugEnabled(false);
    }

    private void initWeChat() {
        wxAppId = getResources().getString(R.string.wx_app_id);
        wxSecret = getResources().getString(R.string.wx_secret);
        // wxApi is static and is created only once per process. registerApp below still runs on
        // every call.
        if (wxApi == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        }
        wxApi.registerApp(wxAppId);
    }

    /**
     * Sends the session id and "androidapp" to baseUrl + "/userInfo/refreshSession" through
     * VolleyHttpUtil to extend the server session.
     */
    public void refreshSession(String sessionid) {
        Logger.info("App", "刷新会话有效期");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", sessionid);
        params.put("from", "androidapp");

        VolleyHttpUtil.sendRequestWithLoading(this, App.class.getSimpleName(), baseUrl + "/userInfo/refreshSession", "【登录_注册】刷新会话有效期", params, true, false, null, null);
    }

    /**
     * Each call creates a new single-thread scheduler. The first refresh runs after 10,700,000 ms
     * and then repeats at that interval. That is 100,000 ms (100 s) less than the 10,800,000 ms
     * account window in getAccount.
     */
    public void startSessionRefresh() {
        ScheduledThreadPoolExecutor mThreadPool = new ScheduledThreadPoolExecutor(1);
        refreshTask = mThreadPool.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Reads currentAccount on each run, so the refresh uses whichever account was
                // saved most recently.
                refreshSession(currentAccount.getSessionid());
            }
        }, 10700000L, 10700000L, TimeUnit.MILLISECONDS);
    }

    public void stopSessionRefresh() {
        if (refreshTask != null) {
            // cancel(true) also interrupts a refresh that is already running.
            refreshTask.cancel(true);
            refreshTask = null;
        }
    }

    /**
     * Returns null only for a null context; otherwise it returns a non-empty string.
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        String channel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // Concatenating with "" turns a missing key into the text "null", which is not
                    // empty, so "Unknown" is used only when the value itself is empty.
                    channel = applicationInfo.metaData.get("UMENG_CHANNEL") + "";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "Unknown";
        }
        return channel;
    }

    /**
     * Loads only when nothing is cached in memory, so the three-hour check runs at most once per
     * process until saveAccount replaces the field. On first run the saved time is 0, so the
     * difference is large and an empty Account is returned.
     */
    public static Account getAccount(Context context) {
        if (currentAccount == null) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
            long lastSaveTime = p.getLong("app_account_time", 0);
            long curTime = System.currentTimeMillis();
            long saveExpire = 3 * 3600 * 1000;
            // Example: saved 2 hours ago, 7,200,000 < 10,800,000, so the stored JSON is used. If
            // that string is empty, currentAccount stays null and null is returned.
            if (curTime - lastSaveTime < saveExpire) {
                String strAccount = p.getString("app_account", null);
                if (!TextUtils.isEmpty(strAccount)) {
                    currentAccount = new Gson().fromJson(strAccount, Account.class);
                }
            } else currentAccount = new Account();
        }
        return currentAccount;
    }

    /**
     * Updates the in-memory account first, then stamps the time that getAccount's window is
     * measured from.
     */
    public static void saveAccount(Context context, Account account) {
        currentAccount = account;
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = p.edit();
        long curTime = System.currentTimeMillis();
        editor.putLong("app_account_time", curTime);
        editor.putString("app_account", new Gson().toJson(account, Account.class));
        // commit writes synchronously, so the account is on disk before this returns.
        editor.commit();
    }

    public static void addActivity(Activity acty) {
        activityStack.add(acty);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * The only place entries leave the list; an activity added twice needs two destroy callbacks
     * to be fully removed.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    //图片缓存
    public ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            bitmapCache.put(url, bitmap);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return bitmapCache.get(url);
        }
    };

    /**
     * Starts one OnlineStatusChecker and keeps the given activity as its context. Later calls do
     * nothing until stopPushService clears it.
     */
    public void startPushService(BaseActivity context) {
        if (pushController == null) {
            pushController = new OnlineStatusChecker(context);
            pushController.start();
        }
    }

    public void stopPushService() {
        if (pushController != null) {
            pushController.stop();
            pushController = null;
        }
    }

    /**
     * The fetcher's callback sets the static deviceId, falling back to CommonParams.getDeviceId
     * when the result is empty. It stores the id only when it is non-empty, so an empty result
     * will lead to another fetch on the next start.
     */
    public void fetchDeviceId(Context context) {
        DeviceIdFetcher deviceIdFetcher = new DeviceIdFetcher(deviceId -> {
            if (deviceId.isEmpty()) {
                App.deviceId = CommonParams.getDeviceId(context);
            } else {
                App.deviceId = deviceId;
            }
            SharedPreferences prefsStore = PreferenceManager.getDefaultSharedPreferences(context);
            if (App.deviceId.length() > 0) {
                String id = App.deviceId;
                SharedPreferences.Editor editor = prefsStore.edit();
                editor.putString("deviceid", id);
                editor.apply();
            }
        });
        deviceIdFetcher.fetch(this);
    }

    /**
     * Returns the cached id when present. Otherwise it asks CommonParams each time without storing
     * the result.
     */
    public static String getDeviceId(Context context) {
        if (!deviceId.isEmpty()) {
            return deviceId;
        }
        return CommonParams.getDeviceId(context);
    }
}
