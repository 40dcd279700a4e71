/*
 * Empty view contract with nothing for implementers to provide.
 */
package com.eltavo.mvp.view;

public interface CourseCatalogView {
}
