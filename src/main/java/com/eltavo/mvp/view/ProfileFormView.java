/*
 * View contract for a form that shows hints, toggles its visibility, clears itself and exposes its
 * launch intent.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface ProfileFormView extends HasIntent{
    void showHint(String message);
    void setFormVisible(boolean visible);
    void clearForm();
    Intent getLaunchIntent();
}
