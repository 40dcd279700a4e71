/*
 * Wraps three agreement endpoints under App.baseUrl: signing an agreement, fetching agreements and
 * fetching signed ones. Each method forwards the caller's params unchanged to
 * VolleyHttpUtil.sendRequest and handles the response the same way. The body is parsed as JSON. An
 * errcode of 0 delivers the whole object through onJsonSuccess, and any other errcode delivers
 * errmsg through onSuccess. The listener held from the constructor is passed as the last argument
 * of every request.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.TipDialogView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementApi implements TipDialogView{
    private final String tag;
    /**
     * Passed as the final argument of every request in this class; no method here calls it
     * directly.
     */
    private final ResultListener.Callback listener;

    public AgreementApi(String tag, ResultListener.Callback callback){
        this.tag=tag;
        this.listener=callback;
    }


    ///签订协议
    public void signAgreement(Context mContext,HashMap<String,String> params,final JsonCallback callback){
        VolleyHttpUtil.sendRequest(mContext,
                "TAG",
                App.baseUrl + "/setting/signAgreement",
                "【我的协议】签订协议",
                params,
                true,
                (success, result) -> {
                    // The success flag is not read, so the outcome rests only on errcode. optInt
                    // returns 0 when errcode is missing, so a body such as {} goes to
                    // onJsonSuccess.
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.optInt("errcode") == 0) {
                            callback.onJsonSuccess(object);
                        } else {
                            // Errors arrive through onSuccess rather than a separate error method,
                            // so a caller can only tell an errmsg from a result by which method is
                            // called.
                            callback.onSuccess(object.optString("errmsg"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // A body that is not JSON ends here, and the exception message goes to
                        // onSuccess in the same way as a server errmsg.
                        callback.onSuccess(e1.getMessage());
                    }

                }, listener);
    }

    //获取协议
    public void getAgreement(Context mContext,HashMap<String,String> params,final JsonCallback callback){
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/setting/findAgreement",
                "【我的协议】获取协议",
                params,
                true,
                (success, result) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optInt("errcode") == 0) {//成功
                            callback.onJsonSuccess(jsonObject);
                        } else {
                            callback.onSuccess(jsonObject.optString("errmsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onSuccess(e.getMessage());
                    }
                }, listener);
    }


    //获取已签协议
    public void getSignedAgreement(Context mContext,HashMap<String,String> params,final JsonCallback callback){
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/setting/findSignedAgreement",
                "【我的协议】获取已签协议",
                params,
                true,
                (success, result) -> {

                    // Parse failure here is logged and its message passed to onSuccess.
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.optInt("errcode") == 0) {
                            callback.onJsonSuccess(object);
                        } else {
                            callback.onSuccess(object.optString("errmsg"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        callback.onSuccess(e1.getMessage());
                    }

                }, listener);
    }

}
