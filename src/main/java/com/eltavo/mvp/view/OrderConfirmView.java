/*
 * View contract for an order screen that shows an OrderDetail and a BalanceBean, sets the pay
 * type, shows errors and messages, and starts activities for a result. It registers listeners
 * whose types are nested in SureOrderActivity: the address listener is an IntentListener and the
 * pay listener is an ActivityResultListener.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.BalanceBean;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.mvp.ui.activity.SureOrderActivity;

public interface OrderConfirmView extends HasIntent{
    void showError(String message);
    void setAddressListener(SureOrderActivity.IntentListener intentListener);
    void setPayType(int payType);
    void showMessage(String message);
    void startActivityForResult5(Intent intent,  int requestCode);
    void setPayListener(SureOrderActivity.ActivityResultListener resultListener);
    void showOrder(OrderDetail orderDetail);
    void showBalance(BalanceBean balanceBean);
}
