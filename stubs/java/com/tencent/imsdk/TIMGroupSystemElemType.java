// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

/** What a group system element reports. */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE,
    TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE,
    TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE,
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
