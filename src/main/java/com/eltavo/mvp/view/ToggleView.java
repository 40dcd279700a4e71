/*
 * Callback contract reporting an on or off state together with a message.
 */
package com.eltavo.mvp.view;

public interface ToggleView {
    void onToggleResult(boolean on, String message);
}
