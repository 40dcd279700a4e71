/*
 * Empty view contract; there is nothing here to implement.
 */
package com.eltavo.mvp.view;

public interface TipDialogView {
}
