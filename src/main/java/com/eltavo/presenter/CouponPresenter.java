/*
 * Collects coupons into three lists, indexed 0 to 2, in two rounds and shows them together. init
 * opens the loading dialog and calls saveConfig for each index, storing each reply's coupon list
 * in the matching field. After all three succeed, fetchBangKaoCoupons calls fetchConfig for the
 * same indexes, converts every BangKaoCoupon entry and appends it to that index's list. When all
 * three second-round replies have succeeded, the dialog closes and the view gets the three lists.
 * A reply with a nonzero errcode closes the dialog and toasts its errmsg; that round's counter
 * then stays below three.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.util.DateUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.BangKaoCoupon;
import com.eltavo.mvp.bean.YTKCoupon;
import com.eltavo.api.CouponApi;
import com.eltavo.mvp.view.ConfigApi;
import com.eltavo.mvp.view.CouponListView;
import com.eltavo.mvp.view.MediaView;
import com.eltavo.ohters.views.LoadingDialog;

import java.util.List;

public class CouponPresenter extends BasePresenter<CouponListView> implements MediaView {

    /**
     * Set by the first round and appended to by convertCoupon, so the second round must start only
     * after all three are assigned.
     */
    private List<YTKCoupon.Coupon> firstCoupons;
    private List<YTKCoupon.Coupon> secondCoupons;
    private List<YTKCoupon.Coupon> thirdCoupons;
    private LoadingDialog loadingDialog;

    public CouponPresenter(Context context) {
        this.context = context;
        loadingDialog = LoadingDialog.show(this.context);
        // The lambda given to CouponApi dismisses the same dialog that init shows.
        model = new CouponApi(() -> loadingDialog.dismiss(), tag);
    }

    private void fetchBangKaoCoupons() {
        // A one-element array lets the lambdas share a counter they can increment, which a local
        // int captured by a lambda would not allow.
        final int[] n = new int[1];
        n[0] = 0;
        for (int i = 0; i < 3; i++) {

            // Replies can arrive in any order, so the index captured for each request decides
            // which list a reply belongs to.
            final int index = i;

            model.fetchConfig(context, String.valueOf(i), s -> {
                BangKaoCoupon coupon = new Gson().fromJson(s, BangKaoCoupon.class);
                if (coupon.getErrcode() == 0) {
                    n[0]++;
                    if (coupon.getList() != null) {
                        for (BangKaoCoupon.Coupon data : coupon.getList()) {
                            convertCoupon(data, index);
                        }
                    }
                    // Example: second-round replies for indexes 2, 0, 1 raise the count to 1, 2,
                    // 3, and only the third shows the lists.
                    if (n[0] == 3) {
                        loadingDialog.dismiss();
                        viewRef.get().showCoupons(firstCoupons, secondCoupons, this.thirdCoupons);
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.makeText(context, coupon.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    @Override
    public void init() {
        loadingDialog.show();
        final int[] n = new int[1];
        n[0] = 0;
        for (int i = 0; i < 3; i++) {
            final int index = i;
            model.saveConfig(context, String.valueOf(i), s -> {
                // Only successful replies count, so the second round starts only when all three
                // lists have arrived.
                YTKCoupon coupons = new Gson().fromJson(s, YTKCoupon.class);
                if (coupons.getErrcode() == 0) {
                    n[0]++;
                    switch (index) {
                        case 0:
                            firstCoupons = coupons.getCouponList();
                            break;
                        case 1:
                            secondCoupons = coupons.getCouponList();
                            break;
                        case 2:
                            thirdCoupons = coupons.getCouponList();
                            break;
                    }
                    if (n[0] == 3) {
                        fetchBangKaoCoupons();
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.makeText(context, coupons.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private Context context;
    /**
     * Declared as the ConfigApi type, although the constructor assigns a CouponApi.
     */
    private final ConfigApi model;

    private void convertCoupon(
            final BangKaoCoupon.Coupon bangKaoCoupon, final int id) {
        YTKCoupon.Coupon coupon = new YTKCoupon.Coupon();
        coupon.setCouponId(bangKaoCoupon.getCouponid());
        // Maps "allcategorydiscount" to type "1" and "allcategoryrebate" to "2"; any other coupon
        // type leaves the type unset.
        if ("allcategorydiscount".equals(bangKaoCoupon.getCoupontype())) {
            coupon.setCouponType("1");
        } else if ("allcategoryrebate".equals(bangKaoCoupon
                .getCoupontype())) {
            coupon.setCouponType("2");
        }
        coupon.setNeedMoney(bangKaoCoupon.getNeedamount());
        // The price goes through DateUtils.formatMoney before being stored as the discount amount;
        // validtime becomes the end time.
        coupon.setDiscountMoney(DateUtils
                .formatMoney(bangKaoCoupon.getPrice()));
        coupon.setStarttime(bangKaoCoupon.getStarttime());
        coupon.setTitle(bangKaoCoupon.getTitle());
        coupon.setEndtime(bangKaoCoupon.getValidtime());
        coupon.setcType("0");
        // An id outside 0 to 2 drops the converted coupon.
        switch (id) {
            case 0:
                firstCoupons.add(coupon);
                break;
            case 1:
                secondCoupons.add(coupon);
                break;
            case 2:
                thirdCoupons.add(coupon);
                break;
        }
    }

}
