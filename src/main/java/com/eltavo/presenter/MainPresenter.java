/*
 * Drives the main screen. init reads a hint from the launch intent and, while App.isUpgradeEnabled
 * is set, fetches a modal ad. loadBoughtStatus first replays any stored push jump, then asks
 * whether the user owns courses and sets hasBoughtCourse. createAdapter reads that flag to decide
 * whether a study tab leads the pager. The fragment count of 3 or 4 marks which layout is current,
 * so the view is told to change only when the answer differs from it.
 */
package com.eltavo.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.api.AdAndCourseApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.AdView;
import com.eltavo.mvp.view.BoughtStatusView;
import com.eltavo.mvp.view.ProfileFormView;
import com.eltavo.mvp.view.RankingView;
import com.eltavo.util.JumpManager;
import com.eltavo.mvp.bean.AdListData;
import com.eltavo.mvp.bean.AlreadyBought;
import com.eltavo.mvp.bean.JumpParam;
import com.eltavo.mvp.ui.adapter.FragmentListPagerAdapter2;
import com.eltavo.mvp.ui.fragment.MainFindFragment;
import com.eltavo.mvp.ui.fragment.MainLiCaiFragment;
import com.eltavo.mvp.ui.fragment.MainMineFragment;
import com.eltavo.mvp.ui.fragment.StudyFragment;
import com.eltavo.ohters.views.AdDialog;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter<T extends ProfileFormView> extends BasePresenter<ProfileFormView> implements RankingView {
    /**
     * Default shared preferences, holding the push flag and its JSON jump parameters.
     */
    private SharedPreferences prefs;
    private Context context;
    private AdAndCourseApi boughtLoader;
    private  FragmentListPagerAdapter2 fragmentListPagerAdapter2;
    /**
     * Read only by createAdapter, so a change takes effect only when the view builds a new
     * adapter.
     */
    private boolean hasBoughtCourse=false;
    private List<Fragment> fragmentList;

    public MainPresenter(Context context) {
        super();
        this.context=context;
        this.boughtLoader = new AdAndCourseApi(context, tag);
        this.prefs=PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void init() {

        if (viewRef!=null) {
            Intent intent = viewRef.get().getLaunchIntent();
            if (intent != null) {
                // The pageValues extra, which may be null, is passed straight to the view as the
                // hint.
                String pageValues = intent.getStringExtra("pageValues");
                if (viewRef != null) {
                    viewRef.get().showHint(pageValues);
                }
            }
        }

        // The flag is cleared only after a non-empty ad list has been shown, so an empty or failed
        // fetch leaves it set for the next init.
        if (App.isUpgradeEnabled) {
            boughtLoader.fetchModalAd(new AdView() {
                @Override
                public void showAds(AdListData data,boolean success) {
                    if (success) {
                        if (data.getList()!=null && data.getList().size()>0 && context!=null) {
                            new AdDialog(context,data.getList(),boughtLoader).show();
                            App.isUpgradeEnabled = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理推送跳转参数
     */
    private void setPush(){
        // The flag is reset before jumping, so a stored jump is replayed at most once. If the JSON
        // is missing, the flag stays set.
        if (prefs.getBoolean("isPush",false)){
            String jsonParam = prefs.getString("PUSH_PARAM_JSON", null);
            if (jsonParam!=null){
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("isPush",false);
                editor.apply();
                JumpParam jumpParam = new Gson().fromJson(jsonParam, JumpParam.class);
                JumpManager.getInstance().jumpTo(context,jumpParam);
            }

        }
    }

    /**
     * Builds a new fragment list on each call. With a bought course the list is study, find, licai
     * and mine (4 fragments); otherwise it is the last three (3).
     */
    public FragmentListPagerAdapter2 createAdapter(FragmentManager fragmentManager){
        fragmentList=new ArrayList<>();
        if (hasBoughtCourse)fragmentList.add(new StudyFragment());
        fragmentList.add(new MainFindFragment());
        fragmentList.add(new MainLiCaiFragment());
        fragmentList.add(new MainMineFragment());

        fragmentListPagerAdapter2 = new FragmentListPagerAdapter2(fragmentManager, 1, fragmentList);
        return fragmentListPagerAdapter2;
    }

    /**
     * Returns 0 before createAdapter has run, which matches neither 3 nor 4, so the first status
     * result always reaches the view.
     */
    public int getFragmentCount(){
        if (fragmentList==null) return 0;
        return fragmentList.size();
    }

    public void loadBoughtStatus() {
        setPush();
        boughtLoader.fetchPurchasedCourses(new BoughtStatusView() {
            @Override
            public void showBoughtStatus(boolean success,AlreadyBought boughtCourse) {
                // A non-empty course list with 4 fragments means the study tab already exists, so
                // nothing changes. Otherwise the flag is set, and the view shows and clears its
                // form.
                if (success && boughtCourse!=null && boughtCourse.getMyCourseList() != null && boughtCourse.getMyCourseList().size()>0) {
                    if (getFragmentCount()==4) return;
                    hasBoughtCourse=true;
                    if (viewRef!=null){
                        viewRef.get().setFormVisible(true);
                        viewRef.get().clearForm();
                    }
                } else {
                    // Likewise, 3 fragments already means no study tab, so a repeated negative or
                    // failed result is ignored.
                    if (getFragmentCount()==3) return;
                    hasBoughtCourse=false;
                    if (viewRef!=null){
                        viewRef.get().setFormVisible(false);
                        viewRef.get().clearForm();
                    }
                }
            }
        }, null);

    }
}
