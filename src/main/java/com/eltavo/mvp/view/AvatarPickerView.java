/*
 * Empty view contract that declares no methods for implementers to provide.
 */
package com.eltavo.mvp.view;

public interface AvatarPickerView {
}
