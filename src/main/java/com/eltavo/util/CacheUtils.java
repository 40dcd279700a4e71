package com.eltavo.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public class CacheUtils {

    /** Total size of both cache folders, e.g. "0K", "12.5K", "3.2M" or "1.1G". */
    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Deletes everything inside both cache folders; the folders themselves stay. */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        DecimalFormat format = new DecimalFormat("0.#");
        double kb = bytes / 1024.0;
        if (kb < 1) return "0K";
        if (kb < 1024) return format.format(kb) + "K";
        double mb = kb / 1024.0;
        if (mb < 1024) return format.format(mb) + "M";
        return format.format(mb / 1024.0) + "G";
    }
}
