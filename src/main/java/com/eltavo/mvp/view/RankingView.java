/*
 * Empty view contract; it declares nothing for implementing classes.
 */
package com.eltavo.mvp.view;

public interface RankingView {
}
