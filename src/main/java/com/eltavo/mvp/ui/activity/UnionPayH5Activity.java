/*
 * Shows an HTML string, passed in the intent extra "htmlString", in a WebView that has JavaScript
 * on and form and password saving off. The anonymous presenter copies the extra into htmlString in
 * its onNewIntent, and initFromIntent loads whatever value the field holds at that point. When the
 * screen finishes, it reports the static resultCode as its result.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;

public class UnionPayH5Activity extends BaseActivity
{
    /**
     * Static, so the value is shared by every instance and outlives each one. It is reported as
     * the result when this screen finishes.
     */
    public static int resultCode;

    // 网页展示
    private WebView webView;

    // html 内容
    private String htmlString;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_unionpay_h5;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // This presenter has no logic beyond copying the HTML extra; init does nothing.
        return new BasePresenter()
        {
            @Override
            protected void onNewIntent(Intent intent)
            {
                if (intent != null)
                {
                    // getStringExtra returns null when the extra is missing, and htmlString is
                    // then loaded as it is.
                    htmlString = intent.getStringExtra("htmlString");
                }
            }

            @Override
            public void init()
            {

            }
        };
    }

    /**
     * 初始化
     */
    @Override
    protected void initFromIntent()
    {
        webView = (WebView)findViewById(R.id.web);
        WebSettings sets = webView.getSettings();
        sets.setSaveFormData(false);
        sets.setSavePassword(false);
        sets.setJavaScriptEnabled(true);

        // 移除系统注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

        // The HTML is loaded as inline data with no base URL, decoded as UTF-8.
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void setupStatusBar()
    {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void finish()
    {
        // setResult runs before super.finish so the caller receives this code.
        setResult(resultCode);
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        // finish has already reported the shared static code as this screen's result.
        setResult(resultCode);
        super.onDestroy();
    }
}
