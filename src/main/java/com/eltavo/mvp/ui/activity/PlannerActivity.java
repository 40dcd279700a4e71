/*
 * Shows a static page whose only behaviour is a back button that closes the activity.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.view.HomeView;
import com.eltavo.presenter.PlaceholderPresenter;
import com.eltavo.jrqcn.R;

public class PlannerActivity extends BaseActivity<PlaceholderPresenter> implements HomeView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_panner;
    }

    @Override
    protected PlaceholderPresenter createPresenter() {
        // The presenter does no work for this screen.
        return new PlaceholderPresenter<>();
    }

    @Override
    protected void initFromIntent() {
        // The debounced listener keeps repeated fast taps on back from acting more than once.
        findViewById(R.id.image_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });


    }
}
