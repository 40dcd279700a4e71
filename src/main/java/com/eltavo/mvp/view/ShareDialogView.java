/*
 * Empty view contract with no method obligations on implementers.
 */
package com.eltavo.mvp.view;

public interface ShareDialogView {
}
