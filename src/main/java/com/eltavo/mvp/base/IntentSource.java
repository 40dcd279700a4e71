/*
 * Extends HasIntent without members; both activity and fragment contracts build on it.
 */
package com.eltavo.mvp.base;

public interface IntentSource extends HasIntent {
}
