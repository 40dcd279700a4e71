/*
 * Ignores clicks that arrive within one second of the last accepted click and passes the rest to
 * onDebouncedClick; all instances share one static timestamp.
 */
package com.eltavo.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Static, so one accepted click on any listener blocks clicks on every other listener for the
     * next second.
     */
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime >= 1000L) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }

    // 抽象方法，子类实现具体逻辑
    public abstract void onDebouncedClick(View v);
}
