/*
 * Empty view contract; classes implementing it supply nothing.
 */
package com.eltavo.mvp.view;

public interface ShelfView {
}
