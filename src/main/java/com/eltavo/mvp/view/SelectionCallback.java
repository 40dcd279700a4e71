/*
 * Returns a chosen id string, the form in which OrderSubmitService calls deliver their results.
 */
package com.eltavo.mvp.view;

public interface SelectionCallback {
    void onSelected(String chooseId);
}
