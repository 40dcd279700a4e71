/*
 * An EditText that reports the back key's release to an optional listener before the input method
 * handles it, such as when the back key closes the soft keyboard.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class TextEditTextView extends EditText {


    public interface OnKeyBoardHideListener{
        void onKeyBack(int keyCode,KeyEvent keyEvent);
    }
    OnKeyBoardHideListener keyBoardHideListener;

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TextEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            //返回键抬起时先交给父类处理，再通知监听（软键盘收起）

            super.onKeyPreIme(keyCode, event);
            if (keyBoardHideListener != null) {
                keyBoardHideListener.onKeyBack(keyCode,event);
            }
            // Returning false leaves the event unconsumed, so normal handling goes on and the
            // keyboard can still close. Key-down events and all other keys go straight to the
            // parent class.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }
    public void setOnKeyBoardHideListener(OnKeyBoardHideListener onKeyBoardHideListener){
        this.keyBoardHideListener = onKeyBoardHideListener;
    }
}
