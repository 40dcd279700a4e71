/*
 * View contract that exposes input text and shows either a success message or a failure message.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface PasswordResetView extends HasIntent {
    String getInputText();
    void showSuccess(String message);
    void showFailure(String message);
}
