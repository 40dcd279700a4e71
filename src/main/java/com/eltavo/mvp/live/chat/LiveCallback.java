/*
 * Declares an empty interface that has no methods to implement.
 */
package com.eltavo.mvp.live.chat;

public interface LiveCallback {
}
