/*
 * Order screen contract: shows the detail, tab, discount amount and status, and lets a presenter
 * register an activity-result listener and start an activity for a result.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.OrderDetail;

public interface OrderView extends HasIntent {
    void showOrderDetail(OrderDetail detail);
    void showOrderTab(int tabIndex);
    void showDiscountAmount(String errorInfo);
    void setOrderStatus(int statusValue);
    void setPayListener(BaseActivity.ActivityResultListener listener);
    void startActivityForResult3(Intent intent, int requestCode);
}
