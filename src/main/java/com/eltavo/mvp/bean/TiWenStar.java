/*
 * Serializable pair of an evaluation text and a selected flag, set through the two-argument
 * constructor or the setters.
 */
package com.eltavo.mvp.bean;

import java.io.Serializable;

public class TiWenStar implements Serializable{
    private String evaluate;
    private boolean isSelected;

    public TiWenStar() {

    }

    public String getEvaluate() {
        return evaluate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public TiWenStar(String evaluate, boolean isSelected) {
        this.evaluate = evaluate;
        this.isSelected = isSelected;
    }
}
