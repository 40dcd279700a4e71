// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback.viewmodels;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** The chat of the recorded class, shown once the room is entered. */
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

    /** Called by the room once entered: the recorded messages (name, text pairs). */
    public void replay(List<String[]> recorded) {
        for (final String[] m : recorded) {
            final IUserModel from = new IUserModel() {
                @Override
                public String getName() {
                    return m[0];
                }

                @Override
                public String getAvatar() {
                    return "";
                }
            };
            messages.add(new IMessageModel() {
                @Override
                public IUserModel getFrom() {
                    return from;
                }

                @Override
                public String getContent() {
                    return m[1];
                }
            });
        }
        dataChange.onNext(new ArrayList<>(messages));
    }
}
