/*
 * Shows an agreement as HTML in a WebView under a title, with UserAgreementPresenter supplying
 * both through the ContentView callbacks. The presenter receives this activity, and
 * getLaunchIntent gives it the launch extras.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.UserAgreementPresenter;
import com.eltavo.mvp.view.ContentView;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;

/**
 * 协议页面, 以 html 显示协议内容
 */
public class AgreementActivity extends BaseActivity<UserAgreementPresenter> implements ContentView {

    private WebView webView;
    private TextView titleTv;

    @Override
    protected UserAgreementPresenter createPresenter() {
        return new UserAgreementPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_layout;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    protected void initFromIntent() {
        webView = (WebView) findViewById(R.id.register_agreement_wv);
        // Sets the default encoding for text the WebView decodes without its own charset.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        titleTv = (TextView) findViewById(R.id.id_tv_title);
        findViewById(R.id.image_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                AgreementActivity.this.finish();
            }
        });
    }

    /**
     * Shows the text as the page title, not as a toast.
     */
    @Override
    public void showToast(String text) {
        titleTv.setText(text);
    }

    /**
     * The message is rendered as HTML with a null base URL, so this callback carries the agreement
     * body.
     */
    @Override
    public void showErrorMessage(String msg) {
        webView.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
    }
}
