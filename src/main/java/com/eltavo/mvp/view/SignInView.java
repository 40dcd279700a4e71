/*
 * Empty view contract that declares no methods whatsoever.
 */
package com.eltavo.mvp.view;

public interface SignInView {
}
