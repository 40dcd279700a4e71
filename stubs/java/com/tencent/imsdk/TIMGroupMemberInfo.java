// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

/** A member listed when a group is created. */
public class TIMGroupMemberInfo {
    private final String user;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
