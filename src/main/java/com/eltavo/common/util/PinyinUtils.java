package com.eltavo.common.util;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese place names, shown above each city in the picker.
 */
public class PinyinUtils {
    // The same ICU rule chain Android's contacts use for Chinese names.
    private static Transliterator transliterator;

    /** "北京" gives "BEIJING"; null gives "". Text that is not Chinese is upper-cased. */
    public static String getPinyin(String text) {
        if (text == null) return "";
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
