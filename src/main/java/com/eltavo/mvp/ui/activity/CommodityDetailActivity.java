/*
 * Shows a commodity's cover, titles and prices, with an intro tab and an optional lesson-menu tab
 * swapped into one frame. The tabs do nothing until the presenter calls showChapters, which builds
 * the fragment list and decides what the buy button does. showTab both replaces the fragment and
 * restyles the tab headers. An intent with isRefresh set asks the presenter to reload, and
 * onDestroy stops the presenter's countdown.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.eltavo.presenter.CommodityOrderPresenter;
import com.eltavo.mvp.view.CommodityChaptersView;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.ChaptersAndLessons;
import com.eltavo.mvp.bean.Commodity;
import com.eltavo.mvp.ui.fragment.OrderCourseFragment;
import com.eltavo.mvp.ui.fragment.LessonMenuFragment;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailActivity extends BaseActivity<CommodityOrderPresenter> implements CommodityChaptersView, View.OnClickListener {


    private ImageView coverImage;
    private TextView titleView, subtitleView,priceView,originalPriceView,toolbarTitle;
    private View listButton;//播放列表
    private View introLine, menuLine;
    private TextView introTab, menuTab ,buyButton;

    /**
     * Null until showChapters runs. Index 0 is always the intro; index 1 exists only when chapters
     * were supplied.
     */
    private List<Fragment> fragments;

    private LessonMenuFragment menuFragment;
    private OrderCourseFragment introFragment;



    /**
     * Caches the views and wires the two tab headers. The buy button is left unwired here and gets
     * its listener in showChapters.
     */
    @Override
    protected void initFromIntent() {

        findCachedView(R.id.back_btn).setOnClickListener((v) -> finish());
        toolbarTitle = (TextView) findCachedView(R.id.title);

        coverImage = (ImageView) findCachedView(R.id.commodity_icon);
        titleView = (TextView) findCachedView(R.id.commodity_title);
        subtitleView = (TextView) findCachedView(R.id.commodity_introduce);
        listButton = findCachedView(R.id.btn_list);
        introLine = findCachedView(R.id.class_introduce_line);
        menuLine = findCachedView(R.id.class_menu_line);
        introTab = (TextView) findCachedView(R.id.class_introduce);
        menuTab = (TextView) findCachedView(R.id.class_menu);
        FrameLayout frame = (FrameLayout) findCachedView(R.id.frame);
        priceView=(TextView) findCachedView(R.id.price);
        originalPriceView=(TextView) findCachedView(R.id.linePrice);


        buyButton = (TextView) findCachedView(R.id.buy);
        introTab.setOnClickListener(this);
        menuTab.setOnClickListener(this);
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(this, true);
    }


    /**
     * Does nothing when commodity is null, so the fragments stay null and the tabs stay inert.
     */
    @Override
    public void showChapters(Commodity commodity, ChaptersAndLessons chaptersAndLessons) {
        if (commodity != null) {
            toolbarTitle.setText(commodity.getTitle());
            Glide.with(this).load(commodity.getCover()).into(coverImage);
            titleView.setText(commodity.getTitle());
            subtitleView.setText(commodity.getSubtitle());
            priceView.setText(String.valueOf(commodity.getPrice()));
            originalPriceView.setText(String.valueOf(commodity.getCostprice()));
            // setFlags replaces all of the paint's flags with anti-aliasing plus strike-through,
            // which draws the original price crossed out.
            originalPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            fragments = new ArrayList<>();

            // Falls back to the wap detail when the app detail is null or empty.
            String app_coursedetail=commodity.getApp_coursedetail();
            if (app_coursedetail==null || "".equals(app_coursedetail)){
                app_coursedetail=commodity.getWap_coursedetail();
            }

            introFragment = new OrderCourseFragment(app_coursedetail);
            fragments.add(introFragment);


            // The menu tab is built only for a non-empty chapter list. It takes the course id, id
            // and module from the first entry of the commodity's VOD module list, so that list
            // must then have at least one entry.
            if (chaptersAndLessons != null && chaptersAndLessons.getList() != null && chaptersAndLessons.getList().size() > 0) {
                menuFragment = new LessonMenuFragment(chaptersAndLessons,commodity.getVodModuleList().get(0).getCourseId()
                ,commodity.getVodModuleList().get(0).getId(),commodity.getVodModuleList().get(0).getModule());
                listButton.setVisibility(View.VISIBLE);
                fragments.add(menuFragment);
            }


            // Any study state other than "0", null included, turns the button into a link to
            // AlreadyBoughtActivity. State "0" routes the click to onClick, which opens the order
            // page.
            if (!"0".equals(commodity.getStudyState())){
                buyButton.setText("去学习");
                buyButton.setOnClickListener(v -> startActivity(new Intent(CommodityDetailActivity.this, AlreadyBoughtActivity.class)));
            } else buyButton.setOnClickListener(this::onClick);

            showTab(0);
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The buy case is reached only when showChapters wired the button to this listener, that
        // is, for study state "0".
        switch (v.getId()) {
            case R.id.buy:
                presenter.openOrderPage();
                break;
            case R.id.class_introduce:
                showTab(0);
                break;
            case R.id.class_menu:
                showTab(1);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopCountdown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Refreshes before calling super; an intent without isRefresh changes nothing.
        if(intent!=null){
            boolean isRefresh=intent.getBooleanExtra("isRefresh",false);
            if(isRefresh){
                presenter.init();
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected CommodityOrderPresenter createPresenter() {
        return new CommodityOrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_detail;
    }

    /**
     * Ignores an index beyond the list. With no chapters, for example, fragments has size 1, so
     * showTab(1) leaves the intro showing and the headers unchanged. Each valid call commits a new
     * replace transaction, even for the tab already shown.
     */
    private void showTab(int index) {
        if (fragments != null && index < fragments.size()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame, fragments.get(index));
            fragmentTransaction.commit();
            if(index==0){
                introLine.setVisibility(View.VISIBLE);
                menuLine.setVisibility(View.INVISIBLE);
                introTab.setTextColor(getResources().getColor(R.color.g333333));
                menuTab.setTextColor(getResources().getColor(R.color.g999999));
            }else if(index==1){
                introLine.setVisibility(View.INVISIBLE);
                menuLine.setVisibility(View.VISIBLE);
                introTab.setTextColor(getResources().getColor(R.color.g999999));
                menuTab.setTextColor(getResources().getColor(R.color.g333333));
            }
        }
    }
}
