package com.eltavo.mvp.emojiutil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The chat input that the emoji panel types into. The app ships no emoji pictures, so emoji are
 * always drawn by the system font; the system-default setting is kept for the panel's switch.
 */
public class EmojiconEditText extends AppCompatEditText {
    private boolean useSystemDefault;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
