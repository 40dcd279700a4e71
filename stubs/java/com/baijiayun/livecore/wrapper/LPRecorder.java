// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.wrapper;

/** Publishes this user's camera and microphone; a student publishes nothing here. */
public interface LPRecorder {
}
