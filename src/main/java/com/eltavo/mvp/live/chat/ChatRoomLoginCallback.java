/*
 * Handles the IM login result for LiveChatFragment2. A failure logs the error and, while the
 * fragment's loginRetryCount is below 4, counts up and calls loginIm again; a success sets the IM
 * profile from the account, then joins the chat room.
 */
package com.eltavo.mvp.live.chat;

import com.tencent.imsdk.TIMCallBack;
import com.eltavo.App;
import com.eltavo.log.Logger;

class ChatRoomLoginCallback implements TIMCallBack {

    // 持有聊天室 Fragment，构造时传入
    final LiveChatFragment2 chatFragment;

    ChatRoomLoginCallback(LiveChatFragment2 chatFragment) {
        this.chatFragment = chatFragment;

    }

    @Override
    public void onError(int errocode, String erromsg) {
        // The count starts at 0, so at most four retries follow the first attempt.
        if (this.chatFragment.loginRetryCount < 4) {
            this.chatFragment.loginRetryCount += 1;
            this.chatFragment.loginIm();
        }

        Logger.error("初始化群聊天室失败", errocode + " errocode  " + erromsg + "  erromsg");
    }

    @Override
    public void onSuccess() {
        Logger.error(this.chatFragment.tag, "  登录群聊天室成功");
        this.chatFragment.setSelfProfile(App.getAccount(this.chatFragment.getContext()).getNickname(), App.getAccount(this.chatFragment.getContext()).getIcon());
        this.chatFragment.joinChatRoom();
    }

}
