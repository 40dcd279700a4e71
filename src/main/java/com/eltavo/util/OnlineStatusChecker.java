/*
 * Periodic task that asks the server whether the current session is still valid, sending the uid,
 * session ID and device ID. The response goes to OnlineCheckCallback. Only errcode 10005 triggers
 * any action: it stops this task, clears the stored login flags, shows the server message, opens
 * the WeChat login screen and finishes every other activity. Any other response is ignored.
 */
package com.eltavo.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查用户在线状态
 */
public class OnlineStatusChecker extends BaseTask {
    private OnlineCheckCallback checkCallback;

    public OnlineStatusChecker(BaseActivity mActivity) {
        super(mActivity);
    }

    @Override
    protected void checkUserOnline() {
        // For this one fixed uid the check is skipped entirely.
        if (TextUtils.equals("462D049EB2338AFA", App.getAccount(activity).getUid())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getAccount(activity).getUid());
        params.put("sessionid", App.getAccount(activity).getSessionid());
        params.put("uuid", App.getDeviceId(activity));
        // A new callback is created for each request, and it reaches the outer checker through
        // OnlineStatusChecker.this.
        checkCallback = new OnlineCheckCallback();
        VolleyHttpUtil.sendRequestWithLoading(activity, OnlineStatusChecker.class.getSimpleName(), App.baseUrl + "/userInfo/checkUserOnline", "【登录_注册】检查同时在线", params, false, false, checkCallback, null);
    }

    class OnlineCheckCallback implements ResultListener {

        @Override
        public void onResult(boolean hasResult, String resultStr) {
            try {
                JSONObject json = new JSONObject(resultStr.toString());
                // optInt returns 0 when errcode is missing, so a response without it causes no
                // action.
                int errCode = json.optInt("errcode");
                String errmsg = json.optString("errmsg");
                if (errCode == 10005) {
                    // The task is stopped first so that no further checks fire while the user is
                    // being logged out.
                    OnlineStatusChecker.this.stop();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OnlineStatusChecker.this.activity);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Both flags are cleared so that the app no longer treats the user as logged
                    // in on its next start.
                    editor.putBoolean("login_state", false);
                    editor.putBoolean("weixinlogin", false);
                    editor.apply();
                    if (OnlineStatusChecker.this.activity != null) {
                        ToastUtil.makeText(OnlineStatusChecker.this.activity, errmsg, Toast.LENGTH_LONG).show();
                        // The isOnline extra tells the login screen it was reached through this
                        // check.
                        OnlineStatusChecker.this.activity.startActivity(new Intent(OnlineStatusChecker.this.activity, WXLoginActivity.class).putExtra("isOnline",true));
                        // This runs after the login activity has been started, so the app is left
                        // with only the login screen.
                        App.finishAllActivities();
                    }
                }
            } catch (JSONException e) {
                // A malformed response is only printed, and the session is left as it was.
                e.printStackTrace();
            }
        }
    }
}
