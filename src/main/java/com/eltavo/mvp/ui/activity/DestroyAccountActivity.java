/*
 * First step of account deletion. The presenter gets the prompt WebView through getWebView and
 * loads content into it. loadUrl does not load a page: it sets the given string as the risk
 * TextView's text. When the presenter calls setWebVisible(true), the risk text is hidden and the
 * confirm text appears; tapping the confirm text calls presenter.verifyPhone. Back and confirm
 * share one debounced listener that switches on the view ID.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.AccountDestroyPresenter;
import com.eltavo.mvp.view.WebContentView;

public class DestroyAccountActivity extends BaseActivity<AccountDestroyPresenter> implements WebContentView {

    private WebView promptWebView;
    private TextView riskTextView;
    private TextView confirmRiskTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_destroy_account;
    }

    @Override
    protected void initFromIntent() {
        promptWebView = findViewById(R.id.promptContent);
        riskTextView = findViewById(R.id.tv_readRisk1);
        confirmRiskTextView = findViewById(R.id.tv_readRisk2);
        confirmRiskTextView.setOnClickListener(clickListener);
        findViewById(R.id.image_back).setOnClickListener(clickListener);
    }

    @Override
    public void loadUrl(String url) {
        // The null check lets this run safely even if it is called before initFromIntent has found
        // the view.
        if (riskTextView != null) riskTextView.setText(url);
    }

    /**
     * Field initializers run while the object is being constructed, before any lifecycle callback,
     * so this listener already exists when initFromIntent registers it.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.tv_readRisk2:
                    presenter.verifyPhone();
                    break;
                case R.id.image_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public WebView getWebView() {
        return this.promptWebView;
    }

    @Override
    public void setWebVisible(boolean isEnqueued) {
        // Only the true case changes anything; passing false never restores the risk text.
        if (isEnqueued && confirmRiskTextView != null && riskTextView != null) {
            confirmRiskTextView.setVisibility(View.VISIBLE);
            riskTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected AccountDestroyPresenter createPresenter() {
        return new AccountDestroyPresenter(this);
    }
}
