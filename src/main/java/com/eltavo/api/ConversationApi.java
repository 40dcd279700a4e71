/*
 * Makes two conversation calls under /study: one changes a conversation's state for an order id,
 * and the other fetches its details. Both read the session id and uid from App.getAccount(context)
 * at call time and pass null as the last argument to sendRequest. Only modifyConversationState
 * parses the body; getConversation forwards it raw.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.CallbackView;
import com.eltavo.mvp.view.LiveView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationApi implements LiveView {
    private Context context;
    private String tag;
    public ConversationApi(Context mContext, String tag){
        this.context=mContext;
        this.tag=tag;
    }

    /**
     * 确认完成或关闭
     *
     * @param orderid 订单号
     * @param state   状态
     */
    public void modifyConversationState(String orderid, String state,CallbackView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("orderid", orderid);
        params.put("state", state);
        VolleyHttpUtil.sendRequest(context,
                tag,
                App.baseUrl + "/study/modifyConversationState",
                "【新官网学习中心】确认完成或关闭",
                params,
                true,
                new ResultListener() {
                    @Override
                    public void onResult(boolean isSuccess, String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // isSuccess passes through unchanged, paired with the errmsg field.
                            // optString gives an empty string when errmsg is absent, so {} with
                            // isSuccess true yields (true, "").
                            callback.onCallback(isSuccess,jsonObject.optString("errmsg"));
                        } catch (JSONException e) {
                            // A body that is not JSON is reported as a failure with a fixed
                            // user-facing message, whatever isSuccess was.
                            callback.onCallback(false,"暂时与母星失去联络了，请稍候尝试。");
                            e.printStackTrace();
                        }

                    }
                }, null);
    }



    /**
     * 获取提问详情
     *
     * @param orderid
     */
    public void getConversation(String orderid, CallbackView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("orderid", orderid);
        // from is fixed to androidapp here; modifyConversationState sends no such field.
        params.put("from", "androidapp");
        VolleyHttpUtil.sendRequest(context,
                tag,
                App.baseUrl + "/study/getConversation",
                "【新官网学习中心】提问详情",
                params,
                true,
                new ResultListener() {
                    @Override
                    public void onResult(boolean isSuccess, String result) {
                        // The raw body and the flag go straight through, and a null callback drops
                        // the response.
                        if (callback != null) {
                            callback.onCallback(isSuccess, result);
                        }
                    }
                }, null);
    }

}
