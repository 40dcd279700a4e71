/*
 * View contract that receives three YTKCoupon.Coupon lists in one call, passed as datas,
 * oldCoupons and oldoldCoupons, in that order.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.YTKCoupon;

import java.util.List;

public interface CouponListView extends HasIntent{
    void showCoupons(List<YTKCoupon.Coupon> datas,List<YTKCoupon.Coupon> oldCoupons,List<YTKCoupon.Coupon> oldoldCoupons);
}
