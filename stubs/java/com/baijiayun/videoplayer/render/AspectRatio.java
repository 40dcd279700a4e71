// Stand-in for the Baijiayun video player SDK (com.baijiayun.videoplayer), which no registry serves.
// Plain: a player that runs on the main Looper's clock without decoding; written from the app's calls.
package com.baijiayun.videoplayer.render;

/** How the video fits its view. */
public enum AspectRatio {
    AspectRatio_FILL_PARENT,
    AspectRatio_MATCH_PARENT
}
