/*
 * View contract for an input form. It toggles visibility, validates and clears input, shows hints
 * and labels, sets a checked state and saves a phone number with a password. It also requests
 * permissions by flag and starts activities for a result.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface InputFormView extends HasIntent{
    void setFormVisible(boolean isVisuable);
    Intent getLaunchIntent();
    void startActivityForResult2(Intent intent,   int requestCode);
    void showHint(String message);
    boolean isValid();
    void requestAttachmentPermissions(int flag);
    void clearInput();
    String getInputText();
    void saveCredentials(String phoneNum,String password);
    void showLabel(String label);
    void setChecked(boolean checked);
}
