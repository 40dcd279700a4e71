// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements, and once sent, its conversation, sender and time. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;
    private long timestamp;

    public TIMMessage() {
    }

    /** Adds an element; returns 0. */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.loginUser());
    }

    /** Seconds since the epoch when it was sent. */
    public long timestamp() {
        return timestamp;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        if (sender == null) {
            TIMManager.postError(callBack, TIMManager.ERR_BAD_ARGUMENT, "message not sent");
            return;
        }
        TIMUserProfile profile;
        synchronized (TIMManager.GROUPS) {
            profile = TIMManager.profile(sender);
        }
        TIMManager.postValue(callBack, profile);
    }

    void sent(TIMConversation conversation, String sender, long timestamp) {
        this.conversation = conversation;
        this.sender = sender;
        this.timestamp = timestamp;
    }
}
