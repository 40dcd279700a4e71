/*
 * Profile editing screen contract: separate error messages for name and phone, switches for
 * agreement, save and loading, and the raw widgets themselves.
 */
package com.eltavo.mvp.view;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltavo.mvp.base.HasIntent;

public interface EditProfileView extends HasIntent {
    void showNameError(String message);
    void showPhoneError(String message);

    Intent getLaunchIntent();
    void setAgreed(boolean agreed);
    void setSaveEnabled(boolean enabled);
    void setLoading(boolean loading);
    String getInputText();
    void setInputText(String value);

    /**
     * These getters hand out live widgets, so callers can change their state without going through
     * the setters above.
     */
    ImageView getAvatarView();
    EditText getNameInput();
    EditText getPhoneInput();
    CheckBox getAgreeCheckBox();
}
