/*
 * Empty view contract; implementing it demands no methods.
 */
package com.eltavo.mvp.view;

public interface InvoiceView {
}
