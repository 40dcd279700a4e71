/*
 * Runs a live classroom screen. onCreate starts a timer task on a StudyLogger, loads the layout
 * and calls initViews, which finds the views, reads the intent extras, enters the room through the
 * live SDK and adds the chat, shop, share, group and cart fragments. When the room launches, the
 * room is attached to the PPT view and bindRoomListeners stores it; the active-speaker list then
 * decides whether the main video area shows a player fragment or a "ready" placeholder, class
 * start adds the player and class end offers to exit. Clicks on the video area and taps on the PPT
 * both toggle the title bar through the shared controlsVisible flag. Every exit path quits the
 * room only if it has been stored and then finishes; onDestroy also destroys the PPT view and
 * stops the timer.
 */
package com.eltavo.mvp.live.activity.live;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.OnLiveRoomListener;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.eltavo.util.IpUtil;
import com.eltavo.util.StudyLogger;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.live.activity.ChatDialogActivity;
import com.eltavo.mvp.live.BaseLiveActivity;
import com.eltavo.mvp.live.chat.LiveShareFragment;
import com.eltavo.mvp.live.chat.LiveShopListFragment;
import com.eltavo.mvp.live.chat.LivePlayerFragment;
import com.eltavo.mvp.live.chat.LiveChatFragment2;
import com.eltavo.mvp.live.chat.EnterGroupFragment;
import com.eltavo.mvp.live.chat.LiveShopCartFragment;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.TimerTask;

/**
 * Listens for clicks on the three views wired in initViews: the back button, the main video
 * container and the chat button.
 */
public class LiveActivity extends BaseLiveActivity implements View.OnClickListener {
    private static final String TAG = "LiveActivity";
    /**
     * Null until the active-users callback finds a user whose type code is 1; the class-start
     * handler does nothing while it is null.
     */
    private LivePlayerFragment speakerFragment;
    private FrameLayout mainVideoContainer; //老师播放区域
    private RelativeLayout titleLayout; //标题
    private PPTView pptView; //PPT区域显示试图
    private ImageView goBackButton; //返回按钮
    private TextView titleView; // 直播间标题
    /**
     * Stays null until bindRoomListeners runs after a successful launch, so every quit path checks
     * it before calling quitRoom.
     */
    private LiveRoom liveRoom;
    private LoadingDialog loadingDialog;
    private FrameLayout pptContainer; //ppt控件容器
    private String roomId; //房间id
    private String sign; //直播签名
    private String bjyUid; //用户id
    private String userName; //用户名
    private String avatarUrl; //头像链接
    private String roomTitle; //房间标题
    /**
     * Read from the default shared preferences key "goodsSize", defaulting to 0; it only decides
     * whether the shop container is shown.
     */
    private int goodsCount; //商品数量
    private FrameLayout shopContainer; //商品布局
    /**
     * Created with the activity so initFragments adds, and onActivityResult sends to, the same
     * instance.
     */
    private LiveChatFragment2 chatFragment = new LiveChatFragment2(); //初始化聊天Fragment
    /**
     * True while the title bar is shown; the video-container click and the PPT tap flip it
     * together with the title visibility.
     */
    private boolean controlsVisible = true;

    /**
     * 添加各个Fragment
     */
    private void initFragments() {
        // Each fragment gets its own transaction; commitAllowingStateLoss commits without throwing
        // even after the activity state has been saved, at the cost of that change possibly not
        // being restored.
        FragmentTransaction fm1 = getSupportFragmentManager().beginTransaction();
        fm1.add(R.id.chatContainer, chatFragment);
        fm1.commitAllowingStateLoss();

        FragmentTransaction fm2 = getSupportFragmentManager().beginTransaction();
        fm2.add(R.id.shopContainer, new LiveShopListFragment()); //商品列表
        fm2.commitAllowingStateLoss();

        FragmentTransaction fm3 = getSupportFragmentManager().beginTransaction();
        fm3.add(R.id.shareContainer, new LiveShareFragment()); //分享
        fm3.commitAllowingStateLoss();

        FragmentTransaction fm4 = getSupportFragmentManager().beginTransaction();
        fm4.add(R.id.enterGroupContainer, new EnterGroupFragment()); //加群
        fm4.commitAllowingStateLoss();

        FragmentTransaction fm5 = getSupportFragmentManager().beginTransaction();
        fm5.add(R.id.shopCartContainer, new LiveShopCartFragment()); //购物车
        fm5.commitAllowingStateLoss();

    }

    /**
     * 读取传递过来的参数
     */
    private void readIntentExtras() {
        // Must run after initViews has found shopContainer and titleView, because it sets their
        // visibility and text.
        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomid"); //房间id
        sign = intent.getStringExtra("sign"); //直播签名
        bjyUid = intent.getStringExtra("bjy_uid"); //用户id
        String cover = intent.getStringExtra("cover"); //封面
        userName = intent.getStringExtra("username");
        avatarUrl = intent.getStringExtra("avatar");
        roomTitle = intent.getStringExtra("title");
        //商品列表
        SharedPreferences prefsStore =  PreferenceManager.getDefaultSharedPreferences(this);
        goodsCount = prefsStore.getInt("goodsSize", 0);
        // For example, a stored goodsSize of 3 shows the shop list, while 0 or a missing key hides
        // it with GONE so it takes no space.
        if (goodsCount>0) {
            shopContainer.setVisibility(View.VISIBLE);
        }else {
            shopContainer.setVisibility(View.GONE);
        }
        titleView.setText(roomTitle);
    }

    /**
     * 进入直播间
     */
    private void enterLiveRoom() {
        // roomId must hold decimal digits; a missing extra or other text makes Long.parseLong
        // throw before the SDK is called. The user enters as a Student with the name, avatar and
        // signature from the intent.
        LiveSDK.enterRoom(this, Long.parseLong(roomId), bjyUid, userName, LPConstants.LPUserType.Student, avatarUrl, sign, new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int i, int i1) {
                Log.i(TAG, "onLaunchSteps: " + i + "->" + i1);
                //等待动画
                loadingDialog.show();
                // The dialog is shown on every launch step and dismissed when the current step
                // equals the step count or the launch fails. For example, step 3 of 5 keeps it
                // visible and step 5 of 5 closes it.
                if (i == i1) {
                    loadingDialog.dismiss();
                }
            }

            // Attaches the room to the PPT view, turns off page swiping and the page panel, then
            // installs the error listener and the room listeners; bindRoomListeners also stores
            // the room for the quit paths.
            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
                //到场监听
                pptView.attachLiveRoom(liveRoom);
                pptView.setFlingEnable(false); //设置ppt能否翻页
                pptView.hidePageView(); //设置ppt是否隐藏页码面板
                setRoomErrorListener(liveRoom);
                bindRoomListeners(liveRoom);
            }

            @Override
            public void onLaunchError(LPError lpError) {
                // On failure, the dialog is closed and the error code is shown; liveRoom stays
                // null, so exiting later skips quitRoom.
                Log.i(TAG, "onLaunchError:  " + lpError.getCode());
                loadingDialog.dismiss();
                Toast.makeText(LiveActivity.this, "进入直播间失败：" + lpError.getCode(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 视图初始化
     */
    private void initViews() {
        // The PPT view is created in code and added to pptContainer below, not taken from the
        // layout.
        pptView = new PPTView(this);
        titleLayout = findViewById(R.id.titleLayout);
        goBackButton = findViewById(R.id.live_go_back);
        titleView = findViewById(R.id.live_title);
        chatButton = findViewById(R.id.tvChat);
        pptContainer = findViewById(R.id.pptFrameLayout);
        mainVideoContainer = findViewById(R.id.mainVideoContainer);
        FrameLayout chatContainer = findViewById(R.id.chatContainer);
        FrameLayout enterGroupContainer =  findViewById(R.id.enterGroupContainer);
        FrameLayout shopCartContainer =  findViewById(R.id.shopCartContainer);
        shopContainer =  findViewById(R.id.shopContainer);
        FrameLayout shareContainer =  findViewById(R.id.shareContainer);

        mainVideoContainer.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        goBackButton.setOnClickListener(this);

        // The order matters: readIntentExtras needs shopContainer and titleView found above, and
        // enterLiveRoom needs the room id, user and signature that readIntentExtras sets.
        pptContainer.addView(pptView); //添加PPT试图
        readIntentExtras(); //获取参数
        enterLiveRoom(); //进入直播间
        initFragments();
    }

    /**
     * Opens ChatDialogActivity; the typed text comes back through onActivityResult.
     */
    private TextView chatButton;

    /**
     * Created and started in onCreate, re-enabled in onResume if it was disabled, and stopped in
     * onDestroy.
     */
    private StudyLogger channelPoller;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one used when the chat button starts ChatDialogActivity. Only
        // RESULT_OK results are handled, and their "msg" extra is passed to the chat fragment.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String msg = data.getStringExtra("msg");
            Log.i(TAG, "onActivityResult: " + msg);
           chatFragment.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_go_back: //返回
                // Asks for confirmation. "确定" quits the room if one was stored and finishes the
                // activity; "取消" only closes the dialog.
                new MessageDialogHelper(this)
                        .showTwoButtons("温馨提示", "是否退出直播间", 0, "确定", new CommonDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int which, View v) {

                                if (liveRoom != null) {
                                    liveRoom.quitRoom();
                                }
                                finish();
                            }
                        }, "取消", new CommonDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int which, View v) {
                            }
                        });

                break;
            // Same toggle as the PPT tap handler in bindRoomListeners, so both change the title
            // bar in the same way.
            case R.id.mainVideoContainer: //视频区域
                if (controlsVisible) {
                    controlsVisible = false;
                    titleLayout.setVisibility(View.GONE);
                } else {
                    controlsVisible = true;
                    titleLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvChat: //弹出聊天输入框
                Intent intent = new Intent(this, ChatDialogActivity.class);
                // Request code 1 routes the result to the chat-message branch of onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer is started with channelTimerTask and tagged "watchlive" before the layout is
        // set.
        channelPoller = new StudyLogger(this);
        channelPoller.startTimer(channelTimerTask);
        channelPoller.setAction("watchlive");
        // Must come before initViews, which looks up views from this layout.
        setContentView(R.layout.activity_live);
        initViews();
        Log.i(TAG, "onCreate: ");
        loadingDialog = LoadingDialog.show(this); //等待动画
    }

    /**
     * Reads "channelnumber" and "zy_courseid" from the launch intent on every run, and calls
     * logVideoWatchDetail with the fixed "463" only when channelnumber is non-empty.
     */
    private final TimerTask channelTimerTask = new TimerTask() {
        @Override
        public void run() {
            Log.i(TAG, "run: " + getIntent().getStringExtra("channelnumber")  + "-->" +getIntent().getStringExtra("zy_courseid") );
            // TextUtils.isEmpty treats both a missing extra (null) and an empty string as empty,
            // so neither is logged.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("channelnumber"))) {
                channelPoller.logVideoWatchDetail(getIntent().getStringExtra("channelnumber"), "463", getIntent().getStringExtra("zy_courseid"));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the PPT view, quits the room only if a launch succeeded, and stops the timer so
        // the task stops running.
        super.onDestroy();
        pptView.destroy();
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        if (channelPoller != null) {
            channelPoller.stopTimer();
        }
        Log.i(TAG, "onDestroy: ");

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key opens the exit dialog; returning true consumes it,
        // so the activity is not closed until the user confirms. All other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new MessageDialogHelper(this)
                    .showTwoButtons("温馨提示", "是否退出直播间", 0, "确定", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, View v) {

                            if (liveRoom != null) {
                                liveRoom.quitRoom();
                            }
                            finish();
                        }
                    }, "取消", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, View v) {
                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // channelPoller is created in onCreate, which runs before onResume; the null check
        // protects against it being missing.
        if (channelPoller != null && !channelPoller.getEnabled()) {
            channelPoller.setEnabled(true);
        }
        Log.i(TAG, "onResume: ");
    }

    /**
     * 注冊监听
     *
     * @param room
     */
    @SuppressLint("CheckResult")
    private void bindRoomListeners(final LiveRoom room) {
        // Storing the room here makes quitRoom reachable from the back, exit and error dialogs and
        // from onDestroy.
        liveRoom = room; //房间赋值
        final LPPlayer player = room.getPlayer(); //播放器
        /*
         * 上麦监听
         * 一般为老师id，可根据老师id获取到老师在直播间的 视频流
         */
        Log.i(TAG, "onLaunchSteps: -> 未获取队列状态");
        // For each user in the list whose type code is 1, a new player fragment is created for
        // that user id. If more than one such user is present, the last one becomes
        // speakerFragment.
        room.getSpeakQueueVM().getObservableOfActiveUsers().subscribe(new Consumer<List<IMediaModel>>() {
            @Override
            public void accept(List<IMediaModel> iMediaModels) {
                if (iMediaModels != null) {
                    for (IMediaModel iMediaModel : iMediaModels) {
                        if (iMediaModel.getUser().getType().getType() == 1) {
                            String userId = iMediaModel.getUser().getUserId();
                            speakerFragment = new LivePlayerFragment(LiveActivity.this, player, userId);
                            // If class has started, the player replaces whatever the video
                            // container holds. Otherwise the container is cleared and the
                            // ready-state layout is shown, and the fragment waits for the
                            // class-start event.
                            if (room.isClassStarted()) {
                                Log.i(TAG, "onLaunchSteps: -> 开始状态");
                                //有老师且上课
                                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                                fragmentManager.replace(R.id.mainVideoContainer, speakerFragment);
                                fragmentManager.commitAllowingStateLoss();
                            } else {
                                Log.i(TAG, "onLaunchSteps: -> 准备状态");
                                mainVideoContainer.removeAllViews();
                                View view = View.inflate(LiveActivity.this, R.layout.live_ready_state, null);
                                mainVideoContainer.addView(view);
                            }
                        }
                    }
                }
            }
        });



        // Asks the room for the current active users; the reply is handled by the subscription
        // registered above.
        room.getSpeakQueueVM().requestActiveUsers();
        room.getSpeakQueueVM().getObservableOfMediaPublish()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IMediaModel>() {
                            @Override
                            public void accept(IMediaModel iMediaModel) {
                            }
                        }

                );
        // On class start, the stored player fragment is added to the video container with add, not
        // replace. If no user of type 1 has been seen yet, nothing happens.
        room.getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            Log.i(TAG, "onLaunchSteps: -> 上课");
            if (speakerFragment == null) {
                return;
            }
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();

            fragmentManager.add(R.id.mainVideoContainer, speakerFragment);
            fragmentManager.commitAllowingStateLoss();
        });
        // On class end, a message dialog with a single "退出" action is shown; QuitLiveRoomListener
        // receives this activity and the room.
        room.getObservableOfClassEnd().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            Log.i(TAG, "onLaunchSteps: -> 下课");
            new MessageDialogHelper(this).showMessageWithAction("提示", "直播已结束", "退出",new QuitLiveRoomListener(this,room));
        });
        // Tapping the PPT flips the same controlsVisible flag as clicking the video area, so the
        // title bar stays in step whichever view is touched.
        pptView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                if (controlsVisible) {
                    controlsVisible = false;
                    titleLayout.setVisibility(View.GONE);
                } else {
                    controlsVisible = true;
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 房间及用户链接监听
     *
     * @param liveRoom
     */
    private void setRoomErrorListener(LiveRoom liveRoom) {
        //设置监听器
        liveRoom.setOnLiveRoomListener(new OnLiveRoomListener() {
            @Override
            public void onError(LPError error) {
                // The error code is cast to int. -1 shows a toast, -2 offers to leave on mobile
                // data, -11 runs a network check, and -12 and -3 are only logged; other codes are
                // ignored.
                switch ((int) error.getCode()) {
                    case -1: //网络错误
                        Toast.makeText(LiveActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2: //移动网络提示
                        Log.i(TAG, "onError: 正在使用3G/4G网络，可关闭视频以减少流量");
                        new MessageDialogHelper(LiveActivity.this)
                                .showTwoButtons("温馨提示", " 正在使用3G/4G网络，可关闭视频以减少流量", 0, "确定", new CommonDialog.OnDialogButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int which, View v) {

                                        // The field is named explicitly because the method
                                        // parameter liveRoom hides it; this quits the room that
                                        // bindRoomListeners stored.
                                        if (LiveActivity.this.liveRoom != null) {
                                            LiveActivity.this.liveRoom.quitRoom();
                                        }
                                        finish();
                                    }
                                }, "取消", new CommonDialog.OnDialogButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int which, View v) {
                                    }
                                });
                        break;
                    case -11: //断开连接
                        Log.i(TAG, "onError: 断开重连");
                        IpUtil.checkNetwork(LiveActivity.this);
                        break;
                    case -12: //被踢下线
                        Log.i(TAG, "onError: 被踢下线");
                        break;
                    case -3: //wifi提示
                        Log.i(TAG, "onError: 正在wifi");
                        break;
                }
            }
        });
    }
}
