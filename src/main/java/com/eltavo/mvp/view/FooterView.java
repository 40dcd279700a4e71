/*
 * Empty view contract; it declares no methods whatsoever.
 */
package com.eltavo.mvp.view;

public interface FooterView {
}
