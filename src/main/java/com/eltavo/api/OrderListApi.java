/*
 * Fetches one page of the user's orders through DataFetcher.fetchData and passes the raw response
 * text to FetchCallback.onFetched.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.DataFetcher;
import com.eltavo.mvp.view.FetchCallback;

import java.util.HashMap;

/**
 * 描述：获取我的订单数据
 */
public class OrderListApi implements DataFetcher{

    private String tag;
    private ResultListener.Callback listener;

    public OrderListApi(ResultListener.Callback callback,String tag){
        this.tag=tag;
        this.listener=callback;
    }

    @Override
    public void fetchData(Context mContext, String pageIndex, FetchCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        // state -1, page size 10, category 1424 and from androidapp are fixed. Only the page
        // number comes from the caller, and it is sent unchanged as pagecurrent.
        params.put("state", "-1");
        params.put("pagesize", "10");
        params.put("pagecurrent", pageIndex);
        params.put("categoryid","1424");
        params.put("from","androidapp");
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/order/myOrderList",
                "我的订单",
                params,
                true,
                (success, result) -> {
                    // The success flag is not checked, so error bodies reach onFetched too. A null
                    // callback drops the response.
                    if (null != callback){
                        callback.onFetched(result);
                    }
        }, listener);
    }
}
