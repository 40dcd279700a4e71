/*
 * Full-screen image viewer. The presenter can read the launch intent through getLaunchIntent and
 * calls loadImage with the image URL. Glide loads it into a zoomable PhotoView, showing
 * default_error both while loading and on failure. finishView shows a long toast and closes the
 * screen, and the back image closes it directly.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.PathSelectPresenter;
import com.eltavo.mvp.view.ShareView;

import uk.co.senab.photoview.PhotoView;

public class ImageLookActivity extends BaseActivity<PathSelectPresenter> implements ShareView {

    private PhotoView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_look;
    }

    @Override
    protected void initFromIntent() {
        imageView = (PhotoView) findViewById(R.id.id_image);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLookActivity.this.finish();
            }
        });
    }

    /**
     * The same mipmap serves as both placeholder and error image, so a load that is slow and a
     * load that fails look the same.
     */
    @Override
    public void loadImage(String url) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(url).placeholder(R.mipmap.default_error))
                .error(R.mipmap.default_error)).into(imageView);
    }

    @Override
    protected PathSelectPresenter createPresenter() {

        // The presenter is created with no reference to this activity.
        return new PathSelectPresenter<>();
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void finishView() {

        // The toast is created with this activity as context before finish() is called.
        ToastUtil.makeText(this, "", Toast.LENGTH_LONG).show();
        finish();
    }

}
