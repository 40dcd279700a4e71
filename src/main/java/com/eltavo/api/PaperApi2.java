/*
 * Sends paper requests for two sections: public-class endpoints under /zypublicclass and my-course
 * endpoints under /zyMyCourse. For each section it can hand in a paper, save one answer or fetch
 * the last studied paper. Every method builds a fresh map with uid and session id read from App
 * and sends it with sendRequest and the flag false. Each then passes the raw response text to
 * SelectionCallback.onSelected without checking success. The method names come from the
 * OrderSubmitService contract, so only each URL shows which endpoint a method reaches.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.OrderSubmitService;
import com.eltavo.mvp.view.SelectionCallback;

import java.util.HashMap;

/**
 * 描述：【公开课】及【卓优_我的课程】试卷相关接口
 */
public class PaperApi2 implements OrderSubmitService{

    /**
     * Passed as the last argument of every request; this class never calls it itself.
     */
    private ResultListener.Callback listener;
    private String tag;
    public PaperApi2(ResultListener.Callback callback,String tag){
        this.listener=callback;
        this.tag=tag;
    }

    /**
     * 【公开课】提交试卷
     * @param mContext
     * @param state
     * @param paperId
     * @param lastQid
     * @param wasteTime
     * @param callback
     */
    @Override
    public void cancelOrderSimple(Context mContext, String state, String paperId, String lastQid, String wasteTime, SelectionCallback callback) {
        // Hands in a public-class paper. The camelCase arguments are sent under lowercase keys,
        // for example lastQid as lastqid and wasteTime as wastetime. submitOrderSimple builds the
        // same six keys for the my-course endpoint, so a key change in one method does not reach
        // the other.
        HashMap<String,String> map2=new HashMap<String,String>();
        map2.put("uid", App.getUid());
        map2.put("sessionid",App.getSessionId());
        map2.put("paperid", paperId);
        map2.put("wastetime", wasteTime);
        map2.put("state", state);
        map2.put("lastqid", lastQid);
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/zypublicclass/handinpaper",
                "[公开课]提交试卷",
                map2,
                false,
                (isSuccess, result) -> {
                    // A null callback drops the response. Otherwise the raw body is passed on even
                    // when the request failed.
                    if (null != callback) {
                        callback.onSelected(result);
                    }

            }, listener);


    }


    /**
     * 【卓优_我的课程】保存答案
     * @param mContext
     * @param paperid
     * @param qid
     * @param wastetime
     * @param letter
     * @param userAnswer
     * @param isRight
     * @param totalWasteTime
     * @param callback
     */
    @Override
    public void cancelOrderWithItems(Context mContext, String paperid, String qid, String wastetime, String letter, String userAnswer, String isRight, String totalWasteTime, SelectionCallback callback) {
        // Saves one answer for the my-course section. Its nine keys match those of
        // submitOrderWithItems, which posts to the public-class endpoint instead.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("paperid", paperid);
        params.put("qid", qid);
        params.put("wastetime", wastetime);
        // userAnswer is sent as useranswer and isRight as isright. All values go through as the
        // strings the caller gave, with no check or conversion here.
        params.put("useranswer", userAnswer);
        params.put("isright", isRight);
        params.put("totalwastetime", totalWasteTime);
        params.put("letter", letter);

        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/zyMyCourse/saveanswerinfo",
                "卓优_我的课程_保存答案",
                params,
                false,
                (isSuccess, result) -> {
                    // As in every method here, the success flag is ignored, so the callback must
                    // inspect the body to tell a saved answer from a failure.
                    if (null != callback) {
                        callback.onSelected(result);
                    }
                }, listener);



    }


    /**
     * 【公开课】保存答案
     * @param mContext
     * @param paperid
     * @param qid
     * @param wastetime
     * @param letter
     * @param userAnswer
     * @param isRight
     * @param totalWasteTime
     * @param callback
     */
    @Override
    public void submitOrderWithItems(Context mContext, String paperid, String qid, String wastetime, String letter, String userAnswer, String isRight, String totalWasteTime, SelectionCallback callback) {
        // Public-class counterpart of cancelOrderWithItems with the same keys; only the URL and
        // the log label differ.
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("uid", App.getUid());
        params.put("sessionid",App.getSessionId());
        params.put("paperid", paperid);
        params.put("qid", qid);
        params.put("wastetime", wastetime);
        params.put("useranswer", userAnswer);
        params.put("isright", isRight);
        params.put("totalwastetime", totalWasteTime);
        params.put("letter", letter);
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/zypublicclass/saveanswerinfo",
                "【公开课】保存答案",
                params,
                false,
                (isSuccess, result) -> {
                    if (null != callback) {
                        callback.onSelected(result);
                    }
            }, listener);

    }



    /**
     * 公开课获取最后学习试卷接口
     * @param mContext
     * @param categorId
     * @param callback
     */
    public void getLastPaper(Context mContext, String categorId, SelectionCallback callback){
        // The category id argument is sent under the key uuid, while getLastPaperByConfigureId
        // sends its uuid argument under configureId.
        HashMap<String,String> map2=new HashMap<String,String>();
        map2.put("uid", App.getUid());
        map2.put("sessionid", App.getSessionId());
        map2.put("uuid", categorId);
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/zypublicclass/getLastPaper",
                "【公开课】卓优获取上次学习试卷",
                map2,
                false,
                (isSuccess, result) -> {
                    if (null != callback) {
                        callback.onSelected(result);
                    }
            }, listener);
    }


    /**
     * 【卓优_我的课程】获取上次学习试卷
     * @param uuid
     * @param callback
     */
    public void getLastPaperByConfigureId(Context mContext, String uuid, SelectionCallback callback){
        // This method and getLastPaper are not interface overrides, so callers need a PaperApi2
        // reference, not an OrderSubmitService, to reach either of them.
        HashMap<String,String> map2=new HashMap<String,String>();
        map2.put("uid", App.getUid());
        map2.put("sessionid", App.getSessionId());
        map2.put("configureId", uuid);
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/zyMyCourse/getLastPaper",
                "卓优_我的课程_获取上次学习试卷",
                map2,
                false,
                (isSuccess, result) -> {
                    if (null != callback) {
                        callback.onSelected(result);
                    }

          }, listener);
    }


    /**
     * 【卓优_我的课程】提交试卷
     * @param mContext
     * @param state
     * @param paperId
     * @param lastQid
     * @param wasteTime
     * @param callback
     */
    @Override
    public void submitOrderSimple(Context mContext, String state, String paperId, String lastQid, String wasteTime, SelectionCallback callback) {
        // Same six keys as cancelOrderSimple, posted to the my-course hand-in endpoint.
        HashMap<String,String> map2=new HashMap<String,String>();
        map2.put("uid", App.getUid());
        map2.put("sessionid",App.getSessionId());
        map2.put("paperid", paperId);
        map2.put("wastetime", wasteTime);
        map2.put("state", state);
        map2.put("lastqid", lastQid);
        VolleyHttpUtil.sendRequest(mContext,
                tag,
                App.baseUrl + "/zyMyCourse/handinpaper",
                "卓优_我的课程_提交试卷",
                map2,
                false,
                (isSuccess, result) -> {
                    if (null != callback) {
                        callback.onSelected(result);
                    }
        }, listener);
    }
}
