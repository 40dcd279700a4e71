/*
 * Fetches one article's details for a configureId and hands the parsed ArticleDetailsData to an
 * ArticleDetailView. The context and tag come from the constructor. The uid and session id are
 * read from App each time a call is made. The result listener is supplied per call rather than
 * stored.
 */
package com.eltavo.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.bean.ArticleDetailsData;
import com.eltavo.mvp.view.ArticleDetailView;
import com.eltavo.mvp.view.ExpandableView;

import java.util.HashMap;
import java.util.UUID;

public class ArticleDetailApi implements ExpandableView {

    private Context context;
    private String tag;
    public ArticleDetailApi(Context mContext, String tag){
        this.context=mContext;
        this.tag=tag;
    }


    public void getArticleDetail(String configureId,ArticleDetailView callback,ResultListener.Callback listener){
        HashMap<String, String> params = new HashMap<>();
        // Read when the call is made, not when the object is built.
        params.put("uid",App.getUid());
        params.put("sessionid",App.getSessionId());
        params.put("configureId",configureId);
        // A fresh random UUID is sent as pageid on every call, so two requests for the same
        // configureId do not carry the same pageid.
        params.put("pageid", UUID.randomUUID().toString());

        VolleyHttpUtil.sendRequest(context,
                tag,
                App.baseUrl + "/zyMyCourse/getArticleDetailByConfigureId",
                "卓优_我的课程_获取文章详情",
                params,
                true,
                new ResultListener() {
                    @Override
                    public void onResult(boolean isSuccess, String result) {
                        // With a null callback the response is dropped without being parsed.
                        if (callback!=null){
                            Gson gson=new Gson();
                            // Parsed whether or not isSuccess is true, and the flag is passed
                            // alongside. A body that is not valid JSON is reported as a failure
                            // with null data, and an empty body gives a null data object.
                            ArticleDetailsData articleDetailsData;
                            try {
                                articleDetailsData = gson.fromJson(result, ArticleDetailsData.class);
                            } catch (JsonSyntaxException e) {
                                callback.onArticleLoaded(false, null);
                                return;
                            }
                            callback.onArticleLoaded(isSuccess,articleDetailsData);
                        }

                    }
                }, listener);


    }

}
