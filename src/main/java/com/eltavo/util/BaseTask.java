package com.eltavo.util;

import android.os.Handler;
import android.os.Looper;

import com.eltavo.mvp.base.BaseActivity;

/**
 * A check that repeats on the main thread while started. Subclasses do one round of work in
 * checkUserOnline; start() runs it at once and then every INTERVAL_MS until stop().
 */
public abstract class BaseTask {
    private static final long INTERVAL_MS = 60 * 1000;

    protected BaseActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            checkUserOnline();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public BaseTask(BaseActivity activity) {
        this.activity = activity;
    }

    protected abstract void checkUserOnline();

    public void start() {
        if (running) return;
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
