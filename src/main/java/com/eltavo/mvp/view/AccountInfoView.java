/*
 * View contract for an account screen that shows an Account, warnings and errors, and starts
 * intents for a result.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.Account;

public interface AccountInfoView extends HasIntent{
    void showWarning(String message);
    void startForResult(Intent intent,   int requestCode);
    void showAccount(Account account);
    void showError(String message);
}
