package com.eltavo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Reads the device's Android id off the main thread and hands it to the listener on the main
 * thread. The listener gets "" when the system has none (or the known shared emulator value),
 * so the caller can fall back to CommonParams.getDeviceId.
 */
public class DeviceIdFetcher {
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    public interface Listener {
        void onDeviceId(String deviceId);
    }

    private final Listener listener;

    public DeviceIdFetcher(Listener listener) {
        this.listener = listener;
    }

    public void fetch(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String id = null;
            try {
                id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id == null || BROKEN_ANDROID_ID.equals(id)) {
                id = "";
            }
            final String result = id;
            mainHandler.post(() -> {
                if (listener != null) listener.onDeviceId(result);
            });
        }).start();
    }
}
