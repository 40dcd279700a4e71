/*
 * Receives a failure message string through its single method.
 */
package com.eltavo.mvp.view;

public interface ErrorListener {
    void onFailure(String msg);
}
