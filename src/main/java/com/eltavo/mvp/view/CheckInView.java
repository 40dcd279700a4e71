/*
 * Empty view contract; classes implementing it need provide nothing.
 */
package com.eltavo.mvp.view;

public interface CheckInView {
}
