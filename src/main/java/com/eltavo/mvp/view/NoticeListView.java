/*
 * Empty view contract; it requires no methods from implementers.
 */
package com.eltavo.mvp.view;

public interface NoticeListView {
}
