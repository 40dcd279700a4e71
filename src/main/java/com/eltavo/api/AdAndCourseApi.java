/*
 * Sends ad, ad-event and purchased-course requests under App.baseUrl through
 * VolleyHttpUtil.sendRequestWithLoading, using the Context and tag fixed at construction.
 * Successful replies are parsed with Gson into AdListData or AlreadyBought and handed to the
 * caller's view. Failures reach the view with null data. Every method reads uid from
 * App.getAccount(context) when it builds its parameters, so an account must be available before
 * any call.
 */
package com.eltavo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.AdView;
import com.eltavo.mvp.view.BoughtStatusView;
import com.eltavo.mvp.view.ClassroomView;
import com.eltavo.mvp.bean.AdListData;
import com.eltavo.mvp.bean.AlreadyBought;

import java.util.HashMap;

public class AdAndCourseApi implements ClassroomView{

    private Context context;
    private String tag;

    public AdAndCourseApi(Context context, String tag) {
        this.context = context;
        this.tag=tag;
    }

    /**
     * Requests the "modalBanner" ad type for pageType 1 in category 1424. On success, adView gets
     * the parsed list and true; otherwise it gets null and false.
     */
    public void fetchModalAd(AdView adView) {
        HashMap<String,String>params=new HashMap<>();
        params.put("type","modalBanner");
        params.put("pageType","1");
        params.put("categoryid","1424");
        params.put("uid", App.getAccount(context).getUid());
        params.put("version","1");
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/userInfo/getAdList","【首页】获取广告列表",params,true,false,new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                if (success){
                    AdListData adListData=new Gson().fromJson(response,AdListData.class);
                    adView.showAds(adListData,true);
                }else {
                    adView.showAds(null,false);
                }
            }
        },null);
    }

    /**
     * Reports an ad event as a tracking record. The listener body is empty, so the reply, whether
     * success or failure, is ignored.
     */
    public void addAdRecord(String id, String events, String pageType){
        final HashMap<String,String>params=new HashMap<>();
        //埋点
        params.put("uid",App.getAccount(context).getUid());
        params.put("id",id);
        params.put("event",events);
        params.put("pageType",pageType);
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/userInfo/addAdRecord", "添加广告记录",
                params, false, false,new ResultListener() {
                    @Override
                    public void onResult(boolean success, String response) {

                    }
                },null);
    }

    /**
     * pageindex 1 with pagesize 99999 asks for the whole purchased list in one page. The callback
     * is passed on to VolleyHttpUtil, and view may be null.
     */
    public void fetchPurchasedCourses(BoughtStatusView view,ResultListener.Callback callback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("categoryId","1424");
        params.put("pageindex", "1");
        params.put("pagesize", "99999");
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/myStudyCenter/findMyCourseLists",
                "【我的课程】新官网获取我的课程列表", params, false, false, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String jsonString) {
                        // With a null view nothing is parsed or reported, on either outcome.
                        if (success) {
                            if (view != null) {
                                AlreadyBought alreadyBought = new Gson().fromJson(jsonString, AlreadyBought.class);
                                view.showBoughtStatus(success, alreadyBought);
                            }
                        } else {
                            if (view != null) {
                                view.showBoughtStatus(success, null);
                            }
                        }
                    }
                }, callback);
    }

}
