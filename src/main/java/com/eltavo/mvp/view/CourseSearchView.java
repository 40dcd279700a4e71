/*
 * Empty view contract; implementing it requires no methods.
 */
package com.eltavo.mvp.view;

public interface CourseSearchView {
}
