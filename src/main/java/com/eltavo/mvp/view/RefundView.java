/*
 * Empty view contract requiring no methods of its implementers.
 */
package com.eltavo.mvp.view;

public interface RefundView {
}
