package com.eltavo.mvp.live;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the live room pages (LiveActivity and LiveCourseActivity). The screen is kept on while
 * a live room is open.
 */
public class BaseLiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sets up the status bar of the page; a page that needs its own look overrides it and calls it
     * after setContentView.
     */
    public void initWindow() {
    }
}
