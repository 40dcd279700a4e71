package com.eltavo.ohters.gtpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;

/**
 * Reports to Getui what became of a push message.
 */
public class NotificationReceiver {
    private static final String TAG = "NotificationReceiver";
    /**
     * Getui feedback action for "transmission message opened" (custom actions are 90001-90999).
     */
    private static final int ACTION_CLICKED = 90002;

    /**
     * Tells Getui that the user opened the message; without a task id or message id there is
     * nothing to report.
     */
    public static void reportPushMessage(Context context, String clientId, String taskId, String messageId) {
        Log.i(TAG, "reportPushMessage: cid=" + clientId + " task=" + taskId + " msg=" + messageId);
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)) {
            return;
        }
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, ACTION_CLICKED);
    }
}
