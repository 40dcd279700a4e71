package com.eltavo.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * dp to pixel conversion, screen size, and the length limit for long answer boxes.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Limits the text to maxLength characters; input past the limit is cut and a toast says how
     * many characters are allowed.
     */
    public static InputFilter[] getMaxLengthFilters(final Context context, final int maxLength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null && context != null) {
                    ToastUtil.makeText(context, "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
                }
                return result;
            }
        }};
    }

    public static InputFilter[] inputFilters(Context context, int maxLength) {
        return getMaxLengthFilters(context, maxLength);
    }
}
