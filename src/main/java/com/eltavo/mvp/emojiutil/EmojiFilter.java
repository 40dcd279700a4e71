package com.eltavo.mvp.emojiutil;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji from typed or pasted text and keeps the rest.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean removed = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                removed = true;
            } else {
                kept.append(source, i, i + length);
            }
            i += length;
        }
        // null keeps the source as it is.
        return removed ? kept.toString() : null;
    }

    /**
     * Pictographs, emoticons, flags, symbols and dingbats, plus the joiners and selectors that
     * build emoji sequences.
     */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F)
                || codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3
                || codePoint == 0x3030 || codePoint == 0x303D;
    }
}
