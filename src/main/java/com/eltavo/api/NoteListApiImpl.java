/*
 * Posts caller-built parameters to the note-list endpoint. The reply goes to a JsonCallback as the
 * parsed JSONObject on success, or otherwise as a message string.
 */
package com.eltavo.api;

import android.content.Context;

import com.eltavo.App;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.view.ZoneMarker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteListApiImpl implements ZoneMarker {

    public void fetchNoteList(Context context, String tag, HashMap<String,String>params, JsonCallback callback) {
        VolleyHttpUtil.sendRequest(context, tag, App.baseUrl + "/zy/getNoteList", "【示例】获取笔记列表", params, false, (success,response)->{
                try {
                    // A body that is not JSON goes to onSuccess with the parse message.
                    JSONObject jsonObject = new JSONObject(response);
                    String errMsg = jsonObject.optString("errmsg");
                    if (success) {
                        callback.onJsonSuccess(jsonObject);
                    } else {
                       // Failure goes through onSuccess with errmsg. optString gives "" when that
                       // key is absent.
                       callback.onSuccess(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSuccess(e.getMessage());
                }
        },null);
    }
}
