// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

import java.util.HashMap;

/** Reads and changes the logged-in user's profile in the shared store. */
public class TIMFriendshipManager {
    /** Profile keys the app sets. */
    static final String TAG_NICK = "Tag_Profile_IM_Nick";
    static final String TAG_IMAGE = "Tag_Profile_IM_Image";

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Sets the nickname and avatar given under their profile keys; other keys are ignored. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, final TIMCallBack callBack) {
        String user = TIMManager.loginUser();
        if (user == null) {
            TIMManager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (TIMManager.GROUPS) {
            TIMUserProfile profile = TIMManager.profile(user);
            if (profileMap.containsKey(TAG_NICK)) {
                Object nick = profileMap.get(TAG_NICK);
                profile.setNickName(nick == null ? null : nick.toString());
            }
            if (profileMap.containsKey(TAG_IMAGE)) {
                Object image = profileMap.get(TAG_IMAGE);
                profile.setFaceUrl(image == null ? null : image.toString());
            }
        }
        TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String user = TIMManager.loginUser();
        if (user == null) {
            TIMManager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMUserProfile profile;
        synchronized (TIMManager.GROUPS) {
            profile = TIMManager.profile(user);
        }
        TIMManager.postValue(callBack, profile);
    }
}
