/*
 * Switches the bottom area of an input screen between the soft keyboard and a panel such as an
 * emoji grid, sized to the same height so the content above does not jump. create builds the
 * helper, and the setters then supply the panel, the bottom view, the edit text and the toggle
 * button; all of them must be set before the user taps, because the click and touch handlers use
 * every field. Keyboard height is measured from the window's visible frame and saved to
 * SharedPreferences, so the panel can reuse it while the keyboard is closed. During a swap the
 * bottom view is pinned to its pixel height with zero weight, and its weight returns to 1 after a
 * delay.
 */
package com.eltavo.mvp.live;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltavo.util.DensityUtils;

/**
 *
 * 编辑界面， 输入框，表情之间切换
 */

public class SoftKeyboardHelper {
    /**
     * Log tag; the same text is the name of the preferences file opened in create.
     */
    private static final String TAG = "KyeBoardUtil";

    private Activity activity;
    private SharedPreferences preferences;
    private View panelView;
    private View bottomView;
    private EditText editText;
    private InputMethodManager inputMethodManager;
    private SoftInputListener listener;


    private SoftKeyboardHelper() {
    }

    /**
     * True only while a keyboard is open, because a closed keyboard measures as 0.
     */
    private boolean hasSoftInputHeight() {
        return measureSoftInputHeight() != 0;
    }

    /**
     * Pins the bottom view to its current pixel height and drops its weight, so it keeps its size
     * while the keyboard and the panel trade places.
     */
    private void lockBottomHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        layoutParams.height = bottomView.getHeight();
        layoutParams.weight = 0;
    }

    /**
     * The panel takes the keyboard's height. With the keyboard closed the measurement is 0, so the
     * last saved height is used instead, or a third of the screen if none was saved (for example
     * 1920 / 3 = 640 px).
     */
    private void showPanel() {
        int softInputHeight = measureSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = preferences.getInt("soft_input_height", DensityUtils.getScreenHeight(activity) / 3);
        }

        // The keyboard is hidden before the panel becomes visible, so the two never take space at
        // the same time.
        hideKeyboard();
        panelView.getLayoutParams().height = softInputHeight;
        panelView.setVisibility(View.VISIBLE);
    }

    /**
     * The showSoftInput call is posted, so it runs after the focus request has been handled.
     */
    private void focusAndShowKeyboard() {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Gives the bottom view its weight back 200 ms later, after the keyboard and panel change has
     * settled, so the view can flex again.
     */
    private void restoreBottomWeight() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                layoutParams.weight = 1.0f;
            }
        }, 200);
    }

    public interface SoftInputListener {
        /**
         * toggleButton is the clicked view, or null when the change came from touching the edit
         * text. toShowPanel is true when the panel is now visible.
         */
        void onSoftInputChanged(View toggleButton, boolean toShowPanel);
    }

    public SoftKeyboardHelper bindToggleButton(final View toggleButton) {
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible panel gives way to the keyboard. Otherwise the panel opens, and the
                // height is locked only when a keyboard is open, because only then is there a
                // resize to absorb.
                if (panelView.isShown()) {
                    lockBottomHeight();
                    hidePanel(true);
                    restoreBottomWeight();
                    if (listener != null) {
                        listener.onSoftInputChanged(v, false);
                    }
                } else {
                    if (hasSoftInputHeight()) {
                        lockBottomHeight();
                        showPanel();
                        restoreBottomWeight();
                    } else {
                        showPanel();
                    }
                    if (listener != null) {
                        listener.onSoftInputChanged(v, true);
                    }
                }
            }
        });
        return this;
    }

    /**
     * 设置“键盘/表情”完整视图
     */
    public SoftKeyboardHelper setPanelView(View panelView) {
        this.panelView = panelView;
        return this;
    }

    /**
     * The only way to construct the helper, since the constructor is private.
     */
    public static SoftKeyboardHelper create(Activity activity) {
        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper();
        softKeyboardHelper.activity = activity;
        softKeyboardHelper.inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        softKeyboardHelper.preferences = activity.getSharedPreferences("KyeBoardUtil", Context.MODE_PRIVATE);
        return softKeyboardHelper;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        int realHeight = 0;
        int usableHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * Keyboard height is the root view height minus the bottom of the visible frame: a 1920 px
     * root with the visible frame ending at 1080 gives 840. On API 20 and above the navigation bar
     * (for example 126) is then subtracted, giving 714. A negative result is clamped to 0.
     */
    private int measureSoftInputHeight() {

        //根据窗口可见区域计算软键盘高度
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int heightDiff = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20, the softInputHeight will contain the height of softButtonsBar (if has)
            heightDiff -= getNavigationBarHeight();
        }
        if (heightDiff < 0) {
            Log.w(TAG, "KyeBoardUtil" + "--Warning: value of softInputHeight is below zero!");
            heightDiff = 0;
        }
        // Only positive heights are stored, so the last real keyboard height survives while the
        // keyboard is closed.
        if (heightDiff > 0) {
            preferences.edit().putInt("soft_input_height", heightDiff).apply();
        }
        return heightDiff;
    }

    public SoftKeyboardHelper setBottomView(View bottomView) {
        this.bottomView = bottomView;
        return this;
    }

    public SoftKeyboardHelper bindEditText(EditText editText) {
        this.editText = editText;
        // Returning false still lets the EditText handle the touch itself, for example to place
        // the cursor. On ACTION_UP with the panel shown, it swaps back to the keyboard.
        this.editText.requestFocus();
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && panelView.isShown()) {
                    lockBottomHeight();
                    hidePanel(true);
                    if (listener != null) {
                        listener.onSoftInputChanged(null, false);
                    }
                    // restoreBottomWeight adds its own 200 ms delay, so the weight comes back
                    // about 400 ms after the touch.
                    SoftKeyboardHelper.this.editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreBottomWeight();
                        }
                    }, 200);
                }
                return false;
            }
        });
        return this;
    }

    private void hidePanel(boolean toShowKeyboard) {
        // isShown is also false when an ancestor is hidden, and in that case nothing changes.
        if (panelView.isShown()) {

            panelView.setVisibility(View.GONE);
            if (toShowKeyboard) {
                focusAndShowKeyboard();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {

        // Requires bindEditText to have run first, because the window token comes from the edit
        // text.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 绑定SoftInputListener
     *
     * @param listener SoftInputListener
     */
    public void setListener(SoftInputListener listener) {
        this.listener = listener;
    }
}
