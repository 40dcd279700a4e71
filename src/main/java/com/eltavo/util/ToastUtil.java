package com.eltavo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for the whole app. Only one toast is kept: a new one cancels the one still on screen,
 * so quick repeated messages do not queue up.
 */
public class ToastUtil {
    private static Toast toast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        return toast;
    }
}
