package com.eltavo.ohters.views;

import android.content.Context;
import android.widget.TextView;

/**
 * Renders HTML with images into a TextView at construction, as TextRenderer does: images are
 * downloaded once, cached on storage and swapped in when ready.
 */
public class HtmlImageGetter extends TextRenderer {

    public HtmlImageGetter(Context context, TextView textView, String html,
                           boolean isShowWidth, boolean isBigFont) {
        super(context, textView, html, isShowWidth, isBigFont);
    }
}
