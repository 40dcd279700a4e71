/*
 * Backs the home find screen. loadData asks the course API for the course list. While a view is
 * attached, it also asks for the top banner ads. Results go to a lazily created course adapter and
 * to the attached AdListView. Course results are dropped unless getCourseAdapter has already been
 * called, so the screen should fetch its adapters before it loads. The menu adapter turns item
 * clicks into either an in-app activity start (position 3) or a mini program launch built from the
 * session id and uid held by App.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.eltavo.App;
import com.eltavo.api.HomeCourseApi;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.AdListView;
import com.eltavo.mvp.view.FindCourseView;
import com.eltavo.mvp.view.ReminderView;
import com.eltavo.mvp.bean.AdListData;
import com.eltavo.mvp.bean.MainFindCourseData;
import com.eltavo.mvp.ui.activity.AboutAppActivity;
import com.eltavo.mvp.ui.adapter.FindCourseAdapter;
import com.eltavo.mvp.ui.adapter.FindMenuAdapter;
import com.eltavo.util.ToastUtil;

import org.json.JSONObject;

public class HomeFindPresenter<T extends AdListView> extends BasePresenter<AdListView> implements ReminderView {
    /**
     * Created once in the constructor with the base class's tag, so it is non-null for the
     * presenter's lifetime.
     */
    private HomeCourseApi courseLoader;
    private FindCourseAdapter courseAdapter;
    /**
     * Last course data received; it is stored only when the course adapter exists at callback
     * time.
     */
    private MainFindCourseData courseData;
    private FindMenuAdapter menuAdapter;
    private Context context;
    public HomeFindPresenter(Context context) {
        super();
        this.courseLoader = new HomeCourseApi(context, tag);
        this.context = context;
    }

    @Override
    public void init() {

    }

    public void loadData() {
        courseLoader.fetchCourseList(new FindCourseView() {
            @Override
            public void showFindCourses(MainFindCourseData data, boolean success) {
                // The callback may arrive before the screen has asked for an adapter; in that case
                // the data is neither stored nor shown.
                if(courseAdapter != null) {
                    courseData = data;
                    courseAdapter.setItems(courseData.getList());
                }
            }
        });

        //获取banner广告
        if (courseLoader != null && viewRef.get() != null) {
            // A JSON success is parsed into AdListData with Gson and shown. The onSuccess path
            // carries no ads, so the banner is hidden.
            courseLoader.fetchHomeAd("topBanner", new JsonCallback() {
                @Override
                public void onJsonSuccess(JSONObject jsonObject) {
                    AdListData data = new Gson().fromJson(jsonObject.toString(), AdListData.class);
                    AdListView view = viewRef != null ? viewRef.get() : null;
                    if (view != null) view.showAds(data);
                }

                @Override
                public void onSuccess(Object data) {
                    AdListView view = viewRef != null ? viewRef.get() : null;
                    if (view != null) view.hideAds();
                }
            });
        }

    }

    public FindCourseAdapter getCourseAdapter() {
        if(courseAdapter == null) {
            courseAdapter = new FindCourseAdapter(context);
        }
        return courseAdapter;
    }

    public FindMenuAdapter getMenuAdapter() {
        if(menuAdapter == null) {
            menuAdapter = new FindMenuAdapter(context);
            menuAdapter.setOnItemClickListener(new FindMenuAdapter.OnFindMenuClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 3 opens the about screen in-app; positions 0 to 2 map to mini
                    // program pages in launchMiniProgram.
                    if (position == 3) {
                        context.startActivity(new Intent(context, AboutAppActivity.class));
                        return;
                    }
                    launchMiniProgram(position);

                }
            });
        }
        return menuAdapter;
    }

    /**
     * Builds a launch request whose path is a page path followed by the session id and uid as
     * query parameters. For example, position 1 gives the book details path plus
     * ?sessionid=...&uid=.... Other positions leave the path unset.
     */
    private void launchMiniProgram(int pos) {
        // Without an SDK handle in App.wxApi, a toast is shown instead of launching.
        if (App.wxApi != null) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = MiniProgramPaths.miniProgramId; // 填小程序原始id

            switch (pos) {
                case 0:
                    req.path = MiniProgramPaths.registrationPagePath + "?sessionid=" + App.getSessionId() + "&uid=" + App.getUid();
                    break;
                case 1:
                    req.path = MiniProgramPaths.bookDetailsPagePath + "?sessionid=" + App.getSessionId() + "&uid=" + App.getUid();
                    break;
                case 2:
                    req.path = MiniProgramPaths.financialCalculatorPagePath + "?sessionid=" + App.getSessionId() + "&uid=" + App.getUid();
                    break;
            }
            // Targets the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            App.wxApi.sendReq(req);
        } else {
            ToastUtil.makeText(context, "初始化失败,微信唤起失败", Toast.LENGTH_SHORT).show();
        }
    }
}
