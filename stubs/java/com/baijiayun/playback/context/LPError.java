// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback.context;

/** An error of a playback room: a code and a message. */
public class LPError {
    private final long code;
    private final String message;

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
