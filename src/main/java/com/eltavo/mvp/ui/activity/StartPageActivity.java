/*
 * Splash screen that only shows its layout and leaves the work to SplashPresenter2, which can read
 * the launch intent through getLaunchIntent and close the screen through finishView. The
 * presenter's handler is released in onDestroy.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.SplashPresenter2;
import com.eltavo.mvp.view.NavigationView;
import com.eltavo.jrqcn.R;

/**
 * 启动页.
 */

public class StartPageActivity extends BaseActivity<SplashPresenter2> implements
        NavigationView, View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_page;
    }

    @Override
    protected void initFromIntent() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.releaseHandler();
    }

    @Override
    protected SplashPresenter2 createPresenter() {
        return new SplashPresenter2<>(this);
    }
}
