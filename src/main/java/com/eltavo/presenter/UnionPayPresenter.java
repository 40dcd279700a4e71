/*
 * Runs the UnionPay payment flow. onNewIntent captures the order amount, ids and optional
 * commodity extras. init loads the user's bank entries, keeps the full list in unionPays, and
 * shows the view a list with neighbouring same-bank entries collapsed. Picking a bank in
 * showUnionPicker opens a dialog of that bank's entries; the pick is checked against its minimum
 * limit and then becomes a recharge order or a regular order. On success, checkUserCards decides
 * between the confirm screen and the H5 page. One LoadingDialog spans these steps and is also
 * dismissed by the API's completion callback.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.UnionPayApi2;
import com.eltavo.mvp.view.CardPayLauncher;
import com.eltavo.mvp.view.SearchMarker;
import com.eltavo.mvp.view.UnionPayView;
import com.eltavo.mvp.bean.OrderInfoBean;
import com.eltavo.mvp.bean.UnionResult;
import com.eltavo.mvp.bean.UserCardInfo;
import com.eltavo.mvp.ui.activity.UnionPayH5Activity;
import com.eltavo.mvp.ui.activity.UnionpaySureActivity;
import com.eltavo.mvp.ui.adapter.UnionPayDialog;
import com.eltavo.ohters.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 银联支付
 * 根据是否查询到用户的银行卡而跳转到确认支付界面或银联H5支付界面
 */
public class UnionPayPresenter extends BasePresenter<UnionPayView> implements SearchMarker {
    private CardPayLauncher unionPayModel;
    /**
     * The unfiltered list from init. showUnionPicker searches it by bank name, so the picker can
     * offer entries hidden by the de-duplication. init appends without clearing.
     */
    private List<UnionResult.UnionPay> unionPays = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private Context context;
    private String orderPrice;
    private String orderGuid;
    private String orderId;
    private boolean accountRecharge;
    /**
     * The entry last picked in the dialog, forwarded to the confirm screen as "userSelectUnion".
     */
    private UnionResult.UnionPay selectedUnion;
    private boolean isSureOrderInto;
    private String courseId;
    private boolean isBuyCommodity;
    private String commodityOrderGuid;
    private String commodityOrderId;
    private String commodityOrderPrice;
    private String commodityCouponId;
    private String commodityOkPrice;
    private String commodityCtype;

    public UnionPayPresenter(Context context) {
        this.context = context;
        loadingDialog = LoadingDialog.show(context);
        // The completion callback dismisses the shared loading dialog when a request finishes.
        unionPayModel = new UnionPayApi2(() -> {
            loadingDialog.dismiss();
        }, tag);
    }

    private void createBalanceOrder(double amount, String payChannel) {
        loadingDialog.show();
        // The recharge path sends only the amount and channel, with no order guid or id. The
        // out_trade_no returned by the server becomes the order id for the card check.
        unionPayModel.payWithAmount(context, amount, payChannel, result -> {
            OrderInfoBean orderInfoBean = new Gson().fromJson(result, OrderInfoBean.class);
            if (orderInfoBean.getErrcode() == 0) {
                checkUserCards(orderInfoBean.getOut_trade_no(), amount);
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, orderInfoBean.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 创建订单
     */
    private void createOrder(String payChannel) {
        loadingDialog.show();
        unionPayModel.payWithDetails(context, orderGuid, orderId, orderPrice, payChannel, result -> {
            OrderInfoBean orderInfoBean = new Gson().fromJson(result, OrderInfoBean.class);
            if (orderInfoBean.getErrcode() == 0) {
                // The regular path uses orderGuid, orderId and orderPrice from the intent.
                // orderPrice must be numeric text, or Double.valueOf throws.
                checkUserCards(orderInfoBean.getOut_trade_no(), Double.valueOf(orderPrice));
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, orderInfoBean.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openUnionPayH5(String orderId) {
        // 跳到银联h5界面
        unionPayModel.payWithCode(context, orderId, result -> {
            loadingDialog.dismiss();
            Intent webIntent = new Intent(context, UnionPayH5Activity.class);
            webIntent.putExtra("htmlString", result);
            viewRef.get().startPayActivity(webIntent, 0);
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            accountRecharge = intent.getBooleanExtra("accountRecharge", false);
            orderPrice = intent.getStringExtra("orderprice");
            orderGuid = intent.getStringExtra("orderGuid");
            orderId = intent.getStringExtra("orderId");
            isBuyCommodity = intent.getBooleanExtra("isBuyCommodity", false);
            isSureOrderInto = intent.getBooleanExtra("isSureOrderInto", false);
            // The commodity extras are read only when entering from order confirmation; otherwise
            // those fields keep their previous values, null at first.
            if (isSureOrderInto) {
                courseId = intent.getStringExtra("courseId");
                commodityOrderGuid = intent.getStringExtra("commodityOrderGuid");
                commodityOrderId = intent.getStringExtra("commodityOrderId");
                commodityOrderPrice = intent.getStringExtra("commodityOrderPrice");
                commodityCouponId = intent.getStringExtra("commodityCouponId");
                commodityOkPrice = intent.getStringExtra("commodityOkPrice");
                commodityCtype = intent.getStringExtra("commodityCtype");
            }
        }
    }

    /**
     * 获取银联支付列表
     */
    @Override
    public void init() {
        loadingDialog.show();
        unionPayModel.payWithCard(context, result -> {
            UnionResult unionResult = new Gson().fromJson(result, UnionResult.class);
            if (unionResult.getErrcode() == 0) {
                List<UnionResult.UnionPay> list = unionResult.getList();
                // The full list is copied into unionPays before the removal below, so the picker
                // still sees every entry. A null list counts as empty.
                for (UnionResult.UnionPay pay : list != null ? list : new ArrayList<UnionResult.UnionPay>()) {
                    this.unionPays.add(pay);
                }
                if (list != null && list.size() > 0) {
                    // Removes neighbouring entries with the same bank name, keeping the later one.
                    // i advances only when names differ. Example: [A1, A2, B] loses index 0 and
                    // becomes [A2, B], then A2 and B differ and the loop ends. Only neighbours are
                    // compared, so [A, B, A] is unchanged.
                    for (int i = 1; i < list.size(); ) {
                        if (TextUtils.equals(list.get(i - 1).getBankname(), list.get(i).getBankname())) {
                            list.remove(i - 1);
                        } else {
                            i++;
                        }
                    }
                }
                viewRef.get().showUnionPays(unionResult.getList());
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, unionResult.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showUnionPicker(UnionResult.UnionPay currentPay, String payChannel) {
        ArrayList<UnionResult.UnionPay> data = new ArrayList<>();
        // Collects every stored entry whose bank name matches the one tapped, including those
        // collapsed out of the list shown.
        for (int i = 0, count = unionPays.size(); i < count; i++) {
            if (TextUtils.equals(currentPay.getBankname(), unionPays.get(i).getBankname())) {
                data.add(unionPays.get(i));
            }
        }
        UnionPayDialog dialog = new UnionPayDialog(context, data);
        // 选择银行后，订单金额低于该银行的最低限额就弹toast，否则创建订单
        dialog.setOnSelectedListener(item -> {
            this.selectedUnion = item;
            // Example: orderPrice "50" with a minimum limit of 100 shows the "at least 100" toast
            // and creates no order. The recharge path uses the same orderPrice as its amount.
            if (Double.valueOf(orderPrice) < item.getMinimumLimit()) {
                ToastUtil.makeText(context, "至少需要" + item.getMinimumLimit() + "元才可使用", Toast.LENGTH_SHORT).show();
            } else {
                if (accountRecharge) {
                    createBalanceOrder(Double.valueOf(orderPrice), payChannel);
                } else {
                    createOrder(payChannel);
                }
            }
        });
        dialog.show();
    }

    /**
     * 查询用户的银行卡，有卡跳转确认支付界面，否则打开银联H5支付
     */
    private void checkUserCards(String orderId, double orderPrice) {
        // A non-zero errcode ends the flow with the server message. Otherwise a non-empty card
        // list leads to UnionpaySureActivity, and an empty or null one leads to the H5 page.
        unionPayModel.refundCard(context, result -> {
            UserCardInfo userCardInfo = new Gson().fromJson(result, UserCardInfo.class);
            if (userCardInfo.getErrcode() == 0) {
                if (userCardInfo.getList() != null && userCardInfo.getList().size() > 0) {
                    // The loading dialog is dismissed here only on the confirm path. On the H5
                    // path it stays up until payWithCode's callback dismisses it.
                    loadingDialog.dismiss();
                    Intent intent = new Intent(context, UnionpaySureActivity.class);
                    intent.putExtra("userCardList", userCardInfo.getList());
                    intent.putExtra("orderPrice", orderPrice);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("accountRecharge", accountRecharge);
                    intent.putExtra("userSelectUnion", selectedUnion);
                    intent.putExtra("isBuyCommodity", isBuyCommodity);
                    // The commodity extras are forwarded only when the flow began from order
                    // confirmation, mirroring how onNewIntent read them.
                    if (isSureOrderInto) {
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("isSureOrderInto", true);
                        intent.putExtra("commodityOrderGuid", commodityOrderGuid);
                        intent.putExtra("commodityOrderId", commodityOrderId);
                        intent.putExtra("commodityOrderPrice", commodityOrderPrice);
                        intent.putExtra("commodityCouponId", commodityCouponId);
                        intent.putExtra("commodityOkPrice", commodityOkPrice);
                        intent.putExtra("commodityCtype", commodityCtype);
                    }
                    context.startActivity(intent);
                } else {
                    //查询不到用户的银行卡
                    openUnionPayH5(orderId);
                }
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(context, userCardInfo.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
