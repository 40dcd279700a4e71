/*
 * Shows the user's coupons on three pager pages: unused, used and expired. A header of three
 * tappable boxes marks the current page by text colour and underline. The pager gets no adapter
 * until the presenter delivers the three lists through showCoupons, which writes the counts into
 * the header labels and builds one CouponListFragment per list. Header taps and page swipes both
 * route through selectTab, so the header follows the pager either way.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.YTKCoupon;
import com.eltavo.mvp.ui.adapter.FragmentListPagerAdapter;
import com.eltavo.mvp.ui.fragment.CouponListFragment;
import com.eltavo.mvp.view.CouponListView;
import com.eltavo.presenter.CouponPresenter;
import com.eltavo.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity<CouponPresenter> implements CouponListView,View.OnClickListener {

    private View noUseBox,useBox,overdueBox;
    private TextView noUseText,useText,overdueText;
    private View noUseLine,useLine,overdueLine;
    private ViewPager viewPager;

    /**
     * Highlights exactly one header. The chosen label gets the dark colour and a visible line, and
     * the other two get the muted colour and INVISIBLE lines, which keep their layout space.
     * Positions outside 0 to 2 change nothing.
     */
    private void selectTab(int position) {
        switch (position){
            case 0:noUseText.setTextColor(getResources().getColor(R.color.g333333));
                noUseLine.setVisibility(View.VISIBLE);
                useText.setTextColor(getResources().getColor(R.color.g83879C));
                useLine.setVisibility(View.INVISIBLE);
                overdueText.setTextColor(getResources().getColor(R.color.g83879C));
                overdueLine.setVisibility(View.INVISIBLE);
                break;
            case 1:noUseText.setTextColor(getResources().getColor(R.color.g83879C));
                noUseLine.setVisibility(View.INVISIBLE);
                useText.setTextColor(getResources().getColor(R.color.g333333));
                useLine.setVisibility(View.VISIBLE);
                overdueText.setTextColor(getResources().getColor(R.color.g83879C));
                overdueLine.setVisibility(View.INVISIBLE);
                break;
            case 2:noUseText.setTextColor(getResources().getColor(R.color.g83879C));
                noUseLine.setVisibility(View.INVISIBLE);
                useText.setTextColor(getResources().getColor(R.color.g83879C));
                useLine.setVisibility(View.INVISIBLE);
                overdueText.setTextColor(getResources().getColor(R.color.g333333));
                overdueLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initFromIntent() {
        findCachedView(R.id.back_btn).setOnClickListener((v) -> finish());
        noUseBox = findCachedView(R.id.no_use_box);
        useBox = findCachedView(R.id.use_box);
        overdueBox = findCachedView(R.id.overdue_box);
        noUseText = (TextView) findCachedView(R.id.no_use);
        useText = (TextView) findCachedView(R.id.use);
        overdueText = (TextView) findCachedView(R.id.overdue);
        noUseLine = findCachedView(R.id.no_use_line);
        useLine = findCachedView(R.id.use_line);
        overdueLine = findCachedView(R.id.overdue_line);
        viewPager = (ViewPager) findCachedView(R.id.viewPage);

        // This activity is the single click listener for all three boxes; onClick tells them apart
        // by view id.
        noUseBox.setOnClickListener(this);
        useBox.setOnClickListener(this);
        overdueBox.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this,true);
    }

    @Override
    public void onClick(View v) {
        // The header state is set directly before the pager moves. Once showCoupons has attached
        // its page listener, an actual page change calls selectTab again with the same position.
        switch (v.getId()){
            case R.id.no_use_box:
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.use_box:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.overdue_box:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected CouponPresenter createPresenter() {
        return new CouponPresenter(this);
    }

    @Override
    public void showCoupons(List<YTKCoupon.Coupon> notUsed, List<YTKCoupon.Coupon> used, List<YTKCoupon.Coupon> expired) {

        // Counts go into the labels; for example, three unused coupons read as 未使用(3). The counts
        // are taken from the lists handed in, so each label matches the page built from that same
        // list.
        this.noUseText.setText("未使用("+notUsed.size()+")");
        this.useText.setText("已使用("+used.size()+")");
        this.overdueText.setText("已过期("+expired.size()+")");

        List<Fragment> fragmentList = new ArrayList<>();
        // The int given with each list equals that fragment's pager position: 0 for unused, 1 for
        // used and 2 for expired.
        fragmentList.add(new CouponListFragment(notUsed,0));
        fragmentList.add(new CouponListFragment(used,1));
        fragmentList.add(new CouponListFragment(expired,2));
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the fragments informed of visibility through
        // setUserVisibleHint, instead of resuming only the current page.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(this.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, fragmentList);
        viewPager.setAdapter(adapter);

        // Swipes reach the header only through this listener; taps have already updated it in
        // onClick.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
