/*
 * View contract for an input screen that reads, shows and clears text, toggles enablement and
 * submits. It also opens activities or services from given intents.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface SearchInputView extends HasIntent{
    void openActivity(Intent intentLog);
    void setEnabled(boolean btnLoginIsEnable);
    void submit();
    void openService(Intent intentLog);
    String getText();
    void showText(String UserName);
    String getInput();
    void clearText();
}
