/*
 * Makes two requests for course video listings: one for a course's video and past live modules,
 * and one for the catalog list. Both use sendRequestWithLoading, with showLoading passed through
 * from the caller. Each decides on the success flag, not on any field of the body. On success the
 * parsed object goes to onJsonSuccess, and on failure its errmsg goes to onSuccess.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.EmptyStateView;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoCatalogApi implements EmptyStateView {
    private String tag;

    public VideoCatalogApi(String tag) {
        this.tag = tag;
    }

    public void getVideoAndLiveModules(Context mContext,
                                       HashMap<String, String> params,
                                       boolean showLoading,
                                       final JsonCallback callback) {
        VolleyHttpUtil.sendRequestWithLoading(mContext,
                tag,
                App.baseUrl + "/video/getvideoAndTermLiveModulelistbycid",
                "【班级】获取某个课程的视频和往期直播模块",
                params,
                false,
                showLoading,
                (success, result) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String errmsg = jsonObject.optString("errmsg");
                        if (success) {
                            callback.onJsonSuccess(jsonObject);
                        } else {
                            // errmsg may be empty here, since optString returns an empty string
                            // when the field is absent.
                            callback.onSuccess(errmsg);
                        }
                    } catch (Exception e) {
                        // Any exception, including a body that is not JSON, is only printed, so
                        // the callback gets no call at all for that request.
                        e.printStackTrace();
                    }

                }, null);
    }


    /**
     * 获取卓优视频目录列表
     *
     * @param mContext
     * @param params
     * @param callback
     */
    public void getVideoCatalog(Context mContext, HashMap<String, String> params, boolean showLoading, final JsonCallback callback) {
        // Handles responses the same way as getVideoAndLiveModules, and only the endpoint and log
        // label differ. A change to one handler does not carry over to the other.
        VolleyHttpUtil.sendRequestWithLoading(mContext,
                tag,
                App.baseUrl + "/zy/getCatalogList",
                "【卓优】新版获取卓优视频目录列表",
                params,
                false,
                showLoading,
                (success, result) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String errmsg = jsonObject.optString("errmsg");
                        if (success) {
                            callback.onJsonSuccess(jsonObject);
                        } else {
                            callback.onSuccess(errmsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, null);
    }

}
