/*
 * Reads feature switches from the underscore-separated wx_function string resource, which is
 * loaded once when the class is first used. Segment n set to "0" means feature n is disabled.
 */
package com.eltavo.util;

import android.util.Log;

import com.eltavo.App;
import com.eltavo.jrqcn.R;

public class WxFunctionUtil {

    public static String wxFunctionConfig = App.getInstance().getApplicationContext().getResources().getString(R.string.wx_function);

    public static boolean isFunctionDisabled(int functionIndex) {
        return "0".equals(getFunctionCode(functionIndex));
    }

    /**
     * Example: config "1_0_1" with index 1 gives "0", so isFunctionDisabled(1) is true. The log
     * line reads segments 0 to 2, so the string needs at least three segments, and an index past
     * the last segment throws ArrayIndexOutOfBoundsException.
     */
    public static String getFunctionCode(int functionIndex) {
        String[] strings = wxFunctionConfig.split("_");
        String TAG = "WXFunctionUtil";
        Log.d(TAG, "SplitStr--------> strings " + strings[0] + strings[1] + strings[2]);

        return strings[functionIndex];
    }

    public static boolean isFunctionDisabledByDefault(int functionIndex) {
        return isFunctionDisabledChecked(functionIndex, true);
    }

    public static boolean isFunctionDisabledChecked(int functionIndex, boolean setDefault) {
        return "0".equals(getFunctionCode(functionIndex));
    }
}
