/*
 * Implements PasswordView with a constructor that ignores its callback and tag.
 */
package com.eltavo.api;

import com.eltavo.d.api.ResultListener;
import com.eltavo.mvp.view.PasswordView;

public class CallbackHolderApi implements PasswordView {
    public CallbackHolderApi(ResultListener.Callback callback,String tag){}
}
