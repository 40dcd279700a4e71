/*
 * Empty view contract; it declares no methods for implementers.
 */
package com.eltavo.mvp.view;

public interface ShareCardView {
}
