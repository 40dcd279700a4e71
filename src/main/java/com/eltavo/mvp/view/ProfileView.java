/*
 * Empty view contract that declares no methods to implement.
 */
package com.eltavo.mvp.view;

public interface ProfileView {
}
