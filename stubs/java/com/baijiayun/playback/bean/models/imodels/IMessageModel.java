// Stand-in for the Baijiayun playback SDK (com.baijiayun.playback), which no registry serves.
// Plain: a playback room in process that lets the app run; written from the app's calls.
package com.baijiayun.playback.bean.models.imodels;

/** A chat message of the recorded class. */
public interface IMessageModel {
    IUserModel getFrom();

    String getContent();
}
