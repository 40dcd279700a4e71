/*
 * Requests the course-commodity list and home ads for category 1424 through VolleyHttpUtil, using
 * the Context and tag given at construction. Course lists are parsed with Gson into
 * MainFindCourseData for a FindCourseView. Ad replies go to a JsonCallback as a raw JSONObject. A
 * failed request reaches neither receiver.
 */
package com.eltavo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.bean.MainFindCourseData;
import com.eltavo.mvp.view.ExamView;
import com.eltavo.mvp.view.FindCourseView;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeCourseApi implements ExamView {

    private String  tag;
    private Context context;

    public HomeCourseApi(Context context,String tag){
       this.context=context;
       this.tag=tag;
    }

    public void fetchCourseList(FindCourseView courseView){
        HashMap<String,String>params=new HashMap<>();
        params.put("categoryid","1424");
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/commodity/commoditylist", "【选课】获取课程商品列表",
                params, true, false, (success,response)->{
            // A failure or a null view produces no call, so showFindCourses only ever sees success
            // as true.
            if (success&&courseView!=null){
                MainFindCourseData classData=new Gson().fromJson(response,MainFindCourseData.class);
                courseView.showFindCourses(classData,success);
            }
        },null);
    }

    /**
     * The caller picks the ad type. The session comes from App.getSessionId rather than from the
     * account.
     */
    public void fetchHomeAd(String type,JsonCallback callback){
        HashMap<String,String>params=new HashMap<>();
        params.put("type",type);
        params.put("sessionid",App.getSessionId());
        params.put("categoryid","1424");
        params.put("from", App.clientSource);
        params.put("version","1");
        VolleyHttpUtil.sendRequestWithLoading(context, tag, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表",
                params, true, false, (success,response)->{
            if (success&&callback!=null){
                // onJsonSuccess runs inside the try, so its own exceptions are also caught and
                // only printed, the same as a body that is not JSON.
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    callback.onJsonSuccess(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },null);
    }
}
