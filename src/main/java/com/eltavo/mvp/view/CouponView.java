/*
 * Empty view contract; it declares no methods at all.
 */
package com.eltavo.mvp.view;

public interface CouponView {
}
