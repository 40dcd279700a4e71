package com.eltavo.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps the input box visible above the soft keyboard on screens drawn under a translucent
 * status bar, where adjustResize does not shrink the window: the content's height is set to the
 * visible area whenever that changes.
 */
public class SoftInputResizer {
    private final View content;
    private final FrameLayout.LayoutParams layoutParams;
    private int lastVisibleHeight;

    public static void assist(Activity activity) {
        new SoftInputResizer(activity);
    }

    private SoftInputResizer(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeToVisibleArea);
    }

    private void resizeToVisibleArea() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The content starts at the top of the screen, so the usable height runs to the bottom
        // of the visible frame.
        int visibleHeight = visible.bottom;
        if (visibleHeight == lastVisibleHeight) return;
        int fullHeight = content.getRootView().getHeight();
        int hidden = fullHeight - visibleHeight;
        if (hidden > fullHeight / 4) {
            // The keyboard is up.
            layoutParams.height = visibleHeight;
        } else {
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        content.requestLayout();
        lastVisibleHeight = visibleHeight;
    }
}
