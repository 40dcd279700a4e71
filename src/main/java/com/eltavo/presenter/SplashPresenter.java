/*
 * Runs the splash screen. decideTarget reads the launch intent to choose between MainActivity and
 * WXLoginActivity and to get an optional boot ad list, then either shows one ad with a five-second
 * skip countdown or moves on at once. The countdown runs on timerHandler, one message per second,
 * and ends in gotoNextScreen, which the ad and push clicks can also call; the launched flag lets
 * only the first of these start an activity. The ad position rotates across launches through a
 * value in default SharedPreferences, and adPosition keeps this launch's index for the click
 * reports.
 */
package com.eltavo.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.util.BannerConverter;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.AdListData;
import com.eltavo.mvp.bean.JumpParam;
import com.eltavo.mvp.bean.ViewPagerBanner;
import com.eltavo.api.AdRecordReporter;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;
import com.eltavo.mvp.view.AvatarView;
import com.eltavo.mvp.view.TagView;

public class SplashPresenter<T extends AvatarView> extends BasePresenter<AvatarView>
        implements TagView {

    private static final int MSG_TIMER_1S = 1001;

    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    private Context context;
    /**
     * Either click clears this flag so the timer no longer navigates.
     */
    private boolean canSkip = true;
    private boolean launched = false;
    /**
     * Only its class is used, to build the intent in gotoNextScreen.
     */
    private Activity targetActivity;
    /**
     * The number of seconds shown on the skip label, counted down to 1.
     */
    private int countdown = 5;
    private AdRecordReporter adStatistics;
    private AdListData adList = null;
    private int adPosition = 0;

    public SplashPresenter(Context context) {
        this.context = context;
        adStatistics = new AdRecordReporter(context,tag);
    }

    private void updateSkipCountdown(){
        // Example: countdown 3 gives the label "跳过3s".
        String text = "跳过" + countdown + "s";
        if(viewRef != null)
        {
            if(viewRef.get() != null)
            {
                viewRef.get().showAvatarUrl(text);
            }
        }
        // After releaseTimer the handler is null, so the countdown stops posting.
        if (timerHandler == null)return;
        timerHandler.sendEmptyMessageDelayed(MSG_TIMER_1S, 1000);
    }

    private Handler timerHandler = new Handler((msg)-> {
        if(msg.what == MSG_TIMER_1S)
        {
            // Trace: the label shows 5, then 4, 3, 2 and 1, one second apart, and one second after
            // showing 1 the screen moves on, about five seconds in all. With canSkip false the
            // timer just stops.
            if(countdown == 1)
            {
                if(canSkip) gotoNextScreen();
            }else{
                countdown--;
                updateSkipCountdown();
            }
        }
        return false;
    });

    private void showAd()
    {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPrefs.getBoolean("login_state",false);
        // The index saved by the previous launch is the next ad to show.
        adPosition = sharedPrefs.getInt("CurBootAdPosition",0);

        if(App.isNetworkAvailable)
        {
            // The index wraps back to the start: with 3 ads and a stored 3, index 0 is shown and 1
            // is saved.
            if(adPosition >=adList.getList().size())
            {
                adPosition = 0;
            }
            // The position advances only when the ad has an image. An ad without one clears the
            // image and keeps the same stored index for next time.
            if(adList.getList().get(adPosition).getImgUrl()!=null && adList.getList().get(adPosition).getImgUrl().length() > 0)
            {
                prefsEditor = sharedPrefs.edit();
                prefsEditor.putInt("CurBootAdPosition", adPosition + 1);//保存的是下次将要使用的广告
                prefsEditor.apply();
                if(viewRef != null)
                {
                    if(viewRef.get() != null)
                    {
                        viewRef.get().getAvatarView().setImageUrl(adList.getList().get(adPosition).getImgUrl(),App.imageLoader);//把index页广告拿出来显示
                    }
                }
            }else{
                if(viewRef != null)
                {
                    if(viewRef.get() != null)
                    {
                        viewRef.get().getAvatarView().setImageUrl("",App.imageLoader);
                    }
                }
            }
            // The countdown starts whether or not an image was set.
            updateSkipCountdown();
        }else
        {
            // With no network, the ad is skipped entirely.
            gotoNextScreen();
        }
    }

    private void gotoNextScreen()
    {
        // The timer, the ad click and the push click can all call this method; only the first call
        // launches.
        if(launched) return; // 已经进入主页面

        // 启动登录或主页面
        Intent intent = new Intent(context, targetActivity.getClass());
        launched = true;
        context.startActivity(intent);
        if(viewRef != null)
        {
            if(viewRef.get() != null) viewRef.get().refresh();
        }
    }

    public void releaseTimer(){
        if(timerHandler!=null){
            // Drops every pending tick. Nulling the field also keeps updateSkipCountdown from
            // posting again.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    public void decideTarget(){
        if(viewRef != null && viewRef.get() != null)
        {
            String act;
            Intent intent = viewRef.get().getLaunchIntent();
            if(intent != null)
            {
                // act picks the target, and banner is the ad list passed in with the intent, which
                // may be absent.
                act = intent.getStringExtra("act");
                adList = (AdListData) intent.getSerializableExtra("banner");
            } else
            {
                act = "login";
            }

            // A missing intent or an unknown act opens login. The splash always hands on an act;
            // an in-app link (JumpManager.openLink) is shown by AdvertisementActivity, not here.
            switch (act)
            {
                case "main":
                    targetActivity = new MainActivity();//主页面
                    break;
                case "login":
                    targetActivity = new WXLoginActivity();//登录
                    break;
                default:
                    targetActivity = new WXLoginActivity();//登录
                    break;
            }
            // A missing or empty ad list goes straight to the target, with no countdown.
            if(adList != null && adList.getList() != null && adList.getList().size() != 0 )
            {
                showAd();
            }else{
                gotoNextScreen();
            }
        }
        else
        {
            // Without a view, the target is always login.
            targetActivity = new WXLoginActivity();//登录
            gotoNextScreen();
        }
    }

    public void onAdClick(){
        // Reports the shown ad with code "3" when a list exists, then navigates at once.
        if(adList != null && adList.getList() != null && adList.getList().size() > 0)
        {
            adStatistics.report(adList.getList().get(adPosition).getId(),"3","");
        }
        canSkip = false;
        gotoNextScreen();
    }

    public void onPushClick(){
        // Expects a non-empty adList, because it reads the entry at adPosition without checks.
        adStatistics.report(adList.getList().get(adPosition).getId(), "2", "");
        canSkip = false;
        ViewPagerBanner banner = BannerConverter.convertToBanner(adList.getList().get(adPosition));
        JumpParam jumpParam = new JumpParam(banner);
        // 跳转存储数据
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The converted banner is saved as JSON together with the isPush flag before navigating.
        prefsEditor.putBoolean("isPush",true);
        prefsEditor.putString("PUSH_PARAM_JSON", new Gson().toJson(jumpParam));
        prefsEditor.apply();
        //跳转
        gotoNextScreen();
    }

/**
 * Empty; the work starts in decideTarget.
 */
@Override
public void init() {

}
}
