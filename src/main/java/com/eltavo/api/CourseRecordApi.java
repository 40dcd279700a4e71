/*
 * Sends record-paper requests for one paper id to two server paths, one under /zypublicclass and
 * one under /zyMyCourse, through VolleyHttpUtil. Both methods build the same uid, sessionid and
 * paperid map from App. Each call passes the tag and Callback held from the constructor. The raw
 * reply string goes to the listener when one is given.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.LiCaiApi;
import com.eltavo.mvp.view.ListMessageView;

import java.util.HashMap;

/**
 * 获取答题报告或历史试卷
 */
public class CourseRecordApi implements LiCaiApi {

    /**
     * Passed unchanged as the last argument of every request this object sends.
     */
    private ResultListener.Callback callback;

    private String tag;

    public CourseRecordApi(ResultListener.Callback callback, String tag){
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * 获取答题报告或历史试卷
     */
    @Override
    public void fetchLiCai(Context context, String paperId, ListMessageView listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("paperid", paperId);
        // The reply reaches onMessage whether success is true or false, so the listener has to
        // tell an error from data by the reply text alone.
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/zypublicclass/loadrecordpaper",
                "【公开课】获取答题报告或历史试卷", params, true, (success, result) -> {
                    if (listener != null) {
                        listener.onMessage(result);
                    }
                }, callback);
    }

    /**
     * 获取答题报告或历史试卷-我的课程
     */
    @Override
    public void saveLiCai(Context context, String paperId, ListMessageView listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("paperid", paperId);
        // Same parameters as fetchLiCai, sent to the my-course path instead of the public-class
        // one.
        VolleyHttpUtil.sendRequest(context, tag,
                App.baseUrl + "/zyMyCourse/loadrecordpaper",
                "云帆_我的课程_获取答题报告或历史试卷", params, true, (success, result) -> {
                    if (listener != null) {
                        listener.onMessage(result);
                    }
                }, callback);
    }
}
