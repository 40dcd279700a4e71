// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

/** A group system element. */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final String opUser;
    private final TIMUserProfile opUserInfo;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype, String opUser, TIMUserProfile opUserInfo) {
        this.subtype = subtype;
        this.opUser = opUser;
        this.opUserInfo = opUserInfo;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getOpUser() {
        return opUser;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
