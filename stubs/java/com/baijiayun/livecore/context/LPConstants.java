// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.context;

/** Constants of the live SDK. */
public class LPConstants {
    private LPConstants() {
    }

    /** Which server deployment to use. */
    public enum LPDeployType {
        Product
    }

    /** A user's role; getType gives its number (1 = teacher). */
    public enum LPUserType {
        Student(0),
        Teacher(1),
        Assistant(2);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** How slides are shown. */
    public enum LPPPTShowWay {
        SHOW_FULL_SCREEN
    }

    /** Kind of view a video is drawn in. */
    public enum LPVideoViewType {
        TEXTURE_VIEW
    }

    /** How a video fits its view. */
    public enum LPAspectRatio {
        Fill
    }
}
