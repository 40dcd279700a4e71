/*
 * Collects device and app facts into a string map for request parameters. Every call rebuilds the
 * map from live system state, so the network type and screen size reflect the moment of the call.
 * The helpers used there can also be called on their own.
 */
package com.eltavo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.eltavo.App;
import com.eltavo.jrqcn.R;

import java.util.HashMap;
import java.util.UUID;

/**
 * Device and app fields sent with login and binding requests.
 */
public class CommonParams {

    /**
     * The fields every login-type request carries: platform, channel, device id, phone model and
     * OS, screen, network type and app name/version.
     */
    public static HashMap<String, String> getCommonParams(Context context) {
        // A new map per call, so callers may add or overwrite entries freely.
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("from", "androidapp");
        params.put("market", App.marketChannel);
        params.put("projecttype", "3");
        params.put("uuid", App.getDeviceId(context));
        params.put("mobiletype", String.format("Android %s", Build.VERSION.RELEASE));
        params.put("mobileos", String.format("%s %s", Build.BRAND, Build.MODEL));
        params.put("resolution", getResolution(context));
        params.put("networkmode", getNetworkMode(context));
        // Used when the package lookup fails.
        String appVersion = "1.0.0";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package may declare no versionName, and then the fallback is used here as well.
        if (appVersion == null) appVersion = "1.0.0";
        params.put("app_name", context.getString(R.string.app_name));
        params.put("app_version", appVersion);
        // The text after the last dot. For example, "2.3.15" gives "15". With no dot, lastIndexOf
        // is -1 and the whole version is used.
        params.put("app_build", appVersion.substring(appVersion.lastIndexOf(".") + 1));
        return params;
    }

    /**
     * A stable id built from the build fields of the device, used when no better id was fetched.
     * The same device always gives the same value.
     */
    public static String getDeviceId(Context context) {
        // Only build constants and the package name go in, so the seed, and with it the id, is the
        // same on every call on one device.
        String seed = "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + context.getPackageName();
        // nameUUIDFromBytes hashes the seed into a name-based UUID. Removing the dashes leaves 32
        // hex characters.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the display metrics of the context's resources, so the numbers follow the current
        // orientation. Example: "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "unknown", or "none" when offline.
     */
    public static String getNetworkMode(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Connections such as ethernet or Bluetooth, which are neither Wi-Fi nor mobile, report
        // "unknown".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // Maps each radio subtype to a generation. Subtypes that are not listed, including unknown
        // ones, fall to "unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "unknown";
        }
    }
}
