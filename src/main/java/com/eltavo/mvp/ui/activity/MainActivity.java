/*
 * Hosts the main tabbed screen: a ViewPager whose adapter the presenter builds, kept in step with
 * four radio buttons in both directions. The presenter decides whether there are three pages (no
 * study page) or four (study first), and every index mapping here branches on getFragmentCount.
 * The presenter can rebuild the pager through clearForm, switch pages through showHint and hide
 * the study button through setFormVisible. Creating the presenter starts app-wide session refresh
 * and push services, which onDestroy stops.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.tencent.bugly.beta.Beta;
import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.view.ProfileFormView;
import com.eltavo.presenter.MainPresenter;
import com.eltavo.util.ToastUtil;

public class MainActivity extends BaseActivity<MainPresenter> implements ProfileFormView {

    private ViewPager viewPager;
    private RadioButton homeRadio, mineRadio, studyRadio, licaiRadio;

    /**
     * Public and static, so one value is shared by every instance and readable without an activity
     * reference; it stays 0 until initFromIntent first runs.
     */
    public static float density;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always lands in the hint branch, since the current time minus 0 exceeds 2000.
     */
    private long lastBackTime = 0;

    @Override
    public void clearForm() {
        // Drops the old page views and installs a fresh adapter, then lands on the home page:
        // index 0 with three pages, otherwise index 1. Checking homeRadio afterwards fires its
        // listener only if it was not already checked, and that listener targets the same index
        // (count-3).
        viewPager.removeAllViewsInLayout();
        viewPager.setAdapter(presenter.createAdapter(getSupportFragmentManager()));
        if (presenter.getFragmentCount()==3){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }
        homeRadio.setChecked(true);
    }

    @Override
    public void showHint(String hint) {
        if (viewPager!=null&&hint!=null){
            // Only the exact strings "0" to "3" select a page; any other hint leaves tab at -1,
            // and the second switch then matches nothing and the page stays put.
            int tab = -1;
            switch (hint){
                case "0":
                    tab = 0;
                    break;
                case "1":
                    tab = 1;
                    break;
                case "2":
                    tab = 2;
                    break;
                case "3":
                    tab = 3;
                    break;
            }
            switch (tab){
                case 0:
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    break;
                case 3:
                    viewPager.setCurrentItem(3);
                    break;
            }
        }
    }

    @Override
    protected void initFromIntent() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        viewPager = (ViewPager) findViewById(R.id.id_main_view_pager);
        homeRadio = (RadioButton) findViewById(R.id.id_main_radio_find);
        mineRadio = (RadioButton) findViewById(R.id.id_main_radio_mine);
        studyRadio = (RadioButton) findViewById(R.id.id_main_radio_study);
        licaiRadio = (RadioButton) findViewById(R.id.id_main_radio_licai);

        // The adapter comes from the presenter, whose fragment count drives every page-to-radio
        // mapping below.
        viewPager.setAdapter(presenter.createAdapter(getSupportFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages the study tab is absent; with four it comes first
                if (presenter.getFragmentCount()==3) {
                    if (position == 0) homeRadio.setChecked(true);
                    else if (position == 1) {
                        licaiRadio.setChecked(true);
                    }else {
                        mineRadio.setChecked(true);
                    }
                }
                // A count other than 3 or 4 matches neither branch, so no radio button is checked
                // on page change.
                if (presenter.getFragmentCount()==4) {
                    if (position == 0) studyRadio.setChecked(true);
                    else if (position == 1){
                        homeRadio.setChecked(true);
                    }else if (position == 2) {
                        licaiRadio.setChecked(true);
                    }else {
                        mineRadio.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each radio maps to an offset from the end of the page list: study count-4, home count-3,
        // licai count-2, mine count-1. With four pages that gives 0, 1, 2, 3; with three, home 0,
        // licai 1, mine 2. A count of 0 falls back to index 0, and passing false jumps without the
        // scroll animation.
        studyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) viewPager.setCurrentItem((presenter.getFragmentCount()==0?0:presenter.getFragmentCount()-4), false);
            }
        });
        homeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) viewPager.setCurrentItem((presenter.getFragmentCount()==0?0:presenter.getFragmentCount()-3), false);
            }
        });
        licaiRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem((presenter.getFragmentCount()==0?0:presenter.getFragmentCount()-2), false);
                }
            }
        });
        mineRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) viewPager.setCurrentItem((presenter.getFragmentCount()==0?0:presenter.getFragmentCount()-1), false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. A press after a longer gap only shows the hint
        // and restarts the window; for example presses at 10000 and 11500 ms exit, while presses
        // at 10000 and 12500 ms show the hint twice.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtil.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            // The exit path finishes every activity registered with App and then ends the process
            // through both killProcess and System.exit.
            super.onBackPressed();
            App.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the session refresh and push service started in createPresenter, and removes the
        // Bugly Beta download listener.
        App.getInstance().stopSessionRefresh();
        App.getInstance().stopPushService();
        Beta.unregisterDownloadListener();
    }

    @Override
    public void onResume() {
        // Bought status is reloaded on every resume, before the base class's onResume runs.
        presenter.loadBoughtStatus();
        super.onResume();
        // App.pendingMainPage is used once and then reset to -1. Value 1 jumps to the home page:
        // index 0 with 3 pages, index 1 with 4.
        if (App.pendingMainPage != -1) {
            // Any pending value other than 1 is cleared below without changing the page.
            if (App.pendingMainPage == 1) {
                if (presenter.getFragmentCount()==3){
                    viewPager.setCurrentItem(0);
                }else if(presenter.getFragmentCount()==4){
                    viewPager.setCurrentItem(1);
                }
            }
            App.pendingMainPage = -1;
        }
    }

    @Override
    public void setFormVisible(boolean visible) {
        // GONE removes the study button from the layout entirely instead of leaving an empty slot.
        if (visible) studyRadio.setVisibility(View.VISIBLE);
        else studyRadio.setVisibility(View.GONE);
    }

    @Override
    protected MainPresenter createPresenter() {
        // Registers this activity with App so that App.finishAllActivities also reaches it. Starts
        // the session refresh and the online check that onDestroy stops.
        App.getInstance().startSessionRefresh();
        App.getInstance().startPushService(this);
        App.getInstance().addActivity(this);
        return new MainPresenter(this);
    }

    @Override
    public Intent getLaunchIntent() {
        // Exposes the activity's current intent through the view interface.
        return getIntent();
    }

    /**
     * The index goes to the pager unchanged, so with three pages index 1 is licai, while with four
     * it is home.
     */
    public void setPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
