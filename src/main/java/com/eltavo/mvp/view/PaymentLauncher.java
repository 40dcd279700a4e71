/*
 * Starts Alipay, WeChat, union or balance payment from one order string each, reporting back
 * through TextCallback.onResult.
 */
package com.eltavo.mvp.view;

import android.content.Context;

public interface PaymentLauncher {
    void startAlipay(Context context, String orderString, TextCallback callback);
    void startWechatPay(Context context, String payInfo, TextCallback callback);
    void startUnionPay(Context context, String orderId, TextCallback callback);
    void startBalancePay(Context context, String orderId, TextCallback callback);
}
