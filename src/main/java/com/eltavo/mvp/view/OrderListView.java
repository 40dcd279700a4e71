/*
 * Empty view contract with no declared methods for implementers.
 */
package com.eltavo.mvp.view;

public interface OrderListView {
}
