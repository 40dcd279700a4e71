// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point: init, login, conversations and message listeners. Also holds the one in-process
 * store that every conversation shares: groups with their members and messages, and profiles.
 */
public class TIMManager {
    /** Codes given to callbacks. 10013 (already a member) is the one the app tests. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_BAD_ARGUMENT = 6017;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_GROUP_EXISTS = 10025;

    private static final TIMManager INSTANCE = new TIMManager();

    /** Group id to its record. */
    static final Map<String, Group> GROUPS = new HashMap<>();
    /** Identifier to profile. */
    static final Map<String, TIMUserProfile> PROFILES = new HashMap<>();
    static final List<TIMMessageListener> LISTENERS = new CopyOnWriteArrayList<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TIMSdkConfig config;
    private String loginUser;

    static class Group {
        final String id;
        final String type;
        final String name;
        final List<String> members = new ArrayList<>();
        final List<TIMMessage> messages = new ArrayList<>();

        Group(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.config = config;
        return true;
    }

    /** Any non-empty identifier and signature logs in; the user gets a profile if new. */
    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        if (config == null || TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            postError(callBack, ERR_BAD_ARGUMENT, "init first, and give an identifier and a signature");
            return;
        }
        synchronized (GROUPS) {
            loginUser = identifier;
            profile(identifier);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        LISTENERS.remove(listener);
    }

    static String loginUser() {
        return INSTANCE.loginUser;
    }

    /** Returns the profile of an identifier, making an empty one if needed. */
    static TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = PROFILES.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            PROFILES.put(identifier, profile);
        }
        return profile;
    }

    /** Hands a new message to every registered listener, on the main thread. */
    static void notifyListeners(final TIMMessage message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : LISTENERS) {
                    listener.onNewMessages(Collections.singletonList(message));
                }
            }
        });
    }

    static void postError(final TIMCallBack callBack, final int code, final String desc) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }

    static <T> void postError(final TIMValueCallBack<T> callBack, final int code, final String desc) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }

    static <T> void postValue(final TIMValueCallBack<T> callBack, final T value) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(value);
            }
        });
    }
}
