/*
 * Fetches coupon data for the signed-in user from two /coupon endpoints, each request carrying
 * sessionid and uid from App plus one caller-supplied value. Both methods forward the raw response
 * string to the per-call ResultCallback when it is non-null. Both also pass the Callback given at
 * construction as VolleyHttpUtil's last argument, so one object is shared by every request this
 * instance sends.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.mvp.view.ConfigApi;
import com.eltavo.mvp.view.ResultCallback;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.HashMap;

public class CouponApi implements ConfigApi {
    private String tag;

    /**
     * Passed as the final argument of both requests; inside the lambdas, the name listener
     * resolves to the method's ResultCallback parameter, which shadows this field.
     */
    private ResultListener.Callback listener;

    public CouponApi(ResultListener.Callback listener, String tag) {
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * 获取学海网优惠券
     */
    @Override
    public void fetchConfig(Context context, String isexpired, ResultCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", App.getSessionId());
        map.put("uid", App.getUid());
        map.put("isexpired", isexpired);
        VolleyHttpUtil.sendRequest(context, tag,App.baseUrl + "/coupon/getBKWCouponList", "获取学海网优惠券", map, true, (success, result) -> {
            if (listener != null) {
                listener.onMessage(result);
            }
        }, this.listener);
    }

    @Override
    public void saveConfig(Context context, String kind, ResultCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", App.getSessionId());
        map.put("uid", App.getUid());
        map.put("state", kind);
        map.put("type", String.valueOf(3));
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/coupon/myCoupon", "【推荐有礼】h5我的优惠券", map, true, (success, result) -> {
            if (listener != null) {
                listener.onMessage(result);
            }
        }, this.listener);

    }
}
