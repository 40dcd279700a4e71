/*
 * Marker contract for fragments through IntentSource; it adds no members.
 */
package com.eltavo.mvp.base;

public interface FragmentContract extends IntentSource {

}
