/*
 * Loads the user's agreement list, ten per page, and keeps the parsed AgreementBean items in
 * agreementList. A successful response with items either replaces or extends the list, depending
 * on pageIndex, while an empty page clears it. A non-zero errcode or a JSON error goes to
 * onAgreementError, and a server message is also shown as a long toast.
 */
package com.eltavo.api;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.AgreementContract;
import com.eltavo.mvp.bean.AgreementBean;
import com.eltavo.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAgreementListApi implements AgreementContract {

    /**
     * The callback receives this same list object on every load, not a copy, so a later response
     * clears and refills what the caller holds.
     */
    private List<AgreementBean> agreementList=new ArrayList<>();
    private final ResultListener.Callback listener;

    /**
     * Starts at 1 and is not reassigned in this class, so each non-empty response takes the
     * first-page branch and clears the list before adding.
     */
    private int pageIndex=1;

    public MyAgreementListApi(String tag, ResultListener.Callback callback){
        this.listener=callback;
    }

    public void getMyAgreementList(String state, Context mContext, final AgreementCallback callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid",App.getUid());
        params.put("sessionid",App.getSessionId());
        params.put("pageCurrent",""+pageIndex);
        params.put("pageSize", "10");
        params.put("state", state);
        params.put("categoryId", "1424");
        params.put("market",App.marketChannel);

        VolleyHttpUtil.sendRequest(mContext,
                "TAG",
                App.baseUrl+"/setting/myAgreement",
                "【我的协议】获取我的协议列表",
                params,
                true,
                (success, result) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws when errcode is missing or not numeric, and the catch
                        // reports the parse message through onAgreementError.
                        int errcode = jsonObject.getInt("errcode");
                        String errmsg = jsonObject.optString("errmsg");
                        if (errcode == 0) {
                            // getJSONObject throws when val is missing or not an object, which
                            // also ends in onAgreementError. A missing data array inside val does
                            // not throw.
                            JSONObject valObject = jsonObject.getJSONObject("val");
                            JSONArray jsonArray = valObject.optJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                int length = jsonArray.length();
                                if (1 == pageIndex) {
                                    //第一页,清空之前所有数据
                                    agreementList.clear();
                                }
                                for (int i = 0; i < length; i++) {
                                    JSONObject item = jsonArray.optJSONObject(i);
                                    // Each element is turned back into JSON text and mapped by
                                    // Gson onto AgreementBean.
                                    Gson gson = new Gson();
                                    AgreementBean agreementBean = gson.fromJson(item.toString(), AgreementBean.class);
                                    agreementList.add(agreementBean);
                                }
                            } else {
                                // An empty or missing data array empties the list, so
                                // onAgreementLoaded then receives an empty list.
                                agreementList.clear();
                            }

                            callback.onAgreementLoaded(agreementList);
                        } else {
                            callback.onAgreementError(errmsg);
                            // Each full-width comma gets a line break after it for the toast, so
                            // "a，b" is shown as "a，" with "b" on the next line.
                            ToastUtil.makeText(mContext, errmsg.replace("，", "，\n"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onAgreementError(e.getMessage());
                    }
                }, listener);
    }
}
