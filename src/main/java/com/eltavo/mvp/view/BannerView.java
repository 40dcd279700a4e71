/*
 * Empty view contract; implementing classes take on no methods from it.
 */
package com.eltavo.mvp.view;

public interface BannerView {
}
