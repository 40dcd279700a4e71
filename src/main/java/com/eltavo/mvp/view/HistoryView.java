/*
 * Empty view contract with no methods for implementers to supply.
 */
package com.eltavo.mvp.view;

public interface HistoryView {
}
