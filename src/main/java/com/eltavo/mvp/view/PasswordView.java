/*
 * Empty view contract; implementing classes need supply no methods.
 */
package com.eltavo.mvp.view;

public interface PasswordView {
}
