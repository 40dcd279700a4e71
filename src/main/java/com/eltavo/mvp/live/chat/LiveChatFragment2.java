/*
 * Shows one live room's group chat in a RecyclerView, fed from the Tencent IM SDK. On view
 * creation it reads the room settings from default SharedPreferences and builds the list. It then
 * fetches a chat token from the server and logs into IM, and ChatRoomLoginCallback sets the
 * profile and calls joinChatRoom. joinChatRoom joins or creates the group and registers this
 * fragment as the message listener. Group messages from other users go through addMessageToAdapter
 * into the adapter's time-ordered insertMessage. The user's own text is appended by sendMessage
 * and uploaded to the server chat log.
 */
package com.eltavo.mvp.live.chat;

import android.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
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
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.log.Logger;
import com.eltavo.mvp.live.bean.LiveAdvert;
import com.eltavo.util.ToastUtil;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LiveChatFragment2 extends Fragment implements TIMMessageListener {
    /**
     * Used as the log tag and as the request tag in uploadChatLog.
     */
    String tag = LiveChatFragment2.class.getName();
    private TIMConversation conversation;
    private String bjyUid;
    private String channelNumber;
    private SharedPreferences preferenceStore;
    private String roomId;
    private String title;
    private RecyclerView recyclerView;
    private ChatMessageAdapter chatAdapter;
    /**
     * The same list instance is handed to ChatMessageAdapter in initView, so its size here is the
     * adapter's item count used for scrolling.
     */
    private List<LiveAdvert> messages = new ArrayList<>();

    /**
     * Static, so every fragment instance shares it and it outlives the view; each message from
     * another user that passes the filters in onNewMessages is appended, and nothing here removes
     * entries.
     */
    public static List<TIMMessage> receivedMessages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root.
        View mSnackBar = inflater.inflate(R.layout.fragment_live_chat, null);
        return mSnackBar;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Only group messages whose peer equals this room's conversation peer are handled; the
        // rest are logged and skipped. The user's own messages are only logged, since sendMessage
        // already adds them locally.
        for (TIMMessage message : list) {
            if (!TextUtils.equals(getConversation2().getPeer(), message.getConversation().getPeer())) {
                Logger.warn(tag, "onNewMessages ： 收到新消息，来自聊天室id----->" + message.getConversation().getPeer() + "----->" + getMessageText(message));
                continue;
            }

            if (message.getConversation().getType() != TIMConversationType.Group) {
                Logger.warn(tag, "onNewMessages ： 收到新消息，来自聊天室id----->" + message.getConversation().getPeer() + "----->" + getMessageText(message));
                continue;
            }

            if (!message.isSelf()) {
                receivedMessages.add(message);
                // Posts the adapter work to the looper of the thread delivering this callback, so
                // it runs after the loop returns, with isMessageShow true so the list redraws.
                new Handler().post(new Runnable(){
                    @Override
                    public void run(){
                        addMessageToAdapter(chatAdapter, message,true);
                    }
                });
                Logger.warn(tag, "onNewMessages ： 收到别人的新消息，来自聊天室id----->" + message.getConversation().getPeer() + "----->" + getMessageText(message));
                continue;
            } else {
                Logger.warn(tag, "onNewMessages ： 收到新消息，来自聊天室id----->" + message.getConversation().getPeer() + "----->" + getMessageText(message));
            }
        }
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 取得 SharedPreferences 存储器
        preferenceStore = PreferenceManager.getDefaultSharedPreferences(getContext());
        // These values are read before loginIm because joinChatRoom and getConversation2 use
        // roomId and title; a missing key leaves its field null.
        roomId = preferenceStore.getString("talk_roomid", null);
        title = preferenceStore.getString("title", null);
        channelNumber = preferenceStore.getString("channelnumber", null);
        bjyUid = preferenceStore.getString("bjy_uid", null);

        System.out.println("talk_roomid == "+roomId);
        System.out.println("channelnumber == "+channelNumber);

        // initView must run before loginIm, because the login success path reaches joinChatRoom,
        // which uses chatAdapter.
        initView(view);
        loginIm();
    }

    @Override
    public void onDestroyView() {
        // Undoes the addMessageListener call made in joinChatRoom, so the SDK stops delivering
        // messages to a fragment without a view.
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroyView();
    }

    /**
     * 获取当前会话，没有则创建
     */
    private TIMConversation getConversation2() {
        // Created once and cached; the roomId at the first call fixes the peer that onNewMessages
        // filters against from then on.
        if (conversation == null) {
            conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.Group,   //会话类型：群聊
                    roomId);  // 群id
        }
        return conversation;
    }


    /**
     * Read and incremented by ChatRoomLoginCallback and never reset here, so the retry limit
     * covers the fragment's whole lifetime.
     */
    int loginRetryCount = 0;

    final void joinChatRoom() {
        // Reads the useSystemDefault flag from the RECENT_EMOJI preferences (false when absent)
        // and hands it to the adapter, which redraws the list.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("RECENT_EMOJI", Context.MODE_PRIVATE);
        boolean normalRecentEmoji = sharedPreferences.getBoolean("useSystemDefault", false);
        this.chatAdapter.setUseSystemDefault(normalRecentEmoji);

        // The join request is sent with an empty message; the listener below is added as soon as
        // the request is issued, not when it succeeds.
        TIMGroupManager.getInstance().applyJoinGroup(this.roomId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Logger.warn(LiveChatFragment2.this.tag, "applyJoinGroup onError code: " + code + " msg: " + msg);
                // Error code 10013 ends handling here. Any other failure tries to create the group
                // itself as an AVChatRoom with the stored room id and title, with the current
                // account uid as its only member; both create outcomes are only logged.
                if (code == 10013) {
                    return;
                }
                TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", LiveChatFragment2.this.title);
                param.setGroupId(LiveChatFragment2.this.roomId);
                List<TIMGroupMemberInfo> members = new ArrayList<>();
                members.add(new TIMGroupMemberInfo(App.getAccount(getContext()).getUid()));
                param.setMembers(members);
                TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger.warn(LiveChatFragment2.this.tag, "createGroup onError code: " + code + " msg: " + msg);
                        return;
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        Logger.warn(LiveChatFragment2.this.tag, "createGroup onSuccess");
                        return;
                    }
                });
            }

            @Override
            public void onSuccess() {
                Logger.warn(LiveChatFragment2.this.tag, "applyJoinGroup onSuccess");
            }
        });
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Two-step login. It posts sessionid and uid to /live/getchatroomtoken, then uses a non-empty
     * response body as the credential for TIMManager.login under the account uid. An empty body
     * ends the chain with no callback, and ChatRoomLoginCallback handles the login result and may
     * call this method again.
     */
    final void loginIm() {

        HashMap params = new HashMap<>();
        params.put("sessionid", App.getAccount(getContext()).getSessionid());
        params.put("uid", App.getAccount(getContext()).getUid());
        VolleyHttpUtil.sendRequestWithLoading(getContext(), LiveChatFragment2.class.getName(),
                App.baseUrl + "/live/getchatroomtoken", "【直播】取聊天室登录用的token",
                params, true, false, (tag, response) -> {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            TIMManager.getInstance().login(
                                    App.getAccount(getContext()).getUid(),
                                    response,
                                    new ChatRoomLoginCallback(this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, new ResultListener.Callback() {
                    @Override
                    public void onComplete() {
                        // Error path of the token request, passed as the last argument, shows the
                        // chat room init failure toast.
                        ToastUtil.makeText(getContext(), "聊天室初始化失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the user's own text as a type 1 entry appended at the end rather than through
     * insertMessage, because no timestamp is set on it; then sends it to the server log. A null
     * text does nothing, while an empty string is still shown and uploaded.
     */
    public void sendMessage(String mess) {
        System.out.println("mess == "+mess);
        if (mess != null) {
            LiveAdvert messages = new LiveAdvert();
            messages.setTitle(mess);
            messages.setLink(App.getAccount(getContext()).getNickname());
            messages.setType(1);
            chatAdapter.addMessage(messages);
            // this.messages is needed because the local entry is also named messages; the shared
            // list's size()-1 is the entry just added.
            recyclerView.scrollToPosition(this.messages.size() - 1);

            // 上传聊天记录
            uploadChatLog(mess);
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.chat_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // Stacking from the end keeps a short list pinned to the bottom, where new entries appear.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatMessageAdapter(getContext(), messages);
        recyclerView.setAdapter(chatAdapter);
    }

    //上传聊天记录
    public void uploadChatLog(String content) {
        System.out.println("上传的消息content =="+content);
        HashMap params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("channelnumber", channelNumber);
        params.put("nickname", App.getAccount(getContext()).getNickname());
        try {
            // Text is URL-encoded as UTF-8, so "a b" becomes "a+b"; if encoding throws, the
            // chatcontent key is left out and the request is still sent.
            params.put("chatcontent", URLEncoder.encode(content, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("bjy_uid", bjyUid);
        params.put("livesource", "3");
        params.put("source", "1");
        VolleyHttpUtil.sendRequest(getContext(), tag,
                App.baseUrl + "/live/addchatlog", "【直播】直播添加聊天记录",
                params, true, (tag, rsp) -> {
                    try {
                        JSONObject object = new JSONObject(rsp);
                        int errcode = object.optInt("errcode");
                        String errmsg = object.optString("errmsg");

                        // optInt returns 0 when errcode is missing, so a reply without it counts
                        // as success; any other code shows errmsg in a long toast.
                        if (errcode == 0) {
                            System.out.println("上传聊天消息成功");
                        } else {
                            ToastUtil.makeText(getActivity(), errmsg, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, new ResultListener.Callback() {
                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * 添加或插入聊天消息到对应的adapter
     */
    private void addMessageToAdapter(final ChatMessageAdapter adapter, final TIMMessage message,boolean isMessageShow) {
        // The sender profile is fetched asynchronously before the entry is built; if the lookup
        // fails, the message is not added and the list is only redrawn.
        message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
                System.out.println("add message fail:");
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                System.out.println("add message success:");

                String nickname=null;
                String userNqme = null;
                // For other senders the name is the profile nickname, or 游客 when it is empty or
                // the profile is null; an identifier in the fixed list below replaces it with 主持人.
                if (!message.isSelf()) {
                    // 对方id
                    if(timUserProfile!=null){
                        nickname = timUserProfile.getNickName();
                        userNqme = timUserProfile.getIdentifier();
                    }
                    if(TextUtils.isEmpty(nickname)){
                        nickname = "游客";
                    }
                    if (userNqme != null) {
                        if(userNqme.equals("A896A3DBB17F42F6") || userNqme.equals("014F4E0FB0BA7CB3") || userNqme.equals("AAD5DAB6908A11C9") ||
                                userNqme.equals("01A3DC414A2583B6") || userNqme.equals("0FE4C9BFBDB150EB") || userNqme.equals("16A7CED5EB64C541") ||
                                userNqme.equals("91C6F54835DE124E") || userNqme.equals("9BD75018B7F03980") || userNqme.equals("4D1290D12DE5E11D") ||
                                userNqme.equals("B0F051FBBA753910") || userNqme.equals("E7C4583D78F90064") || userNqme.equals("16724682BD964E3A") ||
                                userNqme.equals("3474A154164B159B") ||userNqme.equals("462D049EB2338AFA") ){
                            nickname =  "主持人";
                        }
                    }
                } else {
                    // 自己id
                    userNqme  = App.getAccount(getContext()).getUid();
                    if (userNqme == null) {
                        nickname =App.getAccount(getContext()).getNickname();
                    }else{
                        if(userNqme.equals("A896A3DBB17F42F6") || userNqme.equals("014F4E0FB0BA7CB3") || userNqme.equals("AAD5DAB6908A11C9") ||
                                userNqme.equals("01A3DC414A2583B6") || userNqme.equals("0FE4C9BFBDB150EB") || userNqme.equals("16A7CED5EB64C541") ||
                                userNqme.equals("91C6F54835DE124E") || userNqme.equals("9BD75018B7F03980") || userNqme.equals("4D1290D12DE5E11D") ||
                                userNqme.equals("B0F051FBBA753910") || userNqme.equals("E7C4583D78F90064") || userNqme.equals("16724682BD964E3A") ||
                                userNqme.equals("3474A154164B159B") ||userNqme.equals("462D049EB2338AFA") ){
                            nickname =  "主持人";
                        }else{
                            nickname = App.getAccount(getContext()).getNickname();
                        }
                    }
                }

                LiveAdvert messages = new LiveAdvert();
                // getMessageText supplies the shown text, and the message timestamp becomes the
                // sort key used by insertMessage; type 0 marks a received row.
                messages.setTitle(getMessageText(message));
                messages.setLink(nickname);
                messages.setType(0);
                messages.setDuration(message.timestamp());
                ChatMessageAdapter currentAdapter = LiveChatFragment2.this.chatAdapter;
                // insertMessage drops messages whose timestamp is 0 and messages whose timestamp,
                // text and nickname match one already listed.
                currentAdapter.insertMessage(messages,isMessageShow);
                recyclerView.scrollToPosition(LiveChatFragment2.this.messages.size() - 1);
            }
        });

    }

    /**
     * 根据消息内容显示内容，针对不同的消息类型
     */
    private String getMessageText(TIMMessage message) {
        // Concatenates the readable text of each element in order; element types not handled below
        // add nothing, so a message made only of such elements yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < message.getElementCount(); index++) {
            TIMElem elem = message.getElement(index);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            switch (elemType) {
                case Text:
                    //处理文本消息
                    TIMTextElem textElem = (TIMTextElem) elem;
                    sb.append(textElem.getText());
                    break;
                case GroupTips:
                    //处理群组提示消息
                    TIMGroupTipsElem groupTipsElem = (TIMGroupTipsElem) elem;
                    TIMUserProfile tipsProfile = groupTipsElem.getOpUserInfo();
                    String tipsUser = groupTipsElem.getOpUser();
                    // The operator's profile nickname is preferred, and the raw operator id is
                    // used when no profile is attached; tip types other than Join, Kick and Quit
                    // add nothing.
                    if (tipsProfile != null) {
                        tipsUser = tipsProfile.getNickName();
                    }
                    switch (groupTipsElem.getTipsType()){
                        case Join:
                            sb.append(tipsUser);
                            sb.append("加入聊天室");
                            break;
                        case Kick:
                            sb.append(tipsUser);
                            sb.append("被踢出聊天室");
                            break;
                        case Quit:
                            sb.append(tipsUser);
                            sb.append("退出聊天室");
                            break;
                        default:
                            break;
                    }
                    break;
                case GroupSystem:
                    //处理群组系统消息
                    TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                    TIMUserProfile userProfile = groupSystemElem.getOpUserInfo();
                    String user = groupSystemElem.getOpUser();
                    if (userProfile != null) {
                        user = userProfile.getNickName();
                    }
                    // The accepted-join and invited subtypes share the join text; other subtypes
                    // add nothing.
                    switch (groupSystemElem.getSubtype()) {
                        case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE: // 被踢出聊天室
                            sb.append(user);
                            sb.append("被踢出聊天室");
                            break;
                        case TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE: // 加入群聊天室
                        case TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE:
                            sb.append(user);
                            sb.append("加入聊天室");
                            break;
                        case TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE: // 离开聊天室
                            sb.append(user);
                            sb.append("退出聊天室");
                            break;
                        default:
                            break;
                    }
                    break;
                case Face:
                    //处理表情消息
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    byte[] data = faceElem.getData();//自定义表情的二进制数据
                    if (data != null) {
                        // Face data is decoded as UTF-8 text and appended; null data adds nothing.
                        sb.append(new String(data, Charset.forName("UTF-8")));
                    }
                    break;
                case ProfileTips:
                    TIMProfileSystemElem e = (TIMProfileSystemElem) elem;
                    // The from-user is appended for every profile tip; subtype 1 adds a fixed
                    // suffix naming the friend profile change.
                    sb.append(e.getFromUser());
                    if ((e.getSubType() == 1)) {
                        sb.append(" ").append("TIM_PROFILE_SYSTEM_FRIEND_PROFILE_CHANGE");
                    }
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 为聊天室设置昵称和头像
     *
     * @param nickName 昵称
     * @param imagePath 头像文件地址
     */
    final void setSelfProfile(String nickName, String imagePath) {
        // Updates the IM nickname and avatar through the Tag_Profile_IM_Nick and
        // Tag_Profile_IM_Image keys; the outcome is only logged.
        HashMap<String, Object> profileHashMap = new HashMap<>();

        profileHashMap.put("Tag_Profile_IM_Nick", nickName);
        profileHashMap.put("Tag_Profile_IM_Image", imagePath);

        TIMFriendshipManager.getInstance().modifySelfProfile(profileHashMap, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.error(getClass().getName(), "setNickName login failed. code: " + code
                                + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.error(tag, "setNickName onSuccess. code: ");
                    }
                }
        );
    }

    /**
     * Renders LiveAdvert entries as chat lines, with type 0 as received and type 1 as sent. The
     * list passed in is used directly, so addMessage and insertMessage also change the fragment's
     * list.
     */
    public static class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatViewHolder> {
        private Context context;
        private List<LiveAdvert> messages = new ArrayList<>();
        private View itemView;

        public ChatMessageAdapter(Context context, List<LiveAdvert> messages) {
            this.context = context;
            this.messages = messages;
        }

        public void addMessage(LiveAdvert messages) {
            this.messages.add(messages);
            notifyDataSetChanged();
        }

        public void setUseSystemDefault(boolean useSystemDefault) {
            notifyDataSetChanged();
        }

        // 插入数据，并按时间排序
        public void insertMessage(LiveAdvert message,boolean isMessageShow) {
            // An entry with duration 0 is dropped before any insertion and before any redraw.
            if (message.getDuration() == 0) {
                return;
            }

            // Fast paths: an empty list takes the entry, an earlier time than the first goes to
            // the front, and a later time than the last goes to the end. A time equal to either
            // end falls through to the scan.
            if (messages.size()==0) {
                messages.add(message);
            }
            else {
                //比最小时间小，插到最前面
                if (message.getDuration() < messages.get(0).getDuration()) {
                    messages.add(0, message);
                } else if (message.getDuration() > messages.get(messages.size() - 1).getDuration()) { // 比最大时间大，插到最后
                    messages.add(message);
                } else { //中间插，时间、内容和昵称都相同则跳过
                    // Example: with times [10,20,30], 25 is inserted at index 2, giving
                    // [10,20,25,30]. A 20 with the same text and nickname as the listed 20 is
                    // skipped as a duplicate.
                    for (int i = 0; i < messages.size(); i++) {
                        LiveAdvert temp = messages.get(i);
                        if (temp.getDuration() == message.getDuration() && TextUtils.equals(temp.getTitle(), message.getTitle()) && TextUtils.equals(temp.getLink(), message.getLink())) {
                            break;
                        }
                        else if (temp.getDuration() > message.getDuration() || i == messages.size() - 1) {
                            messages.add(temp.getDuration() > message.getDuration() ? i : i + 1, message);
                            break;
                        }
                    }
                }
            }

            // When isMessageShow is false the list changes without a redraw; addMessageToAdapter
            // forwards the flag it receives.
            if(isMessageShow){
                notifyDataSetChanged();
            }
        }

        @Override
        public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // itemView keeps only the most recently inflated row.
            this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat_ui, parent, false);
            ChatViewHolder holder = new ChatViewHolder(this.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position1 = holder.getAdapterPosition();
                    LiveAdvert emoticon = messages.get(position1);
                }
            });
            return holder;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(ChatViewHolder holder, int position) {
            // Received rows show "nickname : text" with the text part coloured #ACADB4. The span
            // starts after the nickname plus the three characters of " : ", so a nickname of 游客 (2
            // chars) starts it at index 5.
            LiveAdvert messages = this.messages.get(position);
            if(messages.getType() == 0){
                holder.receiveLayout.setVisibility(View.VISIBLE);
                holder.sendLayout.setVisibility(View.GONE);
                String s = messages.getLink() + " : " + messages.getTitle();
                SpannableStringBuilder builder = new SpannableStringBuilder(s);

                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ACADB4"));
                builder.setSpan(redSpan, messages.getLink().length()+3, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.receiveText.setText(builder);
            }
            // Sent rows ignore the stored link and take the nickname from the current account at
            // bind time.
            if (messages.getType() == 1){
                holder.sendLayout.setVisibility(View.VISIBLE);
                holder.receiveLayout.setVisibility(View.GONE);
                String s = App.getAccount(context).getNickname() + " : " + messages.getTitle();
                SpannableStringBuilder builder = new SpannableStringBuilder(s);

                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ACADB4"));
                builder.setSpan(redSpan, App.getAccount(context).getNickname().length()+3, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.sendText.setText(builder);
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return messages != null?messages.size() : 0;
        }

        class ChatViewHolder extends RecyclerView.ViewHolder {
            TextView sendText;
            TextView receiveText;
            LinearLayout sendLayout;
            LinearLayout receiveLayout;

            public ChatViewHolder(View semView){
                super(semView);

                receiveLayout = (LinearLayout)semView.findViewById(R.id.layout_receive);
                sendLayout = (LinearLayout)semView.findViewById(R.id.layout_send);
                TextView receiveContent = (TextView)semView.findViewById(R.id.chat_content_receive);
                TextView sendContent = (TextView)semView.findViewById(R.id.chat_content_send);
                // The whole formatted line is set on these nickname TextViews in onBindViewHolder.
                receiveText = (TextView)semView.findViewById(R.id.chat_nickname_receive);
                sendText  = (TextView)semView.findViewById(R.id.chat_nickname_send);
            }
        }
    }
}
