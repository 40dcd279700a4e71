package com.eltavo.mvp.live.chat;

import com.eltavo.log.Logger;
import com.tencent.imsdk.TIMCallBack;

/**
 * Result of setting the user's IM profile (nickname and avatar) in the live chat; both outcomes are
 * only logged, under this class's name.
 */
public class ProfileUpdateCallback implements TIMCallBack {

    @Override
    public void onError(int code, String msg) {
        Logger.error(ProfileUpdateCallback.class.getName(), "setNickName login failed. code: " + code + " errmsg: " + msg);
    }

    @Override
    public void onSuccess() {
        Logger.error(ProfileUpdateCallback.class.getName(), "setNickName onSuccess.");
    }
}
