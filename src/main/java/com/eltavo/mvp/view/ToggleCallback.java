/*
 * Reports a toggled boolean state, named isCompile, to the implementer.
 */
package com.eltavo.mvp.view;

public interface ToggleCallback {
    void onToggle(boolean isCompile);
}
