// Stand-in for the Baijiayun player SDK entry (com.baijiayun.BJYPlayerSDK), which no registry
// serves. Plain: set-up is kept, playback rooms are made in process; written from the app's calls.
package com.baijiayun;

import android.content.Context;

import com.baijiayun.playback.PBRoom;

/** SDK set-up, and playback rooms. */
public class BJYPlayerSDK {
    public static String CUSTOM_DOMAIN;

    private BJYPlayerSDK() {
    }

    /** A playback room of a recorded class. */
    public static PBRoom newPlayBackRoom(Context context, long roomId, long sessionId, String token) {
        return new PBRoom(roomId, token);
    }

    /** A playback room of a recording on the device (video file and signal file). */
    public static PBRoom newPlayBackRoom(Context context, String videoPath, String signalPath) {
        return new PBRoom(0, videoPath);
    }

    /** SDK options, set once at app start. */
    public static class Builder {
        private final Context context;
        private boolean developMode;
        private boolean encrypt;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDevelopMode(boolean developMode) {
            this.developMode = developMode;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            CUSTOM_DOMAIN = customDomain;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public void build() {
        }
    }
}
