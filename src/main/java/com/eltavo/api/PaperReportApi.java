/*
 * Fetches record papers for the public-class and exam-point sections, and new exam-point papers,
 * parsing each reply as JSON and routing it by errcode. A code of 0 hands the whole object to
 * JsonCallback.onJsonSuccess. Any other code goes to onSuccess: the two record-paper methods pass
 * errmsg, and getNewPaper passes the numeric errcode. The caller builds the parameter map, and all
 * three pass null as the final callback argument.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.InviteMarker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperReportApi implements InviteMarker {

    /**
     * 【公开课】获取答题报告或历史试卷
     *
     * @param listener    监听
     */
    public void getPublicRecordPaper(Context mContext, String tag, HashMap<String, String> params, final JsonCallback listener) {
        // The tag comes from the caller here, unlike getNewPaper, which fixes it.
        VolleyHttpUtil.sendRequest(mContext, tag,
                App.baseUrl + "/zypublicclass/loadrecordpaper",
                "【公开课】获取答题报告或历史试卷", params, true, (success, response) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt yields 0 when errcode is missing, so a JSON reply without that
                        // field is routed to onJsonSuccess.
                        int errcode = jsonObject.optInt("errcode");
                        String errmsg = jsonObject.optString("errmsg");
                        if (errcode == 0) {
                            listener.onJsonSuccess(jsonObject);
                        } else {
                            listener.onSuccess(errmsg);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is printed, and its message is passed to
                        // onSuccess.
                        e.printStackTrace();
                        listener.onSuccess(e.getMessage());
                    }

                }, null);
    }

    /**
     * 【考点练习】获取答题报告或历史试卷
     */
    public void getExamPointRecordPaper(Context mContext, String tag, HashMap<String, String> params, final JsonCallback listener) {

        // Same parsing and routing as getPublicRecordPaper, against /study/loadrecordpaper.
        VolleyHttpUtil.sendRequest(mContext, tag,
                App.baseUrl + "/study/loadrecordpaper",
                "【考点练习】获取答题报告或历史试卷", params, true, (success, response) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errcode = jsonObject.optInt("errcode");
                        String errmsg = jsonObject.optString("errmsg");
                        if (errcode == 0) {
                            listener.onJsonSuccess(jsonObject);
                        } else {
                            listener.onSuccess(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSuccess(e.getMessage());
                    }

                }, null);
    }

    /**
     * 【考点练习】获取新试卷
     */
    public void getNewPaper(Context mContext, HashMap<String, String> params, final JsonCallback listener) {
        // The tag is always the class's simple name, so every call through this method shares one
        // tag.
        VolleyHttpUtil.sendRequest(mContext, PaperReportApi.class.getSimpleName(),
                App.baseUrl + "/study/loadnewpaper",
                "【考点练习】获取新试卷", params, true, (success, response) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errcode = jsonObject.optInt("errcode");
                        if (errcode == 0) {
                            listener.onJsonSuccess(jsonObject);
                        } else {
                            // Here the numeric code itself is passed, not errmsg as in the
                            // record-paper methods.
                            listener.onSuccess(errcode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, null);
    }
}
