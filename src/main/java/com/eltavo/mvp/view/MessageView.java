/*
 * View contract that shows one message string through showMessage.
 */
package com.eltavo.mvp.view;

public interface MessageView {
    public void showMessage(String message);
}
