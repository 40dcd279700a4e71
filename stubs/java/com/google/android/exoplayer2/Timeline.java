// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2), which no registry serves here.
// Only what the app uses, with the 2.11 public names; no media is decoded.
package com.google.android.exoplayer2;

/** The media structure a player reports; nothing of it is read here. */
public abstract class Timeline {
}
