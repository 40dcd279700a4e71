/*
 * Fetches one page of ten questions in category 1424 for the account from App.getAccount(context).
 * The raw result goes to VerifyCodeView.onVerifyResult along with the success flag.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.RefundView;
import com.eltavo.mvp.view.VerifyCodeView;

import java.util.HashMap;

public class QuestionListApi implements RefundView {
    private Context context;
    private String tag;
    private ResultListener.Callback listener;
    public QuestionListApi(Context mContext,String tag,ResultListener.Callback callback){
        this.context=mContext;
        this.tag=tag;
        this.listener=callback;
    }

    /**
     * @param pageIndex 页码
     * @param status    状态(-1:所有)
     */
    public void getQuestionList(String pageIndex, String status,VerifyCodeView callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", App.getAccount(context).getSessionid());
        params.put("uid", App.getAccount(context).getUid());
        params.put("categoryid", "1424");
        params.put("pagesize", "10");
        params.put("pageindex", pageIndex);

        // status is parsed before anything is sent, so a non-numeric or null status throws
        // NumberFormatException and no request goes out. "-1" omits state, while for example "2"
        // is sent as state=2.
        if (Integer.parseInt(status) != -1) {
            params.put("state", status);
        }
        VolleyHttpUtil.sendRequest(context,
                tag,
                App.baseUrl + "/study/getQuestionList",
                "【新官网学习中心】获取提问列表",
                params,
                true,
                new ResultListener() {
                    @Override
                    public void onResult(boolean success, String result) {
                        // A null callback drops the response.
                        if (callback != null) {
                            callback.onVerifyResult(success, result);
                        }
                    }
                }, listener);
    }
}
