/*
 * Reports the device's connection as one of three codes to a single listener. Creating it
 * registers it for connectivity broadcasts. Each broadcast re-reads the active network through
 * ConnectivityManager, and the result goes to the listener. A caller must call unregister() once,
 * with no second call, when it stops listening.
 */
package com.eltavo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a listener when the connection type changes: 1 Wi-Fi, 0 mobile data, -1 no network.
 * Registers on construction; call unregister() when done.
 */
public class NetworkMonitor extends BroadcastReceiver {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    public interface NetworkStateListener {
        void onNetworkStateChanged(int netWorkState);
    }

    private final Context context;
    private final NetworkStateListener listener;

    public NetworkMonitor(Context context, NetworkStateListener listener) {
        // Registering on the application context lets the receiver outlive the passed activity,
        // and unregister uses this same stored context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        // Android throws IllegalArgumentException if this runs when the receiver is not
        // registered, so a second call fails.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // The state is read fresh from ConnectivityManager, not from the broadcast's extras.
            listener.onNetworkStateChanged(currentState(context));
        }
    }

    private static int currentState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
