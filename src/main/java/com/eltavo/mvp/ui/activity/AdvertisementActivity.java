/*
 * Shows either an in-app web page or a splash advertisement, chosen by the launch intent. With a
 * "link" extra it swaps to a title-and-WebView layout and stops there. Otherwise it binds the skip
 * text and ad image, lets SplashPresenter.decideTarget take over and forwards both taps to the
 * presenter. The AvatarView callbacks expose the launch intent and ad image, set the skip text and
 * finish the page, and onDestroy releases the presenter's timer.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.SplashPresenter;
import com.eltavo.mvp.view.AvatarView;
import com.eltavo.jrqcn.R;

public class AdvertisementActivity extends BaseActivity<SplashPresenter> implements AvatarView, View.OnClickListener {

    private TextView skipTv;

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    /**
     * Stays null when the link layout is shown, so getAvatarView returns null in that case.
     */
    private NetworkImageView adImageView;

    @Override
    public NetworkImageView getAvatarView() {
        return adImageView;
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void initFromIntent() {
        String link = getIntent().getStringExtra("link");
        if (link != null) {
            // An in-app link from JumpManager.openLink: its page under its title; back closes it.
            setContentView(R.layout.activity_advertisement_link);
            ((TextView) findViewById(R.id.ad_link_title)).setText(getIntent().getStringExtra("title"));
            ((WebView) findViewById(R.id.ad_link_page)).loadUrl(link);
            return;
        }
        skipTv = (TextView) findViewById(R.id.id_jump);
        skipTv.setOnClickListener(this);
        adImageView = (NetworkImageView) findViewById(R.id.root_ad_pager);
        adImageView.setOnClickListener(this);

        // Reached only for the advertisement layout, after both views are bound.
        presenter.decideTarget();
    }

    @Override
    public void refresh() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_jump:
                presenter.onAdClick();
                break;
            case R.id.root_ad_pager:
                presenter.onPushClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.releaseTimer();
    }

    @Override
    public void showAvatarUrl(String url) {
        // skipTv stays null on the link branch, since initFromIntent returns before binding it.
        if (skipTv != null)
            skipTv.setText(url);
    }

}
