/*
 * Empty view contract declaring no methods for implementers.
 */
package com.eltavo.mvp.view;

public interface ReviewView {
}
