// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Creates and joins groups in the shared store. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    /** Type, name, id and first members of a group to create. */
    public static class CreateGroupParam {
        final String type;
        final String name;
        String groupId;
        List<TIMGroupMemberInfo> members = new ArrayList<>();

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members == null ? new ArrayList<TIMGroupMemberInfo>() : members;
        }
    }

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Creates the group with the creator and the listed members; answers its id. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callBack) {
        String user = TIMManager.loginUser();
        if (user == null) {
            TIMManager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // An empty group id is refused here with ERR_BAD_ARGUMENT, while the real SDK has the
        // server assign an id when none is set.
        if (TextUtils.isEmpty(param.groupId)) {
            TIMManager.postError(callBack, TIMManager.ERR_BAD_ARGUMENT, "no group id");
            return;
        }
        synchronized (TIMManager.GROUPS) {
            if (TIMManager.GROUPS.containsKey(param.groupId)) {
                TIMManager.postError(callBack, TIMManager.ERR_GROUP_EXISTS, "group exists: " + param.groupId);
                return;
            }
            TIMManager.Group group = new TIMManager.Group(param.groupId, param.type, param.name);
            group.members.add(user);
            for (TIMGroupMemberInfo info : param.members) {
                if (info.getUser() != null && !group.members.contains(info.getUser())) {
                    group.members.add(info.getUser());
                }
            }
            TIMManager.GROUPS.put(group.id, group);
        }
        TIMManager.postValue(callBack, param.groupId);
    }

    /** Adds the logged-in user to an existing group. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String user = TIMManager.loginUser();
        if (user == null) {
            TIMManager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (TIMManager.GROUPS) {
            TIMManager.Group group = TIMManager.GROUPS.get(groupId);
            if (group == null) {
                TIMManager.postError(callBack, TIMManager.ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
                return;
            }
            if (group.members.contains(user)) {
                TIMManager.postError(callBack, TIMManager.ERR_ALREADY_MEMBER, "already a member");
                return;
            }
            // Here the user joins at once and the reason is ignored; in the real SDK this sends an
            // application whose outcome depends on the group's type and join settings.
            group.members.add(user);
        }
        final TIMCallBack cb = callBack;
        TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }
}
