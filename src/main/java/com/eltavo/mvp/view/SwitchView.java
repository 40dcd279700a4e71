/*
 * View contract that receives a single enabled state through setEnabledState.
 */
package com.eltavo.mvp.view;

public interface SwitchView {
    void setEnabledState(boolean enabled);
}
