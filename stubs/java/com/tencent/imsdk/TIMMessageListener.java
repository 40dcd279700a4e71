// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

import java.util.List;

/** Receives new messages; registered with TIMManager.addMessageListener. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
