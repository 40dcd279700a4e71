/*
 * Fetches either the registration agreement or the privacy agreement text, as chosen by isReg, and
 * hands its content field to ErrorHandlerView.onError.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.CollectionView;
import com.eltavo.mvp.view.ErrorHandlerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationAgreementApi implements CollectionView{
    private Context context;
    private String tag;
    public RegistrationAgreementApi(Context mContext,String tag){
        this.context=mContext;
        this.tag=tag;
    }

    public void getRegistrationAgreement(boolean isReg, ErrorHandlerView errorHandler){
        HashMap<String, String> params = new HashMap<>();
        // type is fixed at 6 for both endpoints, and no user identity is sent.
        params.put("type", "6");
        // isReg picks both the URL and the log label: true calls getYTKRegistrationAgreement, and
        // false calls getYTKPrivacyAgreement.
        VolleyHttpUtil.sendRequest(context,
                tag,
                App.baseUrl + (isReg ? "/userInfo/getYTKRegistrationAgreement" : "/userInfo/getYTKPrivacyAgreement"),
                isReg ? "【登录_注册】" : "【登录_注册】获取新隐私协议_亿题库",
                params,
                true,
                new ResultListener() {
                    @Override
                    public void onResult(boolean isSuccess, String result) {
                        // isSuccess is ignored. A JSON body without content gives an empty string
                        // from optString, which matches the parse-failure case below, so the
                        // caller cannot tell the two apart.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String content = jsonObject.optString("content");
                            errorHandler.onError(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorHandler.onError("");
                        }

                    }
                }, null);
    }
}
