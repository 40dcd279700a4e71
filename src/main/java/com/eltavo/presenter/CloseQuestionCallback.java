/*
 * Reacts to the server's reply after the user confirms closing or completing a question, reading
 * the presenter's isCloseAction flag to choose the closed tip, or the confirmed tip plus the
 * review popup with its dimming animation. A failed request changes nothing on screen.
 */
package com.eltavo.presenter;

import android.view.Gravity;

import com.eltavo.mvp.view.CallbackView;
import com.eltavo.mvp.view.ListPageView;

/**
 * describe:修改提问状态的回调
 */

class CloseQuestionCallback implements CallbackView {
    final QuestionDetailPresenterImpl presenter;

    CloseQuestionCallback(QuestionDetailPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCallback(boolean isSucceed, String content) {
        // The flag and views are read only after success, so the state set by showCloseDialog must
        // still hold when the reply arrives.
        if (!isSucceed) return;
        if (presenter.isCloseAction) {/*关闭，结束了这个问题*/
            ((ListPageView) presenter.viewRef.get()).showEmptyState();
            presenter.adapter.addClosedTip();
        } else {/*弹出评价框*/
            ((ListPageView) presenter.viewRef.get()).hideEmptyState();
            presenter.adapter.addConfirmedTip();
            ((ListPageView) presenter.viewRef.get()).setItemChecked(4, presenter.isAnswered);
            presenter.popupWindow.showAtLocation(((ListPageView) presenter.viewRef.get()).getRootView(), Gravity.BOTTOM, 0, 0);
            presenter.showAnimator.start();
        }
    }
}
