/*
 * Helpers around the soft keyboard: one hides it for an Activity's window, and the other asks the
 * input method manager whether a given view is the one it is serving. Both look up the system
 * InputMethodManager from the context, and hideKeyboard also keeps it in a static field.
 */
package com.eltavo.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class InputMethodUtil {
    private static InputMethodManager inputMethodManager;

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }
        // The context must be an Activity; any other Context type makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            return;
        }
        // peekDecorView does not create the decor view, so on a window that is not set up yet it
        // returns null and nothing is hidden.
        View v = activity.getWindow().peekDecorView();
        // Without a window token the view is not attached, and there is no window to hide the
        // keyboard from.
        if (v != null && v.getWindowToken() != null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static boolean isInputMethodActive(Context context, View v) {
        //获取输入法管理器
        InputMethodManager imm
                = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        //判断是否处于活动中
        boolean active = imm.isActive(v);

        //获取已开启的输入法列表
        List<InputMethodInfo> inputMethodList = imm.getEnabledInputMethodList();
        int size = inputMethodList.size();

        //默认的输入法Id
        String defaultInputMethodId
                = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        //判断默认输入法是否存在
        for (int i = 0; i < size; i++) {
            if (inputMethodList.get(i).getId().equals(defaultInputMethodId)) {
                break;
            }
        }

        return active;
    }

}
