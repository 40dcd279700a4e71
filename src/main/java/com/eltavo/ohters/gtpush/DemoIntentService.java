package com.eltavo.ohters.gtpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.ui.activity.PushNextActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * Receives the Getui events (given to PushManager.registerPushIntentService). The client id is
 * kept in the file clientId.txt, where SplashPresenter2 reads it. A transmission message is shown
 * as a notification; tapping it opens PushNextActivity with the extras CLIENT_ID, MSG_ID and
 * transmissionContent, which it passes on to the start page.
 */
public class DemoIntentService extends GTIntentService {
    private static final String TAG = "DemoIntentService";
    private static final String CHANNEL_ID = "push";
    /**
     * Getui feedback action for "transmission message arrived" (custom actions are 90001-90999).
     */
    private static final int ACTION_ARRIVED = 90001;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i(TAG, "onReceiveClientId: " + clientid);
        if (TextUtils.isEmpty(clientid)) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = context.openFileOutput("clientId.txt", Context.MODE_PRIVATE);
            out.write(clientid.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        String content = new String(payload, Charset.forName("UTF-8"));
        Log.i(TAG, "onReceiveMessageData: " + content);
        PushManager.getInstance().sendFeedbackMessage(context, msg.getTaskId(), msg.getMessageId(), ACTION_ARRIVED);
        showNotification(context, msg.getClientId(), msg.getMessageId(), content);
    }

    /**
     * The title comes from the "title" of the JSON content, else the app name.
     */
    private void showNotification(Context context, String clientId, String messageId, String content) {
        String title = context.getString(R.string.app_name);
        try {
            String pushTitle = new JSONObject(content).optString("title");
            if (!TextUtils.isEmpty(pushTitle)) {
                title = pushTitle;
            }
        } catch (Exception e) {
            // Content that is not JSON keeps the app name.
        }

        Intent intent = new Intent(context, PushNextActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CLIENT_ID", clientId);
        intent.putExtra("MSG_ID", messageId);
        intent.putExtra("transmissionContent", content);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // One request code per message, so the extras of earlier notifications stay as they are.
        int requestCode = messageId == null ? 0 : messageId.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(title)
                .setContentText("点击查看详情")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(requestCode, builder.build());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.i(TAG, "onReceiveOnlineState: " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
