/*
 * Empty view contract that places no methods on implementers.
 */
package com.eltavo.mvp.view;

public interface LiveView {
}
