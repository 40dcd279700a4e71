// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

/** Result of a call that returns no value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
