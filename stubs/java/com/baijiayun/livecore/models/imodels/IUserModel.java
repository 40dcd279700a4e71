// Stand-in for the Baijiayun live SDK (com.baijiayun.livecore), which no registry serves.
// Plain: a live-room host in process that lets the app run; written from the app's calls.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

/** A user in a live room. */
public interface IUserModel {
    String getUserId();

    LPConstants.LPUserType getType();
}
