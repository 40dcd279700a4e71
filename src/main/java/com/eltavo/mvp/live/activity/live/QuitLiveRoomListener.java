/*
 * Dialog button handler that leaves the given live room and then finishes the live activity.
 */
package com.eltavo.mvp.live.activity.live;

import android.view.View;

import com.baijiayun.livecore.context.LiveRoom;
import com.eltavo.ohters.views.CommonDialog;

class QuitLiveRoomListener implements CommonDialog.OnDialogButtonClickListener {
    final LiveActivity activity;
    final LiveRoom room;

    QuitLiveRoomListener(LiveActivity activity, LiveRoom room) {
        this.activity = activity;
        this.room = room;
    }

    /**
     * The button index and view are ignored, so every button quits the room before finishing the
     * activity.
     */
    @Override
    public void onButtonClick(int i, View view) {
        room.quitRoom();
        activity.finish();
    }
}
