// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

/** Kind of a message element. */
public enum TIMElemType {
    Text,
    Face,
    GroupTips,
    GroupSystem,
    ProfileTips
}
