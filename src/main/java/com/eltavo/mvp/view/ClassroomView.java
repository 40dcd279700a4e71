/*
 * Empty view contract that declares no methods of any kind.
 */
package com.eltavo.mvp.view;

public interface ClassroomView {
}
