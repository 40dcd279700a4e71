// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.viewmodels.ChatVM;
import com.baijiayun.videoplayer.IBJYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A playback room, given by BJYPlayerSDK.newPlayBackRoom. Entering it answers the launch
 * listener, then hands the recording to the bound player, which plays it.
 */
public class PBRoom {
    static final int LAUNCH_STEPS = 2;
    /** Room id to the chat recorded with its class (name, text pairs); none unless recorded. */
    private static final Map<Long, List<String[]>> RECORDED_CHAT = new HashMap<>();

    private final long roomId;
    private final String token;
    private final ChatVM chatVM = new ChatVM();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IBJYVideoPlayer player;
    private boolean quit;

    /** Made by BJYPlayerSDK.newPlayBackRoom: a room id (0 for a local recording) and its token. */
    public PBRoom(long roomId, String token) {
        this.roomId = roomId;
        this.token = token;
    }

    public void bindPlayer(IBJYVideoPlayer player) {
        this.player = player;
    }

    public void enterRoom(final LPLaunchListener listener) {
        quit = false;
        for (int i = 1; i <= LAUNCH_STEPS; i++) {
            final int step = i;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!quit) {
                        listener.onLaunchSteps(step, LAUNCH_STEPS);
                    }
                }
            });
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (quit) {
                    return;
                }
                listener.onLaunchSuccess(PBRoom.this);
                List<String[]> chat = RECORDED_CHAT.get(roomId);
                chatVM.replay(chat == null ? new ArrayList<String[]>() : chat);
                if (player != null) {
                    player.setupOnlineVideoWithId(roomId, token);
                }
            }
        });
    }

    /** Records a chat message in a room's class, as the class's recording would hold it. */
    public static void recordChat(long roomId, String name, String content) {
        List<String[]> chat = RECORDED_CHAT.get(roomId);
        if (chat == null) {
            chat = new ArrayList<>();
            RECORDED_CHAT.put(roomId, chat);
        }
        chat.add(new String[]{name, content});
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    /** The room has no announcement. */
    public void requestAnnouncement() {
    }

    /** Leaves the room and stops its player. */
    public void quitRoom() {
        quit = true;
        if (player != null) {
            player.stop();
        }
    }
}
