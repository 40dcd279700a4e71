package com.eltavo.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Expiry dates for the course screens, and opening or closing the soft keyboard for an answer
 * box.
 */
public class DateUtil {

    /**
     * A server time "yyyy-MM-dd HH:mm:ss" (or a Unix time in seconds) shown as "yyyy-MM-dd". Text
     * in any other form is returned as it is; null gives "".
     */
    public static String formatDate(String time) {
        if (time == null) return "";
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        if (time.matches("[0-9]{9,10}")) {
            return day.format(new Date(Long.parseLong(time) * 1000));
        }
        try {
            return day.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * "open" shows the keyboard for the edit box; any other value hides it.
     */
    public static void toggleSoftInput(EditText editText, String action) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if ("open".equals(action)) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void switchSoftInput(EditText editText, String action) {
        toggleSoftInput(editText, action);
    }
}
