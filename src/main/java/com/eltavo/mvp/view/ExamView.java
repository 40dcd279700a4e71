/*
 * Empty view contract; classes implementing it provide nothing extra.
 */
package com.eltavo.mvp.view;

public interface ExamView {
}
