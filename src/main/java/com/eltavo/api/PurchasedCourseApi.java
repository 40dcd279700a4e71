/*
 * Loads the current user's purchased courses and delivers them, parsed as AlreadyBought, to a
 * BoughtDetailView. It asks for a single page of up to 10000 courses in category 1424. It passes
 * null as the last argument to sendRequest.
 */
package com.eltavo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.bean.AlreadyBought;
import com.eltavo.mvp.view.BoughtDetailView;

import java.util.HashMap;

/**
 * 描述：【新官网接口】【我的课程】我购买的课程
 */
public class PurchasedCourseApi {
    private String tag;
    public PurchasedCourseApi(String tag){
        this.tag=tag;
    }

    public void getPurchasedCourses(Context mContext, BoughtDetailView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("pagesize", "10000");
        params.put("pageindex", "1");
        params.put("categoryId", "1424");
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/myStudyCenter/findMyCourseLists",
                "【我的课程】新官网获取我的课程列表",
                params,
                true,
                new ResultListener() {
                    @Override
                    public void onResult(boolean isSuccess, String resultJson) {
                        // isSuccess is not read, and the body is parsed either way. Gson returns
                        // null for an empty body, so showBoughtDetail can receive null.
                        if (callback != null) {
                            Gson gson = new Gson();
                            AlreadyBought alreadyBought = gson.fromJson(resultJson, AlreadyBought.class);
                            callback.showBoughtDetail(alreadyBought);
                        }
                    }
                }, null);
    }
}
