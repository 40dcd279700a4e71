/*
 * Shows one article as a header (title, teacher, tags, date, picture) above an HTML body rendered
 * in a WebView. initFromIntent binds every view and configures the WebView before any content can
 * load. The presenter drives the screen: it calls showArticle, setStudyButtonVisible and
 * showPanel, and reads the launch extras through getLaunchIntent. Taps go back to the presenter:
 * the study button calls openChapter, and the no-network panel calls init again as a retry.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.ArticleDetailsData;
import com.eltavo.presenter.ArticleDetailsPresenter;
import com.eltavo.mvp.view.ArticleView;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.DateUtils;

/**
 * Shows one article. showPanel switches between the article, no-content and
 * no-network panels.
 */
public class ArticleDetailsActivity extends BaseActivity<ArticleDetailsPresenter> implements ArticleView{

    private ImageView toStudyButton;//跳转到学习页面
    private FrameLayout shareLayout;//分享

    private TextView titleView;//文章标题
    private TextView teacherView;//老师
    private TextView tagsView;//tags
    private TextView dateView;//日期
    private ImageView headerImage;//文章配图
    private WebView contentWebView;//文章正文

    private ScrollView scrollView;//文章部分
    private FrameLayout noContentLayout;//无内容部分
    private FrameLayout noNetLayout;//无网络部分

    /**
     * Returning false from shouldOverrideUrlLoading keeps tapped links inside this WebView instead
     * of handing them to another app. LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale
     * one, and only falls back to the network when nothing is cached. Wide viewport plus overview
     * mode zooms pages out to fit the screen width.
     */
    private void initWebView(){
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置以何种规则布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否显示缩放图标
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(40);
        webSettings.setDefaultTextEncodingName("UTF-8");
        contentWebView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    protected void initFromIntent() {
        scrollView = (ScrollView) findViewById(R.id.id_scroll);
        noContentLayout = (FrameLayout) findViewById(R.id.id_no_content);
        noNetLayout = (FrameLayout) findViewById(R.id.id_no_net_word);
        toStudyButton = (ImageView) findViewById(R.id.id_to_study);
        shareLayout = (FrameLayout) findViewById(R.id.id_fra_share);
        titleView = (TextView) findViewById(R.id.id_article_title);
        teacherView = (TextView) findViewById(R.id.id_tv_teacher_name);
        tagsView = (TextView) findViewById(R.id.id_article_tags);
        dateView = (TextView) findViewById(R.id.id_tv_date);
        headerImage = (ImageView) findViewById(R.id.id_text_header);
        contentWebView = (WebView) findViewById(R.id.id_text_content);
        // This must come after contentWebView is looked up, or the settings calls would run on a
        // null reference.
        initWebView();

        toStudyButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                presenter.openChapter();
            }
        });

        // Tapping the no-network panel retries the load by running presenter.init() again.
        noNetLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                presenter.init();
            }
        });
       findViewById(R.id.gobcak_iv).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_details;
    }

    @Override
    protected ArticleDetailsPresenter createPresenter() {
        return new ArticleDetailsPresenter<>(this);
    }



    @Override
    public void showArticle(ArticleDetailsData d) {

        // A null article changes nothing, not even the visible panel. Teacher, tags, date and
        // picture are hidden when empty. An empty title only leaves the previous text in place;
        // the title view is never hidden.
        if(d != null){
            if(!TextUtils.isEmpty(d.getTitle())){
                titleView.setText(d.getTitle());
            }
            if(!TextUtils.isEmpty(d.getRelease_teacher())){
                teacherView.setText(d.getRelease_teacher());
                teacherView.setVisibility(View.VISIBLE);
            }else{
                teacherView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(d.getArticle_tags())){
                tagsView.setText(d.getArticle_tags());
                tagsView.setVisibility(View.VISIBLE);
            }else{
                tagsView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(d.getIos_issue_date())){
                dateView.setVisibility(View.VISIBLE);
                String getDate = d.getIos_issue_date();
                // The match is an exact string comparison. The issue date is replaced by "今天" only
                // when it is written in exactly the same format that DateUtils.today() returns.
                if(getDate.equals(DateUtils.today())){
                    getDate = "今天";
                }
                dateView.setText(getDate);
            }else{
                dateView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(d.getText_header())){
                headerImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(d.getText_header()).into(headerImage);
            }else{
                headerImage.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(d.getBody())){
                // Each image tag gets a full-width style, so `<img src=a>` becomes `<img
                // style=width:100% src=a>`. Only the text "text-indent:" is removed, so
                // "text-indent:2em;" is left as "2em;" and no indent rule remains.
                String body = d.getBody().replace("<img", "<img style=width:100%");
                body = body.replace("text-indent:","");
                // With a null base URL, the page loads as about:blank, so relative links and image
                // paths in the body have nothing to resolve against.
                contentWebView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
            }
            // The share entry is shown only when both the share subtitle and the share thumbnails
            // are present.
            if(!TextUtils.isEmpty(d.getShare_subtitle()) && !TextUtils.isEmpty(d.getShare_thumbnails())){
                shareLayout.setVisibility(View.VISIBLE);
            }else{
                shareLayout.setVisibility(View.GONE);
            }
            // Only these five fields count toward "no content"; the date and share fields are
            // ignored. showArticle never switches to panel 0 itself, so showing the article panel
            // is left to the caller.
            if(TextUtils.isEmpty(d.getTitle()) && TextUtils.isEmpty(d.getBody()) && TextUtils.isEmpty(d.getRelease_teacher())
                    && TextUtils.isEmpty(d.getArticle_tags()) && TextUtils.isEmpty(d.getText_header())){
                showPanel(1);
            }

        }
    }

    @Override
    public void setStudyButtonVisible(boolean s) {
        if(s){
            toStudyButton.setVisibility(View.VISIBLE);
        }else{
            toStudyButton.setVisibility(View.GONE);
        }
    }

    /**
     * 0 shows the article, 1 the no-content panel, and 2 the no-network panel. Any other value
     * leaves every panel as it was.
     */
    @Override
    public void showPanel(int i) {
        if(i == 0){
            scrollView.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.GONE);
        }else if(i == 1){
            scrollView.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
        }else if(i == 2){
            scrollView.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This lets the presenter read the launch extras through the view interface.
     */
    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }


}
