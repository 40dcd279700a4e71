/*
 * Marker contract for activities through IntentSource; it adds no members.
 */
package com.eltavo.mvp.base;

public interface ActivityContract extends IntentSource {

}
