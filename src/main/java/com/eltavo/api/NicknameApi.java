/*
 * Sends a new nickname with the stored account's credentials and reports through OperationCallback
 * whether the server accepted it.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.OperationCallback;
import com.eltavo.mvp.view.RatingMarker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameApi implements RatingMarker {
    private String tag;
    private Context context;

    public NicknameApi(String tag, Context context) {
        this.tag = tag;
        this.context = context;
    }

    public void updateNickName(String nickName, OperationCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("nickName", nickName);
        String url = App.baseUrl + "/userInfo/updateNickName";
        VolleyHttpUtil.sendRequest(context, tag, url, "【个人资料】修改昵称", params, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                String message = "";
                try {
                    JSONObject resp = new JSONObject(response);
                    // errmsg is passed through in both outcomes, so the success message also comes
                    // from the server, and it is empty if the field is missing.
                    message = resp.optString("errmsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A non-JSON body still reaches the callback: the outcome follows success
                    // while the message becomes a fixed parse-failure text.
                    message = "数据解析失败";
                }
                // The two branches differ only in the flag, so the callback gets exactly the
                // transport success value.
                if (success) {
                    if (callback != null) {
                        callback.onOperationResult(true, message);
                    }
                } else {
                    if (callback != null) {
                        callback.onOperationResult(false, message);
                    }
                }
            }
        }, null);
    }
}
