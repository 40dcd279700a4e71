/*
 * Empty view contract with nothing declared to implement.
 */
package com.eltavo.mvp.view;

public interface SearchHistoryView {
}
