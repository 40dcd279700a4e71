package com.eltavo.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.base.BasePresenter;

/**
 * Shows a course description (HTML from the commodity or order detail) in a WebView. The HTML is
 * handed in at construction and kept in the arguments; null shows an empty page.
 */
public class OrderCourseFragment extends BaseFragment {

    private String courseDetail;
    private WebView webView;

    public OrderCourseFragment() {
    }

    public OrderCourseFragment(String courseDetail) {
        Bundle args = new Bundle();
        args.putString("courseDetail", courseDetail);
        setArguments(args);
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setVerticalScrollBarEnabled(false);
        return webView;
    }

    @Override
    protected void initViews() {
        courseDetail = getArguments().getString("courseDetail");
        webView.loadDataWithBaseURL(null, courseDetail == null ? "" : courseDetail, "text/html", "utf-8", null);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Empty presenter only to meet BaseFragment's contract.
        return new BasePresenter() {
            @Override
            public void init() {
            }
        };
    }
}
