/*
 * Empty view contract; it places no method obligations on implementers.
 */
package com.eltavo.mvp.view;

public interface CollectionView {
}
