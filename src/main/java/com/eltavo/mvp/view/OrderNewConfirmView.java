/*
 * View contract for an order screen that shows an OrderDetail and a BalanceBean, sets the pay
 * type, shows errors and messages, and starts activities for a result. Its listener types are
 * nested in SureOrderNewActivity and pair the opposite way from OrderConfirmView: the address
 * listener is an ActivityResultListener and the pay listener is a NewIntentListener.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.BalanceBean;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.mvp.ui.activity.SureOrderNewActivity;

public interface OrderNewConfirmView extends HasIntent{
    void setPayType(int payType);

    void showError(String message);

    void setAddressListener(SureOrderNewActivity.ActivityResultListener resultListener1);
    void showBalance(BalanceBean balanceBean);
    void startActivityForResult6(Intent intent,  int requestCode2);
    void showMessage(String message);
    void setPayListener(SureOrderNewActivity.NewIntentListener intentListener2);

    void showOrder(OrderDetail orderDetail);
}
