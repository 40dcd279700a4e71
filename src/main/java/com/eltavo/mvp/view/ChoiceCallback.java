/*
 * Single-method callback that hands a chosen id string back to the caller.
 */
package com.eltavo.mvp.view;

public interface ChoiceCallback {
    void onChoice(String chooseId);
}
