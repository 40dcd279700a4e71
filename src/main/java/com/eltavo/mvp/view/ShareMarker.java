/*
 * Empty type with no members for implementing classes to supply.
 */
package com.eltavo.mvp.view;

public interface ShareMarker {
}
