/*
 * Backs the account-balance and recharge screen. onNewIntent stores price, isBuyCommodity and
 * courseId from the launching intent. init shows any stored price through showSuccess and then
 * fetches the balance; the balance is parsed with Gson and, when errcode is 0, passed as text to
 * the view's showFailure. recharge checks the amount the user typed and forwards it, formatted, to
 * SafePaymentActivity together with the stored flag and course id.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.util.DateUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.BalanceApi;
import com.eltavo.mvp.view.CouponApi;
import com.eltavo.mvp.view.PasswordResetView;
import com.eltavo.mvp.view.ShelfView;
import com.eltavo.mvp.bean.BalanceBean;
import com.eltavo.mvp.ui.activity.SafePaymentActivity;

/**
 * 账户余额界面
 */

public class BalancePresenter<T extends PasswordResetView> extends BasePresenter<PasswordResetView> implements ShelfView {
    private CouponApi balanceModel;
    private Context context;
    private String price;
    private boolean isBuyCommodity;
    private String courseId;

    public BalancePresenter(Context context) {
        this.context = context;
        // The completion callback given to BalanceApi is empty, so nothing extra runs when a
        // request finishes.
        balanceModel = new BalanceApi(() -> {
        }, tag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            price = intent.getStringExtra("price");
            isBuyCommodity = intent.getBooleanExtra("isBuyCommodity", false);
            courseId = intent.getStringExtra("courseId");
        }
    }

    public void loadBalance() {
        balanceModel.fetchCoupons(context, result -> {
            BalanceBean balanceBean = new Gson().fromJson(result, BalanceBean.class);
            // An errcode of 0 means success; any other code shows the server's errmsg instead of
            // the balance.
            if (balanceBean.getErrcode() == 0) {
                viewRef.get().showFailure(String.valueOf(balanceBean.getBalance()));
            } else {
                ToastUtil.makeText(context, balanceBean.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void recharge() {
        // This local shadows the price field: the typed amount, not the intent value, is what gets
        // sent on.
        String price = viewRef.get().getInputText();
        // Accepts only a non-empty string that parses to more than zero. Text that is not numeric
        // is treated as zero.
        if (price != null && !"".equals(price) && parseAmount(price) > 0) {
            Intent intent = new Intent(context, SafePaymentActivity.class);
            // Double.valueOf cannot throw here because parseAmount has already parsed the same
            // text. For "50" this passes formatPrice(50.0).
            intent.putExtra("price", DateUtils.formatPrice(Double.valueOf(price)));
            intent.putExtra("isBuyCommodity", isBuyCommodity);
            intent.putExtra("courseId", courseId);
            context.startActivity(intent);
        } else {
            ToastUtil.makeText(context, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns NumberFormatException into 0 so that recharge's > 0 test rejects text that is not
     * numeric. Callers must rule out null first, as recharge does.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void init() {
        // Without a "price" extra, init loads only the balance and leaves the price display alone.
        if (price != null && !"".equals(price)) {
            viewRef.get().showSuccess(price);
        }
        loadBalance();
    }
}
