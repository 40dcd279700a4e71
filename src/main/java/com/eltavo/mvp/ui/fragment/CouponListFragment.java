/*
 * Shows a list of coupons passed in through the constructor, or an empty-state box when there are
 * none. createView inflates the layout and keeps its root. initViews reads that root, so
 * createView must have run first. It then hands the list and status to a CouponAdapter.
 */
package com.eltavo.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.YTKCoupon;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.adapter.CouponAdapter;

import java.util.List;

public class CouponListFragment extends BaseFragment{
    private List<YTKCoupon.Coupon> coupons;
    /**
     * Passed unchanged to CouponAdapter. This class does not read it otherwise.
     */
    private int couponStatus;
    private View rootView;
    private ListView couponList;
    private View noDataBox;
    /**
     * Leaves coupons null, so initViews shows the empty-state box.
     */
    public CouponListFragment() {
    }
    /**
     * Keeps a reference to the caller's list, so the adapter shows that same list object.
     */
    public CouponListFragment(List<YTKCoupon.Coupon> coupons, int couponStatus) {
        this.coupons = coupons;
        this.couponStatus = couponStatus;
    }
    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_coupon, null);
        return rootView;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Anonymous presenter with an empty init, so this fragment loads no data of its own.
        return new BasePresenter() {
            @Override
            public void init() {
            }
        };
    }

    @Override
    protected void initViews() {
        noDataBox = rootView.findViewById(R.id.no_data_box);
        couponList = rootView.findViewById(R.id.couponList);
        // Null and empty lists are handled alike: the empty box is shown and the list is hidden.
        if(coupons==null||coupons.size()==0){
            noDataBox.setVisibility(View.VISIBLE);
            couponList.setVisibility(View.GONE);
        }else{
            noDataBox.setVisibility(View.GONE);
            couponList.setVisibility(View.VISIBLE);
            CouponAdapter couponAdapter = new CouponAdapter(getContext(), coupons,couponStatus);
            // Using a coupon sets App.pendingMainPage to 1 before opening MainActivity.
            couponAdapter.setUseListener(()->{
                App.pendingMainPage = 1;

                startActivity(new Intent(getActivity(), MainActivity.class));
            });
            couponList.setAdapter(couponAdapter);
        }
    }
}
