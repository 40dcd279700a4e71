// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Who is speaking (publishing a stream) in the room. */
public class SpeakQueueVM {
    private final List<IMediaModel> activeUsers = new ArrayList<>();
    private final PublishSubject<List<IMediaModel>> activeUsersSubject = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaPublishSubject = PublishSubject.create();

    /** Made by the room, with its speakers. */
    public SpeakQueueVM(List<String> speakerIds, final LPConstants.LPUserType speakerType) {
        for (final String id : speakerIds) {
            final IUserModel user = new IUserModel() {
                @Override
                public String getUserId() {
                    return id;
                }

                @Override
                public LPConstants.LPUserType getType() {
                    return speakerType;
                }
            };
            activeUsers.add(new IMediaModel() {
                @Override
                public IUserModel getUser() {
                    return user;
                }
            });
        }
    }

    /** Answers requestActiveUsers with the speakers. */
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsersSubject;
    }

    /** Streams that start later; none do here. */
    public Observable<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublishSubject;
    }

    public void requestActiveUsers() {
        activeUsersSubject.onNext(Collections.unmodifiableList(new ArrayList<>(activeUsers)));
    }
}
