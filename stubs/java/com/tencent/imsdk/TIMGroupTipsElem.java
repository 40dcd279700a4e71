// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

/** A group tips element: someone joined, quit or was kicked. */
public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String opUser;
    private final TIMUserProfile opUserInfo;

    TIMGroupTipsElem(TIMGroupTipsType tipsType, String opUser, TIMUserProfile opUserInfo) {
        this.tipsType = tipsType;
        this.opUser = opUser;
        this.opUserInfo = opUserInfo;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
