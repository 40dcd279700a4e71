package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.OrderDetail;

public interface OrderStatusView extends HasIntent {
    void showOrderTab(int tabIndex);
    /**
     * detail and status arrive in one call here, while OrderView sets the same two through
     * separate methods.
     */
    void showOrderStatus(OrderDetail detail, int statusValue);
}
