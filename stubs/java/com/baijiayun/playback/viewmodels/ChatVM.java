// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback.viewmodels;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** The chat of the recorded class, shown as it replays; this room has none. */
public class ChatVM {
    private final List<IMessageModel> messages = new ArrayList<>();
    private final PublishSubject<List<IMessageModel>> dataChange = PublishSubject.create();

    public int getMessageCount() {
        return messages.size();
    }

    public IMessageModel getMessage(int position) {
        return messages.get(position);
    }

    /** Sends the messages each time they change. */
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return dataChange;
    }
}
