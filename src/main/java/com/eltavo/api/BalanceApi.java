/*
 * Requests the current user's balance from /userInfo/myBalance through the CouponApi method
 * fetchCoupons. The uid and session id are the only parameters, and the raw response text goes to
 * onMessage without any parsing.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.CouponApi;
import com.eltavo.mvp.view.CourseDataCallback;

import java.util.HashMap;

/**
 * 描述：获取用户余额
 */
public class BalanceApi implements CouponApi{
    private ResultListener.Callback listener;
    private String tag;

    public BalanceApi(ResultListener.Callback callback,String tag){
        this.listener=callback;
        this.tag=tag;
    }

    @Override
    public void fetchCoupons(Context mContext, CourseDataCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/userInfo/myBalance",
                "【支付】获取用户余额",
                params,
                true,
                (success, result) -> {
                    // The success flag is ignored, so a failed request's body reaches onMessage
                    // just as a good one does. A null callback drops the response.
                    if (callback!=null){
                        callback.onMessage(result);
                    }
            }, listener);
    }


}
