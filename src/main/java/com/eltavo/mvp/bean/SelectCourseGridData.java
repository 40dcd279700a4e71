package com.eltavo.mvp.bean;

/**
 * One cell of the answer-sheet grid: the question number and its state ("1" right, "2" or "" not done,
 * "3" wrong once, "4" wrong twice).
 */
public class SelectCourseGridData {
    private String title;
    private String cardState;

    public SelectCourseGridData(String title, String cardState) {
        this.title = title;
        this.cardState = cardState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardState() {
        return cardState;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }
}
