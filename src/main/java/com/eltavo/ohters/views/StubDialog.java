/*
 * Dialog subclass built with a null context; notSupported throws NullPointerException.
 */
package com.eltavo.ohters.views;

import android.app.Dialog;

public class StubDialog extends Dialog {
    protected StubDialog() {
        super(null);
    }

    public void notSupported(int param) {
        throw null;
    }
}
