/*
 * Reports an account load as a hasData flag, the Account, and error text.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.Account;

public interface AccountCallback {
    void onAccountLoaded(boolean hasData, Account account, String errorInfo);
}
