/*
 * Empty view contract; implementers take on no methods.
 */
package com.eltavo.mvp.view;

public interface ScoreView {
}
