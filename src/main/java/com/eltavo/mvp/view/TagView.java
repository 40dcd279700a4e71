/*
 * Empty view contract; implementing it requires nothing.
 */
package com.eltavo.mvp.view;

public interface TagView {
}
