// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback.bean.models.imodels;

/** The sender of a chat message. */
public interface IUserModel {
    String getName();

    String getAvatar();
}
