/*
 * Empty view contract; there are no methods to provide.
 */
package com.eltavo.mvp.view;

public interface ReminderView {
}
