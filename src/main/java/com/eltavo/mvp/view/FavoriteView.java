/*
 * Empty view contract with nothing declared for implementers.
 */
package com.eltavo.mvp.view;

public interface FavoriteView {
}
