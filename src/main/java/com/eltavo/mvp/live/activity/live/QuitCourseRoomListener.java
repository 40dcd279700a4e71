/*
 * Dialog button handler that leaves the given live room and then finishes the course activity.
 */
package com.eltavo.mvp.live.activity.live;

import android.view.View;

import com.baijiayun.livecore.context.LiveRoom;
import com.eltavo.ohters.views.CommonDialog;

class QuitCourseRoomListener implements CommonDialog.OnDialogButtonClickListener {
    final LiveCourseActivity activity;
    final LiveRoom room;

    QuitCourseRoomListener(LiveCourseActivity activity, LiveRoom room) {
        this.activity = activity;
        this.room = room;
    }

    /**
     * Any button index or view gives the same result: the room is quit first, then the activity is
     * finished.
     */
    @Override
    public void onButtonClick(int i, View view) {
        room.quitRoom();
        activity.finish();
    }
}
