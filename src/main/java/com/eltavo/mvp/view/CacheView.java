/*
 * Empty view contract; it adds no methods to its implementers.
 */
package com.eltavo.mvp.view;

public interface CacheView {
}
