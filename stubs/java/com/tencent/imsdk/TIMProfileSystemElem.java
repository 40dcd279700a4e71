// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

/** A profile change notice. */
public class TIMProfileSystemElem extends TIMElem {
    private final String fromUser;
    private final int subType;

    TIMProfileSystemElem(String fromUser, int subType) {
        this.fromUser = fromUser;
        this.subType = subType;
    }

    public String getFromUser() {
        return fromUser;
    }

    public int getSubType() {
        return subType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.ProfileTips;
    }
}
