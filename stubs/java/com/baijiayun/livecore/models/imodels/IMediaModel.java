// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.models.imodels;

/** A user's audio and video stream. */
public interface IMediaModel {
    IUserModel getUser();
}
