package com.eltavo.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, translucency and text colour. Dark status bar text needs Android 6.0; the
 * text-colour calls return false below that, so callers can fall back to a darker bar colour.
 */
public class StatusBarUtils {

    /** Sets fitsSystemWindows on the root view of the activity's content. */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) return;
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
        }
    }

    /** Lets the content draw under a transparent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * dark = true gives dark text and icons (for a light bar), false the default light ones.
     * Returns false when the system cannot change the text colour.
     */
    public static boolean setStatusBarDarkText(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static boolean setLightStatusBar(Activity activity, boolean dark) {
        return setStatusBarDarkText(activity, dark);
    }

    public static boolean setDarkStatusBar(Activity activity, boolean dark) {
        return setStatusBarDarkText(activity, dark);
    }

    public static boolean hasStatusBarFlag(Activity activity, boolean dark) {
        return setStatusBarDarkText(activity, dark);
    }

    public static boolean setStatusBarMode(Activity activity, boolean dark) {
        return setStatusBarDarkText(activity, dark);
    }

    public static boolean setLightMode(Activity activity, boolean dark) {
        return setStatusBarDarkText(activity, dark);
    }

    public static boolean setStatusBarLightMode(Activity activity, boolean dark) {
        return setStatusBarDarkText(activity, dark);
    }
}
