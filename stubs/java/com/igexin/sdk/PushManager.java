// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no registry serves.
// Written from the app's calls; no push server is reached.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Registers the app's push services and gives this device's client id. */
public class PushManager {
    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the app's push service class. */
    public void initialize(Context context, Class<?> userServiceClass) {
        pushServiceClass = userServiceClass;
        getClientid(context);
    }

    /** Remembers the app's service that receives push messages. */
    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
    }

    /** The client id: made once on first use and kept in SharedPreferences. */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    /** Reports that a push message was acted on; true when the ids are given. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }
}
