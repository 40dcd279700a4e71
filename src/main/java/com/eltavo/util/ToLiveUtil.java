/*
 * Turns a live-session id and a state label into the matching screen. The constructor sends a
 * detail request at once, and everything else happens in that request's callback: it parses the
 * reply with Gson, writes the room values to the default shared preferences, then branches on the
 * label to start LiveProgressbarActivity in live or replay mode or to show a toast. A failed
 * request, a reply that parses to null or one without data ends the flow with nothing stored and
 * nothing opened.
 */
package com.eltavo.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baijiayun.livecore.LiveSDK;
import com.eltavo.App;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.log.Logger;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.bean.LiveDetailsBean;
import com.eltavo.mvp.live.activity.LiveProgressbarActivity;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Opens a live class from a push or ad jump (JumpManager, page "ToLiveUtil"). Like a tap on the
 * live list, it loads the session detail, stores the room values the chat and shop panels read,
 * and by the state label opens the live room or its replay, or says why it cannot.
 */
public class ToLiveUtil {
    private final Context context;

    /**
     * Constructing the object is what starts the request, and no result is kept on it, so a caller
     * need not hold on to the instance.
     */
    public ToLiveUtil(Context context, String liveId, String state) {
        this.context = context;
        openLive(liveId, state);
    }

    private void openLive(final String liveId, final String state) {
        Account account = App.getAccount(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        // The ids come from App on every call, while avatar and nickname come from the stored
        // account and go out empty when there is none.
        params.put("avatar", account == null ? "" : account.getIcon());
        params.put("name", account == null ? "" : account.getNickname());
        params.put("liveId", liveId);
        params.put("definition", "hd");
        VolleyHttpUtil.sendRequest(context, ToLiveUtil.class.getSimpleName(), App.baseUrl + "/zypublicclass/getlivedetail",
                "【公开课】获取直播课程详情", params, true, (success, result) -> {
                    if (!success) return;
                    LiveDetailsBean bean = new Gson().fromJson(result, LiveDetailsBean.class);
                    if (bean == null || bean.getData() == null) return;
                    LiveDetailsBean.LiveDetails data = bean.getData();
                    LiveDetailsBean.LiveDetails.Parameters parameters = data.getParameters();
                    // This static live SDK field is set before either room screen can start, so
                    // both the live and the replay branch below run with the same prefix.
                    LiveSDK.customEnvironmentPrefix = "tenant.example";

                    // The preferences are written for every state label, including the ones that
                    // only show a toast. apply() updates the in-memory values at once, so the
                    // activity started just below already reads the new room.
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    edit.putString("liveid", liveId);
                    edit.putString("uuid", data.getUuid());
                    edit.putString("talk_roomid", data.getTalkroomid());
                    edit.putString("title", data.getTitle());
                    edit.putString("channelnumber", data.getChannelnumber());
                    edit.putString("bjy_uid", parameters.getBjy_uid());
                    edit.putInt("goodsSize", data.getLiveGoods() == null ? 0 : data.getLiveGoods().size());
                    edit.apply();

                    // Labels are matched by exact text. A session in progress passes the sign, the
                    // live user id, cover, user name and avatar, plus the flag LIVE.
                    if ("直播中".equals(state)) {
                        start(new Intent(context, LiveProgressbarActivity.class)
                                .putExtra("roomid", parameters.getRoomid())
                                .putExtra("sign", parameters.getSign())
                                .putExtra("bjy_uid", parameters.getBjy_uid())
                                .putExtra("cover", data.getCover())
                                .putExtra("username", parameters.getUsername())
                                .putExtra("avatar", parameters.getAvatar())
                                .putExtra("channelnumber", data.getChannelnumber())
                                .putExtra("zy_courseid", data.getZy_courseid())
                                .putExtra("title", data.getTitle())
                                .putExtra("type", data.getType())
                                .putExtra("flag", "LIVE"));
                    } else if ("看回放".equals(state)) {
                        // A replay passes the token instead of the sign and user fields, and the
                        // flag BACK_PLAY tells the shared activity which mode to use.
                        start(new Intent(context, LiveProgressbarActivity.class)
                                .putExtra("token", parameters.getToken())
                                .putExtra("roomid", parameters.getRoomid())
                                .putExtra("title", data.getTitle())
                                .putExtra("channelnumber", data.getChannelnumber())
                                .putExtra("zy_courseid", data.getZy_courseid())
                                .putExtra("type", data.getType())
                                .putExtra("flag", "BACK_PLAY"));
                    } else if ("未开始".equals(state)) {
                        // Not-started and still-editing sessions open nothing; ToastUtil cancels
                        // any toast still on screen before this one.
                        ToastUtil.makeText(context, "直播未开始", Toast.LENGTH_SHORT).show();
                    } else if ("剪辑中".equals(state)) {
                        ToastUtil.makeText(context, "剪辑中，请稍后在尝试", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other label is only logged, so an unexpected state leaves the user
                        // on the current screen.
                        Logger.info("ToLiveUtil", "unknown live state: " + state);
                    }
                }, null);
    }

    private void start(Intent intent) {
        // The jump may come from a push with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
