// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;

import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A live room, given by LiveSDK.enterRoom. Its class is on, with the teacher speaking; class
 * start and end come as events, and none come by themselves.
 */
public class LiveRoom {
    /** The teacher's user id in every room. */
    static final String TEACHER_ID = "teacher";

    private final long roomId;
    private final String userNumber;
    private final String userName;
    private final LPConstants.LPUserType userType;
    private final SpeakQueueVM speakQueueVM =
            new SpeakQueueVM(Collections.singletonList(TEACHER_ID), LPConstants.LPUserType.Teacher);
    private final PublishSubject<Integer> classStart = PublishSubject.create();
    private final PublishSubject<Integer> classEnd = PublishSubject.create();
    private final LPPlayer player = new LPPlayer() {
        @Override
        public void playVideo(String userId, LPVideoView videoView) {
            // No stream is drawn.
        }
    };
    private final LPRecorder recorder = new LPRecorder() {
    };
    private OnLiveRoomListener roomListener;
    private boolean classStarted = true;

    /** Made by LiveSDK.enterRoom for the user who enters. */
    public LiveRoom(long roomId, String userNumber, String userName, LPConstants.LPUserType userType) {
        this.roomId = roomId;
        this.userNumber = userNumber;
        this.userName = userName;
        this.userType = userType;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public boolean isClassStarted() {
        return classStarted;
    }

    public Observable<Integer> getObservableOfClassStart() {
        return classStart;
    }

    public Observable<Integer> getObservableOfClassEnd() {
        return classEnd;
    }

    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        roomListener = listener;
    }

    /** Leaves the room; it sends nothing more. */
    public void quitRoom() {
        roomListener = null;
        classStart.onComplete();
        classEnd.onComplete();
    }
}
