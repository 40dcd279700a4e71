/*
 * View contract that exposes its launch intent and shows error messages or toast text.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface ContentView extends HasIntent{
    Intent getLaunchIntent();
    void showErrorMessage(String message);
    void showToast(String possword_no_null);
}
