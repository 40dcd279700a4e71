/*
 * Shows a list of MyOrder.data entries, and extends HasIntent as well.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.MyOrder;

import java.util.List;

public interface OrderListView2 extends HasIntent {
    void showOrders(List<MyOrder.data> orders);
}
