// Stand-in for the Baijiayun video player SDK (com.baijiayun.videoplayer), which no registry serves.
// Plain: a player that runs on the main Looper's clock without decoding; written from the app's calls.
package com.baijiayun.constant;

/** Video definitions a player may prefer. */
public enum VideoDefinition {
    SD
}
