/*
 * Wraps three study and video endpoints, each taking a caller-built parameter map, so uid,
 * sessionid and other fields must already be in it. loadRecordPaper and loadNewPaper branch on the
 * body's errcode rather than the success flag: 0 goes to onJsonSuccess with the parsed object and
 * any other value to onSuccess as an int. getVideoList passes the parsed object straight through.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.StatusView;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 试卷相关
 */
public class PaperApi implements StatusView {

    private final String tag;

    public PaperApi(String tag) {
        this.tag = tag;
    }

    /**
     * 获取答题报告或历史试卷
     */
    public void loadRecordPaper(Context context, HashMap<String, String> map, JsonCallback callback) {
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/study/loadrecordpaper", "【考点练习】获取答题报告或历史试卷", map, false, (success, result) -> {
            try {
                JSONObject object = new JSONObject(result);
                int errCode = object.optInt("errcode");
                String errMsg = object.optString("errmsg");
                // A body without errcode counts as success, since optInt returns 0 for a missing
                // key; for example {"list":[]} reaches onJsonSuccess.
                if (errCode == 0) {
                    callback.onJsonSuccess(object);
                } else {
                    callback.onSuccess(errCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, null);
    }

    /**
     * 获取动态视频列表
     */
    public void getVideoList(Context context, HashMap<String, String> map, JsonCallback callback) {
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/video/getvideolist", "【动态视频】获取视频列表", map, false, (success, result) -> {
            if (callback != null) {
                try {
                    callback.onJsonSuccess(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 获取新试卷考点
     */
    public void loadNewPaper(Context context, HashMap<String, String> map, JsonCallback callback) {
        // Uses the class's simple name, "PaperApi", instead of the tag field as the request tag.
        VolleyHttpUtil.sendRequest(context, PaperApi.class.getSimpleName(), App.baseUrl + "/study/loadnewpaper", "【考点练习】获取新试卷", map, false, (success, result) -> {
            try {
                JSONObject object = new JSONObject(result);
                int errCode = object.optInt("errcode");
                if (errCode == 0) {
                    callback.onJsonSuccess(object);
                } else {
                    callback.onSuccess(errCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, null);
    }
}
