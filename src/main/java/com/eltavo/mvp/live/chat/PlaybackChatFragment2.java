/*
 * Shows a group chat room's messages in a RecyclerView. Once the view exists, it reads room and
 * user settings from the default SharedPreferences, builds the list, requests an advert image and
 * fetches a token to log in to the IM SDK. Incoming group messages for this room, and history
 * fetched by loadHistory, pass through showMessageUi. That method looks up the sender profile,
 * turns the message into a LiveAdvert and hands it to ChatAdapter.insertMessage, which places it
 * by timestamp. The user's own text goes through showSentMessage, which appends it directly and
 * posts it to the chat-log endpoint. The fragment and ChatAdapter share one list object, so scroll
 * positions come from messageList after the adapter changes it.
 */
package com.eltavo.mvp.live.chat;

import android.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMProfileSystemElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.eltavo.App;
import com.eltavo.log.Logger;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.live.bean.AdvertResponse;
import com.eltavo.mvp.live.bean.LiveAdvert;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.ohters.views.CustomDialog;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class PlaybackChatFragment2 extends Fragment implements TIMMessageListener {
    String tag = PlaybackChatFragment2.class.getName();
    private ChatAdapter adapter;
    private RecyclerView recyclerView;
    private String advertUrl;
    private String uuid;
    private String title;
    private SharedPreferences prefs;
    private String roomId;
    private TIMConversation conversation;
    /**
     * The same list object is handed to ChatAdapter, so the adapter's inserts and appends show up
     * here, and scroll targets are computed from its size.
     */
    private List<LiveAdvert> messageList = new ArrayList<>();
    int count = 0;
    private String channelNumber;
    private String bjyUid;
    /**
     * Static, so it is shared by every instance of the fragment and outlives any one of them.
     * onNewMessages and loadHistory add to it, and nothing in this class removes entries.
     */
    public static List<TIMMessage> messageHistory = new ArrayList<>();


    /**
     * Posts the session id and uid to the token endpoint. When the reply is a non-empty token, it
     * logs in to the IM SDK as the same uid, and LegacyChatRoomLoginCallback receives the result.
     * An empty token ends the flow with no login and no message. Any exception in the handler is
     * printed and swallowed. The second callback only shows a short toast.
     */
    final void loginChatRoom() {//登陆IM
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUserInfo(getContext()).getSessionid());
        params.put("uid", App.getUserInfo(getContext()).getUid());
        VolleyHttpUtil.sendRequestWithLoading(getContext(), PlaybackChatFragment2.class.getName(), App.baseUrl + "/live/getchatroomtoken", "【直播】取聊天室登录用的token", params, true, false, (s, o) -> {
            try {
                String token = o;
                if (!TextUtils.isEmpty(token)) {
                    TIMManager.getInstance().login(App.getUserInfo(getContext()).getUid(), token, new LegacyChatRoomLoginCallback(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {
                ToastUtil.makeText(getContext(), "聊天室初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_play_back_chat, null);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener that joinChatRoom added, so the IM SDK stops delivering
        // messages to a fragment whose views are gone.
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroyView();
    }

    /**
     * Keeps only messages whose conversation is a group with the same peer id as this room. Of
     * those, messages from other users are added to messageHistory and rendered. The user's own
     * messages and messages for other conversations are only logged; showSentMessage is what
     * displays the user's own text.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (final TIMMessage message : list) {
            String name = getConversation3().getPeer();
            String otherSide = message.getConversation().getPeer();
            if (TextUtils.equals(name, otherSide) && message.getConversation().getType() == TIMConversationType.Group) {
                if (!message.isSelf()) {
                    messageHistory.add(message);
                    // new Handler() binds to the looper of the thread running this callback, so
                    // rendering is queued on that thread instead of running inside the loop.
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMessageUi(adapter, message, true);
                        }
                    });
                    Logger.warn(tag, "onNewMessages ： 收到别人的新消息，来自聊天室id----->" + message.getConversation().getPeer() + "----->" + getMessageText(message));
                } else {
                    Logger.warn(tag, "onNewMessages ： 收到新消息，来自聊天室id----->" + message.getConversation().getPeer() + "----->" + getMessageText(message));
                }
            } else {
                Logger.warn(tag, "onNewMessages ： 收到新消息，来自聊天室id----->" + message.getConversation().getPeer() + "----->" + getMessageText(message));
            }
        }
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each setting is null when its key is absent. They must be read before initViews, because
        // loadAdvert sends uuid, and before the first conversation lookup, which uses roomId.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        roomId = prefs.getString("talk_roomid", null);
        title = prefs.getString("title", null);
        channelNumber = prefs.getString("channelnumber", null);
        bjyUid = prefs.getString("bjy_uid", null);
        uuid = prefs.getString("uuid", null);
        System.out.println("uuid == " + uuid);
        System.out.println("talk_roomid == " + roomId);
        System.out.println("channelnumber == " + channelNumber);
        // initViews must run before loginChatRoom because it creates adapter. joinChatRoom
        // dereferences adapter without a null check, and loadHistory renders nothing while it is
        // null.
        initViews(view);
        loginChatRoom();
    }

    /**
     * Looks up the group conversation for roomId once and caches it. Later changes to roomId do
     * not reach the cached conversation, so roomId must be set before the first call.
     */
    private TIMConversation getConversation3() {//取得当前会话
        if (conversation == null) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId);
        }
        return conversation;
    }

    /**
     * Requests the advert list for uuid and keeps the first entry's image URL in advertUrl. It
     * also copies the URL into the adapter's courseCover when the adapter exists, so share cards
     * opened afterwards show it. An empty list leaves both unchanged, and the second callback does
     * nothing.
     */
    private void loadAdvert() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("uuid", uuid);
        VolleyHttpUtil.sendRequestWithLoading(getContext(), tag, App.baseUrl + "/zypublicclass/getadvertising", "【公开课】获取直播广告", params, true, false, (s, o) -> {
            Gson gson = new Gson();
            AdvertResponse advertResponse = gson.fromJson(o, AdvertResponse.class);
            List<AdvertResponse.AdvertGroup> list = advertResponse.getAdverts();
            if (list.size() > 0) {
                advertUrl = list.get(0).getImageUrl();
                if (adapter != null) {
                    // courseCover is private to the nested ChatAdapter, but the enclosing class
                    // may still write it directly.
                    adapter.courseCover = advertUrl;
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Redraws the list, asks to join the group roomId and registers this fragment for incoming
     * messages. The listener is added right after the join request is sent, without waiting for
     * its result; onDestroyView removes it.
     */
    final void joinChatRoom() {
        SharedPreferences preferences = getContext().getSharedPreferences("RECENT_EMOJI", Context.MODE_PRIVATE);
        adapter.refresh(preferences.getBoolean("useSystemDefault", false));
        TIMGroupManager.getInstance().applyJoinGroup(roomId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.warn(tag, "applyJoinGroup onError code: " + code + " msg: " + desc);
                // Error code 10013 is handled like success and loads history. Any other error
                // instead creates an AVChatRoom group with id roomId, the stored title and the
                // current user as its single initial member. No history is loaded after that
                // creation.
                if (code == 10013) {
                    loadHistory(null);
                } else {
                    TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", title);
                    param.setGroupId(roomId);
                    List<TIMGroupMemberInfo> list = new ArrayList<TIMGroupMemberInfo>();
                    list.add(new TIMGroupMemberInfo(App.getUserInfo(getContext()).getUid()));
                    param.setMembers(list);
                    TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.warn(tag, "createGroup onSuccess");
                        }

                        @Override
                        public void onError(int i, String s) {
                            Logger.warn(tag, "createGroup onError code: " + i + " msg: " + s);
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                Logger.warn(tag, "applyJoinGroup onSuccess");
                loadHistory(null);
            }
        });
        TIMManager.getInstance().addMessageListener(this);
    }

    private void initViews(View view) {
        // advertUrl is assigned only when the response arrives. The adapter constructed below
        // receives the value advertUrl holds at that moment; loadAdvert updates it later.
        loadAdvert();
        recyclerView = view.findViewById(R.id.chat_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the last rows, which insertMessage gives the newest
        // timestamps, anchored at the bottom of the view.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(getContext(), messageList, advertUrl);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends the local user's own text with addMessage, which neither sorts nor checks for
     * duplicates, then scrolls to the last row and uploads the text. The entry gets no timestamp
     * or type here. Its sequence is a random value from 0 to 3, and ChatAdapter shows the
     * presenter label only for sequence 1, so each sent message shows it with one chance in four.
     * A null message does nothing, but the random value is still drawn.
     */
    public void showSentMessage(String mess) {
        System.out.println("mess == " + mess);
        Random random = new Random();
        int num = random.nextInt(4);
        Log.i("random", "num == : " + num);
        if (mess != null) {
            LiveAdvert liveAdvert = new LiveAdvert();
            liveAdvert.setTitle(mess);
            liveAdvert.setLink(App.getUserInfo(getContext()).getNickname());
            liveAdvert.setContent(App.getUserInfo(getContext()).getIcon());
            liveAdvert.setSequence(num);
            adapter.addMessage(liveAdvert);
            // messageList is the adapter's list, so its size already includes the entry just
            // added.
            recyclerView.scrollToPosition(messageList.size() - 1);
            uploadChatLog(mess);
        }
    }

    /**
     * Posts one chat line together with the session, channel number, nickname and bjy_uid read in
     * onViewCreated.
     */
    public void uploadChatLog(String content) {
        System.out.println("上传的消息content ==" + content);
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("channelnumber", channelNumber);
        params.put("nickname", App.getUserInfo(getContext()).getNickname());
        try {
            // The text is URL-encoded as UTF-8 first; for example, a space becomes '+'. If
            // encoding throws, chatcontent is left out of the request.
            params.put("chatcontent", URLEncoder.encode(content, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("bjy_uid", bjyUid);
        params.put("livesource", "3");
        params.put("source", "1");
        VolleyHttpUtil.sendRequest(getContext(), tag, App.baseUrl + "/live/addchatlog", "【直播】直播添加聊天记录", params, true, (s, o) -> {
            try {
                JSONObject object = new JSONObject(o);
                // optInt yields 0 when errcode is missing, so a reply without it counts as
                // success. Any non-zero code shows the errmsg text in a long toast.
                int errocod = object.optInt("errcode");
                String errcode = object.optString("errmsg");
                if (errocod == 0) {
                    System.out.println("上传聊天消息成功");
                }else {
                    ToastUtil.makeText(getActivity(),errcode,Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds one readable string from all elements of the message, in element order. Element types
     * not handled below add nothing, so a message made only of them yields an empty string.
     */
    private String getMessageText(TIMMessage message) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    builder.append(textElem.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    // A face element contributes its custom data decoded as UTF-8; a face with no
                    // data adds nothing.
                    byte[] customData = faceElem.getData();
                    if (customData != null) {
                        String custom = new String(customData, Charset.forName("UTF-8"));
                        builder.append(custom);
                    }
                    break;
                case GroupTips:
                    TIMGroupTipsElem groupTipsElem = (TIMGroupTipsElem) elem;
                    // The operator's profile nickname is preferred, and the raw operator id is the
                    // fallback when no profile is attached. Only join, quit and kick tips produce
                    // text.
                    TIMUserProfile user = groupTipsElem.getOpUserInfo();
                    String name = groupTipsElem.getOpUser();
                    if (user != null) {
                        name = user.getNickName();
                    }
                    switch (groupTipsElem.getTipsType()) {
                        case Join:
                            builder.append(name).append("加入聊天室");
                            break;
                        case Quit:
                            builder.append(name).append("退出聊天室");
                            break;
                        case Kick:
                            builder.append(name).append("被踢出聊天室");
                            break;
                        default:
                            break;
                    }
                    break;
                case ProfileTips:
                    TIMProfileSystemElem profileSystemElem = (TIMProfileSystemElem) elem;
                    // The sender id is appended for every profile tip; subtype 1 adds a fixed
                    // marker after a space.
                    builder.append(profileSystemElem.getFromUser());
                    //好友资料更新事件
                    if (profileSystemElem.getSubType() == 1) {
                        builder.append(" ").append("TIM_PROFILE_SYSTEM_FRIEND_PROFILE_CHANGE");
                    }
                    break;
                case GroupSystem:
                    TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                    TIMUserProfile user2 = groupSystemElem.getOpUserInfo();
                    String s = groupSystemElem.getOpUser();
                    if (user2 != null) {
                        s = user2.getNickName();
                    }
                    // Accepted applications and invitations produce the same join text. Other
                    // subtypes add nothing, and the name is resolved as for group tips.
                    switch (groupSystemElem.getSubtype()) {
                        case TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE:
                        case TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE:
                            builder.append(s).append("加入聊天室");
                            break;
                        case TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE:
                            builder.append(s).append("退出聊天室");
                            break;
                        case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE:
                            builder.append(s).append("被踢出聊天室");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Fetches up to 20 messages from the conversation with message as the anchor (joinChatRoom
     * passes null), then adds each to messageHistory and renders it through showMessageUi. If
     * adapter is still null the whole batch is dropped, and errors are only logged. Each message
     * is rendered after its own asynchronous profile lookup, so arrival order does not matter:
     * insertMessage sorts by timestamp.
     */
    public void loadHistory(final TIMMessage message) {
        getConversation3().getMessage(20, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> list) {
                Logger.warn(tag, "getOldMessage onSuccess.size: " + list.size());
                if (adapter != null) {
                    for (final TIMMessage message : list) {
                        messageHistory.add(message);
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMessageUi(adapter, message, true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                Logger.warn(tag, "get message failed. code: " + code + " errmsg: " + desc);
            }
        });
    }

    /**
     * Looks up the sender's profile, then builds a row and inserts it in time order. In that row,
     * title holds the message text, link the display name, content the avatar URL and duration the
     * message timestamp. If the lookup fails the message is not shown and the adapter is only
     * redrawn. The adapter parameter is used only in onError; onSuccess inserts through the
     * fragment's field.
     */
    private void showMessageUi(final ChatAdapter adapter, final TIMMessage message, final boolean refresh) {
        message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("showMessageUI11111");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                System.out.println("showMessageUI222222");
                String nickname = null;
                String fromUserId = null;
                String icon = null;
                if (profile != null) {
                    nickname = profile.getNickName();
                    fromUserId = profile.getIdentifier();
                    icon = profile.getFaceUrl();
                }
                String chat;
                String nickName;
                String userIcon;
                // For other users' messages, an empty or missing nickname becomes the guest label.
                // A sender id from the fixed list of fourteen ids below is shown with the host
                // label instead, and the avatar comes from the profile.
                if (!message.isSelf()) {
                    chat = nickname;
                    if (TextUtils.isEmpty(nickname)) {
                        chat = "游客";
                    }
                    //这些账号的消息直接显示为主持人
                    if (fromUserId != null) {
                        if (fromUserId.equals("A896A3DBB17F42F6") || fromUserId.equals("014F4E0FB0BA7CB3") || fromUserId.equals("AAD5DAB6908A11C9") || fromUserId.equals("01A3DC414A2583B6") ||
                                fromUserId.equals("0FE4C9BFBDB150EB") || fromUserId.equals("16A7CED5EB64C541") || fromUserId.equals("91C6F54835DE124E") || fromUserId.equals("9BD75018B7F03980") ||
                                fromUserId.equals("4D1290D12DE5E11D") || fromUserId.equals("B0F051FBBA753910") || fromUserId.equals("E7C4583D78F90064") || fromUserId.equals("16724682BD964E3A") ||
                                fromUserId.equals("3474A154164B159B") || fromUserId.equals("462D049EB2338AFA")) {
                            chat = "主持人";
                        }
                    }
                    nickName = chat;

                    userIcon = icon;
                } else {
                    // For the user's own messages, the name and avatar come from the locally
                    // stored user info rather than the IM profile. The same fourteen-id override
                    // is applied to the local uid.
                    nickName = App.getUserInfo(getContext()).getNickname();
                    String userId = App.getUserInfo(getContext()).getUid();
                    if (userId != null) {
                        if (userId.equals("A896A3DBB17F42F6") || userId.equals("014F4E0FB0BA7CB3") || userId.equals("AAD5DAB6908A11C9") || userId.equals("01A3DC414A2583B6") ||
                                userId.equals("0FE4C9BFBDB150EB") || userId.equals("16A7CED5EB64C541") || userId.equals("91C6F54835DE124E") || userId.equals("9BD75018B7F03980") ||
                                userId.equals("4D1290D12DE5E11D") || userId.equals("B0F051FBBA753910") || userId.equals("E7C4583D78F90064") || userId.equals("16724682BD964E3A") ||
                                userId.equals("3474A154164B159B") || userId.equals("462D049EB2338AFA")) {
                            nickName = "主持人";
                        }
                    }
                    userIcon = App.getUserInfo(getContext()).getIcon();
                }

                LiveAdvert liveAdvert = new LiveAdvert();
                liveAdvert.setTitle(getMessageText(message));
                liveAdvert.setLink(nickName);
                liveAdvert.setContent(userIcon);
                // Type 0 selects the receive layout in onBindViewHolder, for the user's own
                // messages as well.
                liveAdvert.setType(0);
                // The message timestamp is the sort key; a zero value makes insertMessage drop the
                // row.
                liveAdvert.setDuration(message.timestamp());
                PlaybackChatFragment2.this.adapter.insertMessage(liveAdvert, refresh);
                recyclerView.scrollToPosition(messageList.size() - 1);
            }
        });
    }

    /**
     * Updates the IM nickname and avatar through the SDK's profile tag keys; both outcomes are
     * only logged.
     */
    final void setSelfProfile(String nickName, String icon) {//设置用户资料(昵称、头像)：
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("Tag_Profile_IM_Nick", nickName);
        profile.put("Tag_Profile_IM_Image", icon);
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Logger.error(ProfileUpdateCallback.class.getName(), "setNickName login failed. code: " + code + " errmsg: " + msg);
            }

            @Override
            public void onSuccess() {
                Logger.error(tag, "setNickName onSuccess. code: ");
            }
        });
    }

    /**
     * Renders LiveAdvert rows as chat lines by reusing LiveAdvert fields: title is the message
     * text, link the sender name, content the avatar URL, duration the timestamp, and sequence
     * decides whether the presenter label shows. Tapping the presenter label opens the share card
     * dialog.
     */
    public static class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {
        private List<LiveAdvert> messages = new ArrayList<>();
        Context context;
        /**
         * Advert image URL shown on the share card; it is null until an advert loads.
         */
        private String courseCover;
        /**
         * Holds the last card snapshot drawn by ShareSaveCallback.
         */
        Bitmap shareBitmap;
        /**
         * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
         */
        private View itemView;

        public ChatAdapter(Context context, List<LiveAdvert> messages, String courseCover) {
            this.context = context;
            // The list is stored by reference, not copied, so the fragment's messageList and this
            // adapter see the same entries.
            this.messages = messages;
            this.courseCover = courseCover;
        }

        /**
         * Builds a share card from the current user's avatar and nickname, a fixed course title
         * and the advert image, and shows it in a cancelable dialog. Long-pressing the card opens
         * the share chooser, which receives this card view so it can be captured as an image.
         */
        private void showShareDialog() {
            View contentView = View.inflate(context, R.layout.dialog_live_share, null);
            ImageView shareClose = contentView.findViewById(R.id.share_close);
            ImageView shareEwm = contentView.findViewById(R.id.share_erweima);
            ImageView shareAvatar = contentView.findViewById(R.id.share_avatar);
            TextView shareNickname = contentView.findViewById(R.id.share_nickname);
            TextView courseTitle = contentView.findViewById(R.id.share_course_title);

            Glide.with(context).load(App.getUserInfo(context).getIcon()).into(shareAvatar);
            shareNickname.setText(App.getUserInfo(context).getNickname());
            courseTitle.setText("示例课堂");
            // courseCover is the advert URL, passed in at construction and updated when it loads.
            Glide.with(context).load(courseCover).into(shareEwm);

            CustomDialog dialog = new CustomDialog(context, 0, 0, contentView, R.style.MyDialogStyle);
            dialog.setCancelable(true);
            dialog.show();
            //取消按钮
            shareClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            //长按
            contentView.setOnLongClickListener(new ShareLongPressListener(this, contentView));
        }

        /**
         * Appends at the end with no timestamp ordering or duplicate check, unlike insertMessage,
         * and redraws on every call.
         */
        public void addMessage(LiveAdvert liveAdvert) {
            messages.add(liveAdvert);
            notifyDataSetChanged();
        }

        public void refresh(boolean emojiIsSystemDefault) {
            notifyDataSetChanged();
        }

        /**
         * Keeps messages sorted by ascending timestamp (stored in duration), from oldest at the
         * top to newest at the bottom. A timestamp of 0 is dropped. An entry whose timestamp, text
         * and nickname all equal one already in the list is also dropped, because the middle loop
         * stops on that entry without adding. For example, with [10, 20, 30]: 5 goes to the front,
         * 40 to the end, and 25 is placed before 30. Inserting a copy of an existing entry changes
         * nothing.
         */
        public void insertMessage(LiveAdvert liveAdvert, boolean refresh) {
            //直接丢弃无时间戳的消息
            long duration = liveAdvert.getDuration();
            if (duration == 0) {
                return;
            }
            //第一条消息
            if (messages.size() == 0) {
                messages.add(liveAdvert);
            } else {
                //最早的消息，直接置于最上方
                if (liveAdvert.getDuration() < messages.get(0).getDuration()) {
                    messages.add(0, liveAdvert);
                } else {
                    //最新的消息，直接置于最下方
                    if (liveAdvert.getDuration() > messages.get(messages.size() - 1).getDuration()) {
                        messages.add(liveAdvert);
                    } else {//时间在中间的消息需按时间顺序来插入
                        for (int i = 0; i < messages.size(); i++) {
                            LiveAdvert advert = messages.get(i);
                            if (advert.getDuration() == liveAdvert.getDuration() && TextUtils.equals(advert.getTitle(), liveAdvert.getTitle()) && TextUtils.equals(advert.getLink(), liveAdvert.getLink())) {
                                break;
                            }
                            // This branch runs at the first later entry, inserting before it, or
                            // at the last entry, inserting after it. New entries that share a
                            // timestamp but differ in text therefore go after the existing ones:
                            // with [10, 20, 30], a new 10 lands at index 1 and a new 30 at index
                            // 3.
                            if (advert.getDuration() > liveAdvert.getDuration() || i == messages.size() - 1) {
                                messages.add(advert.getDuration() > liveAdvert.getDuration() ? i : i + 1, liveAdvert);
                                break;
                            }
                        }
                    }
                }
            }

            // With refresh false the caller must call notifyDataSetChanged itself. onNewMessages
            // and loadHistory both pass true through showMessageUi.
            if (refresh) {
                notifyDataSetChanged();
            }
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_course_chat_ui, parent, false);
            final MessageViewHolder holder = new MessageViewHolder(itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    LiveAdvert feed = messages.get(position);
                }
            });
            return holder;
        }

        /**
         * Type 0 rows use the receive layout with the stored sender name; type 1 rows use the send
         * layout with the current user's nickname. Rows of any other type run neither branch, so
         * the recycled holder keeps what its previous binding set.
         */
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            LiveAdvert advert = messages.get(position);
            if (advert.getType() == 0) {
                holder.receiveLayout.setVisibility(View.VISIBLE);
                holder.sendLayout.setVisibility(View.GONE);
                holder.sendContent.setVisibility(View.GONE);
                String text = advert.getLink() + " : " + advert.getTitle();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ACADB4"));
                // The grey span starts after the name and the three-character " : " separator, so
                // only the message text is grey. For name "abc" and text "hi" the string is "abc :
                // hi", and the span covers indices 6 to 8.
                spannableStringBuilder.setSpan(colorSpan, advert.getLink().length() + 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.receiveNickname.setText(spannableStringBuilder);
                Glide.with(context).load(advert.getContent()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.receiveAvatar);
                Log.i("random_r", "num == : " + advert.getSequence());
                if (advert.getSequence() == 1) {
                    holder.receivePresenter.setVisibility(View.VISIBLE);
                } else {
                    holder.receivePresenter.setVisibility(View.GONE);
                }
                // The listener is set on every bind, replacing the one left from the holder's
                // previous row.
                holder.receivePresenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            }
            if (advert.getType() == 1) {
                holder.sendLayout.setVisibility(View.VISIBLE);
                holder.receiveLayout.setVisibility(View.GONE);
                holder.receiveContent.setVisibility(View.GONE);
                String text = App.getUserInfo(context).getNickname() + " : " + advert.getTitle();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ACADB4"));
                spannableStringBuilder.setSpan(colorSpan, App.getUserInfo(context).getNickname().length() + 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.sendNickname.setText(spannableStringBuilder);
                Glide.with(context).load(advert.getContent()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.sendAvatar);
                Log.i("random_s", "num == : " + advert.getSequence());
                if (advert.getSequence() == 1) {
                    holder.sendPresenter.setVisibility(View.VISIBLE);
                } else {
                    holder.sendPresenter.setVisibility(View.GONE);
                }
                holder.sendPresenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return messages != null ? messages.size() : 0;
        }

        /**
         * Holds both the send and receive views of one row; onBindViewHolder shows one set and
         * hides the other.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {
            ImageView sendAvatar;
            ImageView receiveAvatar;
            TextView receiveNickname;
            TextView receivePresenter;
            TextView sendContent;
            TextView sendPresenter;
            TextView sendNickname;
            TextView receiveContent;
            LinearLayout sendLayout;
            LinearLayout receiveLayout;

            public MessageViewHolder(View itemView) {
                super(itemView);
                receiveLayout = (LinearLayout) itemView.findViewById(R.id.layout_receive);
                sendLayout = (LinearLayout) itemView.findViewById(R.id.layout_send);
                receiveContent = itemView.findViewById(R.id.chat_content_receive);
                sendContent = itemView.findViewById(R.id.chat_content_send);
                receiveNickname = itemView.findViewById(R.id.chat_nickname_receive);
                sendNickname = itemView.findViewById(R.id.chat_nickname_send);
                receiveAvatar = itemView.findViewById(R.id.chat_avatar_receive);
                sendAvatar = itemView.findViewById(R.id.chat_avatar_send);
                receivePresenter = itemView.findViewById(R.id.tv_presenter_receive);
                sendPresenter = itemView.findViewById(R.id.tv_presenter_send);
            }
        }
    }
}
