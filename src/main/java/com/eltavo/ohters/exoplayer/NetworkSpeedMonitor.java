/*
 * Keeps a connectivity receiver registered from construction until stop and passes the current
 * network type to the listener on each broadcast. getSpeedText works on its own: it measures the
 * device-wide received byte count against the reading kept from its previous call. The constructor
 * sets the first baseline, so the first call measures from construction. The registered flag lets
 * stop run any number of times.
 */
package com.eltavo.ohters.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Watches the network type for the player and measures the download speed shown while it
 * buffers. Network types: -1 none, 1 mobile, 0 any other (wifi, ethernet).
 */
public class NetworkSpeedMonitor {

    public interface NetworkChangeListener {
        void onNetworkChange(int networkType);
    }

    private final Context context;
    private final NetworkChangeListener listener;
    private long lastRxBytes;
    private long lastTime;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onNetworkChange(getNetworkType());
            }
        }
    };

    /**
     * Registering delivers the current state at once, through the sticky connectivity broadcast.
     */
    public NetworkSpeedMonitor(Context context, NetworkChangeListener listener) {
        // The receiver is registered on the application context when there is one, so the
        // registration does not hold on to the caller; otherwise the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        // Baseline byte count and time for the first getSpeedText call.
        lastRxBytes = totalRxBytes();
        lastTime = SystemClock.elapsedRealtime();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    /**
     * Returns -1 when there is no connectivity service, no active network, or the network is not
     * connected.
     */
    private int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return -1;
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
    }

    private long totalRxBytes() {
        long bytes = TrafficStats.getTotalRxBytes();
        // Where the counter is unsupported, every reading is 0, so the speed always shows "0KB/s".
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    /**
     * Bytes received per second since the previous call, e.g. "320KB/s" or "1.2MB/s".
     */
    public String getSpeedText() {
        long now = SystemClock.elapsedRealtime();
        long rxBytes = totalRxBytes();
        long elapsed = now - lastTime;
        // Bytes per second, e.g. 512000 bytes over 1600 ms gives 512000 * 1000 / 1600 = 320000. A
        // counter that went backwards counts as 0 bytes, and a zero interval gives 0.
        long speed = elapsed > 0 ? Math.max(0, rxBytes - lastRxBytes) * 1000 / elapsed : 0;
        lastRxBytes = rxBytes;
        lastTime = now;
        // For example, 1258291 B/s is at least 1048576, so it shows as "1.2MB/s". Locale.US keeps
        // the decimal point a dot.
        if (speed >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", speed / (1024f * 1024f));
        }
        // Integer division rounds down: 320000 B/s shows as "312KB/s", and anything under 1024 B/s
        // shows as "0KB/s".
        return (speed / 1024) + "KB/s";
    }

    public void stop() {
        if (registered) {
            registered = false;
            // Unregistering a receiver that is no longer registered throws
            // IllegalArgumentException, which is only logged.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
