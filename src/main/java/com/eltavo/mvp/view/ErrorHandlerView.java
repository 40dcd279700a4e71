/*
 * Callback contract that receives an error message string through onError.
 */
package com.eltavo.mvp.view;

public interface ErrorHandlerView {
    void onError(String errorMsg);
}
