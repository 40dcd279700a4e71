package com.eltavo.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.eltavo.util.ToastUtil;

/**
 * Input rule for the nickname box: at most 12 characters, the same limit the prefilled name is
 * cut to. Typing past it is refused with a toast.
 */
public class InputFilterUtils {
    private static final int MAX_NICKNAME_LENGTH = 12;

    public static InputFilter[] createInputFilters(final Context context) {
        InputFilter maxLength = new InputFilter.LengthFilter(MAX_NICKNAME_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    ToastUtil.makeText(context, "昵称最多" + MAX_NICKNAME_LENGTH + "个字", Toast.LENGTH_SHORT).show();
                }
                return result;
            }
        };
        return new InputFilter[]{maxLength};
    }
}
