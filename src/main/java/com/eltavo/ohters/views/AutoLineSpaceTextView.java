/*
 * TextView that resets its line spacing to 9 extra pixels with multiplier 1 after every text
 * change, through a TextWatcher registered in each constructor.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可以自动调整行间距的TextView
 */
public class AutoLineSpaceTextView extends TextView {

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires for setText calls as well as edits; text set before the watcher is added,
            // during the super constructor, does not trigger it.
            setLineSpacing(9, 1);
        }
    };

    /**
     * Each constructor calls this after super, so the watcher is attached once per instance.
     */
    private void addWatcher() {
        addTextChangedListener(watcher);
    }

    //支持java代码和xml配置
    public AutoLineSpaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addWatcher();
    }

    //支持xml配置文件
    public AutoLineSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    //仅支持java代码
    public AutoLineSpaceTextView(Context context) {
        super(context);
        addWatcher();
    }
}
