// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;

/** Enters live rooms. */
public class LiveSDK {
    /** Steps reported while entering a room. */
    static final int LAUNCH_STEPS = 3;

    public static LPConstants.LPDeployType deployType;
    public static String customEnvironmentPrefix;

    private LiveSDK() {
    }

    /** Enters the room: the steps, then success with the room, on the main Looper. */
    public static void enterRoom(Context context, long roomId, String userNumber, String userName,
                                 LPConstants.LPUserType userType, String avatar, String sign,
                                 final LPLaunchListener listener) {
        final LiveRoom room = new LiveRoom(roomId, userNumber, userName, userType);
        final Handler main = new Handler(Looper.getMainLooper());
        for (int i = 1; i <= LAUNCH_STEPS; i++) {
            final int step = i;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLaunchSteps(step, LAUNCH_STEPS);
                }
            });
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onLaunchSuccess(room);
            }
        });
    }
}
