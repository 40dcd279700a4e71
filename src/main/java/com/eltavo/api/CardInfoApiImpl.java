package com.eltavo.api;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.view.ClassInfoContract;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.bean.ClassOpenedNum;
import com.eltavo.mvp.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists are fields, so every call refills the same two lists, and the callback receives
 * those same instances.
 */
public class CardInfoApiImpl implements ClassInfoContract {
    private ResultListener.Callback callback;
    private List<String> classArrayList=new ArrayList<>();
    private List<ClassOpenedNum> openedNumArrayList=new ArrayList<>();

    /**
     * tag is not kept; requests always use the literal "TAG".
     */
    public CardInfoApiImpl(String tag, ResultListener.Callback callback){
        this.callback=callback;
    }
    public void loadCardInfo(Context context, HashMap<String, String> params, ClassInfoCallback callback) {
        // The ClassInfoCallback argument gets the parsed result; the constructor's callback is
        // handed to VolleyHttpUtil.
        VolleyHttpUtil.sendRequest(context, "TAG", App.baseUrl + "/setting/getExamDay", "【我的协议】获取签协议个人信息", params, true, (success,response)->{
            try {
                // The body is parsed before success is checked, so a non-JSON body ends in the
                // catch below and is reported through onClassInfoError.
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.optString("errmsg");
                if (success) {
                    // getJSONObject and getJSONArray throw JSONException when a key is absent, so
                    // a success reply without userInfo, cardTypeList or list ends in onClassInfoError.
                    UserInfo userInfo = new Gson().fromJson(jsonObject.getJSONObject("userInfo").toString(),UserInfo.class);
                    classArrayList.clear();
                    openedNumArrayList.clear();
                    JSONArray cardTypeList = jsonObject.getJSONArray("cardTypeList");
                    for (int i=0;i<cardTypeList.length();i++){
                        // Each entry must be a JSON string; any other type throws
                        // ClassCastException, which the JSONException catch does not handle.
                        String cardType= (String) cardTypeList.get(i);
                        classArrayList.add(cardType);
                    }
                    JSONArray   classOpenNumList = jsonObject.getJSONArray("list");
                    for (int i = 0; i < classOpenNumList.length(); i++) {
                        JSONObject obj = (JSONObject) classOpenNumList.get(i);
                        ClassOpenedNum classOpenedNum = new Gson().fromJson(obj.toString(), ClassOpenedNum.class);
                        openedNumArrayList.add(classOpenedNum);
                    }
                    callback.onClassInfoLoaded(classArrayList,openedNumArrayList,userInfo);
                }else {
                    // The callback is told before the toast is shown.
                    callback.onClassInfoError(msg);
                    // Breaks the line after each full-width comma, e.g. "a，b" becomes "a，" and "b"
                    // on two lines.
                    ToastUtil.makeText(context, msg.replace("，", "，\n"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onClassInfoError(e.getMessage());
            }
        },this.callback);
    }
}
