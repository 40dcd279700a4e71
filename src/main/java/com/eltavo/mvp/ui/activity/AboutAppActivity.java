/*
 * Shows the about page from its layout and closes itself when the back arrow is tapped; it hands
 * BaseActivity an EmptyPresenter and the layout id and requests no data.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.EmptyPresenter;
import com.eltavo.mvp.view.LessonView;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;

/**
 * 关于app
 */
public class AboutAppActivity extends BaseActivity<EmptyPresenter> implements LessonView {

    @Override
    protected EmptyPresenter createPresenter() {
        // Nothing on this page calls the presenter; it only fills the BaseActivity type parameter.
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_app;
    }

    @Override
    protected void initFromIntent() {
        // The back arrow only finishes this page; the click goes through onDebouncedClick.
        findViewById(R.id.image_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                AboutAppActivity.this.finish();
            }
        });
    }

}
