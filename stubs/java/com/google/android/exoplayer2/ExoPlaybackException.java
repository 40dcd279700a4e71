// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2), which no registry serves here.
// Only what the app uses, with the 2.11 public names; no media is decoded.
package com.google.android.exoplayer2;

/** A playback failure; type tells its kind. The stand-in player never fails. */
public final class ExoPlaybackException extends Exception {
    public final int type;

    private ExoPlaybackException(int type, String message) {
        super(message);
        this.type = type;
    }
}
