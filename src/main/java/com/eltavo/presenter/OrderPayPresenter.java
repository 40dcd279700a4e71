/*
 * Drives an order payment screen: init loads the order detail, then chains two coupon requests
 * whose results are merged into one list, from which the largest saving is preselected and shown.
 * The loading dialog opened in init stays up across this chain and is closed on the last success
 * or on the first error. selectCoupon lets the user swap the coupon through another activity, and
 * payOrder or submitOrder then complete the order, opening the result screen on success. The
 * callbacks share orderDetail, ytkCoupon and selectedCoupon, so the coupon methods need init to
 * have stored orderDetail first.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.util.DateUtils;
import com.eltavo.util.PaymentManager;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.OrderApi;
import com.eltavo.mvp.view.FooterView;
import com.eltavo.mvp.view.OrderView;
import com.eltavo.mvp.view.PaymentLauncher;
import com.eltavo.mvp.bean.BangKaoCoupon;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.mvp.bean.YTKCoupon;
import com.eltavo.mvp.ui.activity.OrderPayActivity;
import com.eltavo.mvp.ui.activity.OrderPayResultActivity;
import com.eltavo.mvp.ui.activity.SelectCouponActivity;
import com.eltavo.ohters.views.LoadingDialog;

import java.util.HashMap;

public class OrderPayPresenter extends BasePresenter<OrderView> implements FooterView {

    private final PaymentLauncher orderRepository;
    private final PaymentManager payManager;
    private String orderGuid;
    private String commodityId;
    private Context context;
    /**
     * Result code that the coupon selection listener accepts as a confirmed pick.
     */
    public static int resultOkCode = 1;
    private YTKCoupon ytkCoupon;
    private BangKaoCoupon bangKaoCoupon;
    private OrderDetail orderDetail;
    private int orderStatus;
    /**
     * Coupon currently applied; null means none, and payOrder then pays without a coupon.
     */
    public YTKCoupon.Coupon selectedCoupon;
    /**
     * Amount taken off the order, passed to the payment manager with the coupon; reset to 0
     * whenever no coupon applies.
     */
    private double discountAmount = 0.00;
    private int couponRequestCode = 0;
    private final LoadingDialog loadingDialog;

    public OrderPayPresenter(Context context) {
        this.context = context;
        loadingDialog = LoadingDialog.show(this.context);
        orderRepository = new OrderApi(loadingDialog::dismiss, tag);
        // The cast means the context passed in must be an OrderPayActivity, or construction throws
        // ClassCastException.
        payManager = new PaymentManager((OrderPayActivity) this.context);
    }

    //获取优惠券
    private void fetchBangKaoCoupons() {
        // Runs only after fetchYtkCoupons succeeds, so ytkCoupon is non-null here and the BangKao
        // coupons are appended to its list.
        orderRepository.startUnionPay(context, orderGuid, responseData -> {
            loadingDialog.dismiss();
            bangKaoCoupon = new Gson().fromJson(responseData, BangKaoCoupon.class);
            if (bangKaoCoupon.getErrcode() == 0) {
                if (bangKaoCoupon.getList() != null) {
                    for (BangKaoCoupon.Coupon coupon : bangKaoCoupon.getList()) {
                        // Only coupons with state "0" are converted; the others are dropped.
                        if ("0".equals(coupon.getState())) {
                            YTKCoupon.Coupon newCoupon = new YTKCoupon.Coupon();
                            newCoupon.setCouponId(coupon.getCouponid());
                            // Type "1" marks a discount coupon and "2" a cash rebate coupon; an
                            // unknown type leaves the type unset, so the selection loop never
                            // picks it.
                            if ("allcategorydiscount".equals(coupon.getCoupontype())) {
                                newCoupon.setCouponType("1");//折扣券
                            } else if ("allcategoryrebate".equals(coupon.getCoupontype())) {
                                newCoupon.setCouponType("2");//抵现券
                            }
                            newCoupon.setNeedMoney(coupon.getNeedamount());
                            newCoupon.setDiscountMoney(DateUtils.formatMoneyPlain(Double.valueOf(coupon.getPrice())));
                            newCoupon.setStarttime(coupon.getStarttime());
                            newCoupon.setTitle(coupon.getTitle());
                            newCoupon.setEndtime(coupon.getValidtime());
                            // cType "0" tags the coupon's source, which payOrder passes on with
                            // the coupon id.
                            newCoupon.setcType("0");//班烤优惠券
                            // The count rises with every add so it stays equal to the list length,
                            // which the selection loop below relies on when indexing up to the
                            // count.
                            ytkCoupon.setCount(ytkCoupon.getCount() + 1);
                            ytkCoupon.getCouponList().add(newCoupon);
                        }
                    }
                }
                // Cleared on success so selectCoupon checks the merged ytkCoupon list instead;
                // after an error response it stays set.
                bangKaoCoupon = null;
                viewRef.get().setOrderStatus(ytkCoupon.getCount());

                if (ytkCoupon.getCount() > 0) {
                    double maxDiscount = 0.0;
                    YTKCoupon.Coupon bestCoupon = null;

                    // Picks the largest saving. With total price "100", a discount coupon of "0.8"
                    // saves 100 - 100*0.8 = 20 and a rebate coupon of "15" saves 15, so the
                    // discount coupon wins; a rebate above the total is never chosen.
                    for (int i = 0; i < ytkCoupon.getCount(); i++) {
                        YTKCoupon.Coupon couponItem = ytkCoupon.getCouponList().get(i);
                        double discount=0;
                        if ("1".equals(couponItem.getCouponType())) {//折扣券
                            discount = Double.parseDouble(orderDetail.getTotalprice()) * Double.parseDouble(couponItem.getDiscountMoney());
                            discount = Double.parseDouble(orderDetail.getTotalprice()) - discount ;
                        } else if ( maxDiscount< Double.parseDouble(couponItem.getDiscountMoney())
                                && Double.parseDouble(couponItem.getDiscountMoney()) <= Double.parseDouble(orderDetail.getTotalprice())) {//抵现券
                             maxDiscount = Double.parseDouble(couponItem.getDiscountMoney());
                              bestCoupon = couponItem;
                        }
                         if ("1".equals(couponItem.getCouponType())&&maxDiscount < discount){
                             bestCoupon = couponItem;
                             maxDiscount = discount;
                         }
                    }
                    // If no coupon qualifies, bestCoupon stays null and applySelectedCoupon resets
                    // the discount to zero.
                    selectedCoupon = bestCoupon;
                    applySelectedCoupon();
                }
            } else {
                ToastUtil.makeText(context, bangKaoCoupon.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取优惠券
    private void fetchYtkCoupons() {
        orderRepository.startWechatPay(context, commodityId, responseData -> {
            // Requested with commodityId, while the other calls use orderGuid; on success the
            // dialog stays open for the next request.
            ytkCoupon = new Gson().fromJson(responseData, YTKCoupon.class);
            if (ytkCoupon.getErrcode() == 0) {
                fetchBangKaoCoupons();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, ytkCoupon.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Derives discountAmount from selectedCoupon and the order's total price and shows it;
     * whenever no discount applies, the view gets the coupon count again.
     */
    private void applySelectedCoupon() {
        if (selectedCoupon != null) {
            if ("1".equals(selectedCoupon.getCouponType())) {//折扣券
                // A discount coupon's value is a multiplier: total 50 with "0.9" gives 50 - 45 = 5
                // off.
                double discount = Double.parseDouble(orderDetail.getTotalprice()) * Double.parseDouble(selectedCoupon.getDiscountMoney());
                discount = Double.parseDouble(orderDetail.getTotalprice()) - discount;
                discountAmount = discount;
                viewRef.get().showDiscountAmount(DateUtils.formatMoney(discount));
            } else if (Double.parseDouble(orderDetail.getTotalprice()) >= Double.parseDouble(selectedCoupon.getDiscountMoney())) {
                //订单总价不小于优惠金额
                double discount = Double.parseDouble(orderDetail.getTotalprice()) - Double.parseDouble(selectedCoupon.getDiscountMoney());
                // For a rebate coupon the saving is the coupon value itself, allowed only when it
                // does not exceed the total.
                discountAmount = Double.parseDouble(selectedCoupon.getDiscountMoney());
                viewRef.get().showDiscountAmount(DateUtils.formatMoney(Double.parseDouble(selectedCoupon.getDiscountMoney())));
            } else {
                ToastUtil.makeText(context, "购买金额小于优惠金额", Toast.LENGTH_SHORT).show();
                discountAmount = 0.0;
                // A rebate larger than the total only brings a toast and a zero discount;
                // selectedCoupon itself stays set.
                viewRef.get().setOrderStatus(ytkCoupon.getCount());
            }
        } else {
            discountAmount = 0.0;
            viewRef.get().setOrderStatus(ytkCoupon.getCount());
            viewRef.get().showDiscountAmount("0");
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // Both ids are read here and used by every request below.
            orderGuid = intent.getStringExtra("orderGuid");
            commodityId = intent.getStringExtra("commodityId");
        }
    }

    public void submitOrder() {
        loadingDialog.show();
        orderRepository.startAlipay(context, orderGuid, responseData -> {
            loadingDialog.dismiss(); // 关闭等待框
            Gson gson = new Gson();
            // Gson maps JSON numbers in an untyped HashMap to Double, hence the cast before
            // intValue; a missing errcode throws NullPointerException.
            HashMap<String, Object> result = gson.fromJson(responseData, HashMap.class);
            int code = ((Double) result.get("errcode")).intValue();
            if (code == 0) {
                // 跳转到支付结果页面，并传递订单号
                Intent resultIntent = new Intent(context, OrderPayResultActivity.class);
                resultIntent.putExtra("orderGuid", orderGuid);
                // Opens the result screen with the order id and then closes this activity.
                context.startActivity(resultIntent);
                ((OrderPayActivity) context).finish();
            } else {
                String errorMessage = (String) result.get("errmsg");
                // 显示错误提示
                ToastUtil.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void payOrder() {
        // 使用PaymentManager开始支付流程
        if (selectedCoupon != null) {
            // With a coupon, the payment carries its id, the computed discountAmount and its
            // source type.
            payManager.startPaymentWithCoupon(orderGuid, selectedCoupon.getCouponId(), discountAmount, selectedCoupon.getcType());
        } else {
            payManager.startPayment(orderGuid);
        }
        // Success opens the result screen flagged as a payment result; failure only shows a toast
        // and keeps this screen.
        payManager.setPayCallback(success -> {
            if (success) {
                // 支付成功逻辑
                Intent resultIntent = new Intent(context, OrderPayResultActivity.class);
                resultIntent.putExtra("orderGuid", orderGuid);
                resultIntent.putExtra("isPayResult", true);
                context.startActivity(resultIntent);
                ((OrderPayActivity) context).finish();
            } else {
                // 支付失败逻辑
                ToastUtil.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 选择优惠券
     */
    public void selectCoupon() {
        // Nothing opens when the relevant coupon list is missing or empty.
        if (bangKaoCoupon != null) {
            if (bangKaoCoupon.getList() == null || bangKaoCoupon.getList().size() <= 0) {
                return;
            }

        } else {
            if (ytkCoupon == null || ytkCoupon.getCouponList() == null || ytkCoupon.getCouponList().size() <= 0) {
                return;
            }
        }

        Intent intent = new Intent(context, SelectCouponActivity.class);
        intent.putExtra("coupon", "ytk");
        intent.putExtra("YTKCoupon", ytkCoupon);
        intent.putExtra("selectYtkCoupon", selectedCoupon);
        // Request code 0 is used for the launch and matched again in the listener below.
        viewRef.get().startActivityForResult3(intent, couponRequestCode);
        // Each call installs a new listener; only a result with the matching code, resultOkCode
        // and data replaces the coupon and recomputes the discount.
        viewRef.get().setPayListener((requestCode, resultCode, data) -> {
            if (requestCode == couponRequestCode && resultCode == resultOkCode && data != null) {
                YTKCoupon.Coupon coupon = (YTKCoupon.Coupon) data.getSerializableExtra("coupon");
                selectedCoupon = coupon;
                applySelectedCoupon();
            }
        });
    }

    @Override
    public void init() {
        loadingDialog.show();
        orderRepository.startBalancePay(context, orderGuid, responseData -> {
            Gson gson = new Gson();
            orderDetail = gson.fromJson(responseData, OrderDetail.class);
            if (orderDetail.getErrcode() == 0) {
                // No activity id gives status 1; otherwise state "0" gives 3 and "1" gives 4, and
                // any other state leaves orderStatus at its previous value, 0 at first.
                if (orderDetail.getZyActivityId() == null || "".equals(orderDetail.getZyActivityId())) {
                    orderStatus = 1;
                } else {
                    if ("0".equals(orderDetail.getZyState())) {
                        orderStatus = 3;
                    } else if ("1".equals(orderDetail.getZyState())) {
                        orderStatus = 4;
                    }
                }
                viewRef.get().showOrderTab(orderStatus);
                viewRef.get().showOrderDetail(orderDetail);
                // Coupons are fetched only after orderDetail is stored, since choosing a coupon
                // reads its total price.
                fetchYtkCoupons();//获取优惠券
            } else {
                // On an error response the chain stops here, so the dialog is closed.
                loadingDialog.dismiss();
                ToastUtil.makeText(context, orderDetail.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
