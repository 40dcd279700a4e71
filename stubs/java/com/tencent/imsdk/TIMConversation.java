// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A conversation with a group: sends messages and reads its history from the shared store. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * Stores the message in the group (the logged-in user is its sender), answers the callback,
     * then hands the message to every TIMMessageListener.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String sender = TIMManager.loginUser();
        if (sender == null) {
            TIMManager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (TIMManager.GROUPS) {
            TIMManager.Group group = TIMManager.GROUPS.get(peer);
            if (group == null) {
                TIMManager.postError(callBack, TIMManager.ERR_GROUP_NOT_FOUND, "group not found: " + peer);
                return;
            }
            msg.sent(this, sender, System.currentTimeMillis() / 1000);
            group.messages.add(msg);
        }
        TIMManager.postValue(callBack, msg);
        TIMManager.notifyListeners(msg);
    }

    /**
     * Returns up to count messages older than lastMsg (the newest ones when lastMsg is null),
     * newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (TIMManager.GROUPS) {
            TIMManager.Group group = TIMManager.GROUPS.get(peer);
            if (group == null) {
                TIMManager.postError(callBack, TIMManager.ERR_GROUP_NOT_FOUND, "group not found: " + peer);
                return;
            }
            int end = lastMsg == null ? group.messages.size() : group.messages.indexOf(lastMsg);
            if (end < 0) {
                end = group.messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(group.messages.get(i));
            }
        }
        TIMManager.postValue(callBack, result);
    }
}
