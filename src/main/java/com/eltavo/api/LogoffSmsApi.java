/*
 * Sends the two SMS steps of account cancellation: asking the server to text a code to a phone,
 * then checking the code the user typed. Both steps attach the session id and uid from
 * App.getAccount(context). Both report through a LoadView. The send step also carries the
 * sendsms_token the caller supplies.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.BannerView;
import com.eltavo.mvp.view.LoadView;

import java.util.HashMap;

public class LogoffSmsApi implements BannerView{

    private Context context;
    private String tag;

    public LogoffSmsApi(Context context,String tag){
        this.context=context;
        this.tag=tag;
    }

    /**
     * The phone number is sent as "mobile" and the caller's token as "sendsms_token".
     */
    public void sendLogoffSms(String sendSmsToken,String phone,LoadView view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("sendsms_token", sendSmsToken);
        params.put("mobile", phone);
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/setting/logoffSendsms", "【设置】注销账号短信验证_第三步_发送短信验证码", params, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                // Only a successful reply reaches the view. On failure onLoadResult is not called,
                // so the view receives nothing from this request.
                if (success) {
                    view.onLoadResult(success,response);
                }
            }
        },null);
    }

    public void checkLogoffSms(String phone,String code,LoadView view) {
        final HashMap<String, String> linkMap = new HashMap<>();
        linkMap.put("sessionid", App.getAccount(context).getSessionid());
        linkMap.put("uid", App.getAccount(context).getUid());
        linkMap.put("mobile", phone);
        linkMap.put("yzm", code);
        // The device id from App.getDeviceId is sent as "uuid" along with the entered code
        // ("yzm").
        linkMap.put("uuid", App.getDeviceId(context));
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/setting/logoffChecksms", "【设置】注销账号短信验证_第四步_验证短信验证码", linkMap, true, new ResultListener() {
            @Override
            public void onResult(boolean success, String response) {
                // As with sending, a failed check produces no view call.
                if (success) {
                    view.onLoadResult(success,response);
                }
            }
        },null);
    }
}
