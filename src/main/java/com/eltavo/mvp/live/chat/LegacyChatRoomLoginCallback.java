/*
 * Handles the IM login result for PlaybackChatFragment2. Every error is logged, and while the
 * host's count is below 4 it counts up and calls loginChatRoom again; a success passes the
 * account's nickname and icon to setSelfProfile before joinChatRoom.
 */
package com.eltavo.mvp.live.chat;

import com.tencent.imsdk.TIMCallBack;
import com.eltavo.App;
import com.eltavo.log.Logger;

class LegacyChatRoomLoginCallback implements TIMCallBack {

    // 持有聊天室 Fragment，构造时传入
    final PlaybackChatFragment2 host;

    LegacyChatRoomLoginCallback(PlaybackChatFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (this.host.count < 4) {
            this.host.count++;
            this.host.loginChatRoom();
        }
        Logger.error("初始化群聊天室失败", errorCode + " errocode  " + errorMessage + "  erromsg");
    }

    @Override
    public void onSuccess() {
        Logger.error(host.tag, "  登录群聊天室成功");
        this.host.setSelfProfile(App.getAccount(this.host.getContext()).getNickname(),
                App.getAccount(this.host.getContext()).getIcon());
        this.host.joinChatRoom();
    }
}
