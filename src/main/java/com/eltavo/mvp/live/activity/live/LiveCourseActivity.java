/*
 * Runs a student's view of a live class. It reads the launch parameters from the intent, enters
 * the room through the live SDK and, once the launch succeeds, binds a slide view to the room and
 * subscribes to its speaker, class-start and class-end streams. The speaker stream builds the
 * teacher-video fragment and picks the waiting or live layout. Both layouts share pptFrameLayout
 * and mainVideoContainer with two switch controls that swap their contents, and isSwapped records
 * which side holds the slides. Side fragments are added once at start-up, a timer task logs watch
 * details, and onDestroy or a confirmed exit quits the room.
 */
package com.eltavo.mvp.live.activity.live;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.OnLiveRoomListener;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.util.IpUtil;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.StudyLogger;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.live.BaseLiveActivity;
import com.eltavo.mvp.live.activity.ChatDialogActivity;
import com.eltavo.mvp.live.bean.AdvertResponse;
import com.eltavo.mvp.live.chat.EnterGroupFragment;
import com.eltavo.mvp.live.chat.LivePlayerFragment;
import com.eltavo.mvp.live.chat.LiveShareFragment;
import com.eltavo.mvp.live.chat.LiveShopCartFragment;
import com.eltavo.mvp.live.chat.LiveShopListFragment;
import com.eltavo.mvp.live.chat.PlaybackChatFragment2;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.CustomDialog;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

//    观看直播页面
public class LiveCourseActivity extends BaseLiveActivity implements View.OnClickListener {
    /**
     * Room player, set in observeRoomEvents and handed to every LivePlayerFragment built here; it
     * is null until the launch succeeds.
     */
    private LPPlayer player;
    private TextView tv_title;
    private ImageView image_back;
    //    创建聊天窗口
    private PlaybackChatFragment2 chatFragment = new PlaybackChatFragment2();
    private TextView tvChat;
    /**
     * Created in initViews and moved between the two frames by the swap handlers; because a view
     * can have only one parent, each handler empties both frames before re-adding it.
     */
    private PPTView pptView;
    private FrameLayout pptFrameLayout;
    /**
     * Main slot: it holds the waiting view, the slides or the teacher-video fragment, depending on
     * class state and isSwapped.
     */
    private FrameLayout mainVideoContainer;
    /**
     * Shown only when the stored goods count is above zero; see readIntentExtras.
     */
    private FrameLayout shopContainer;
    //    声明房间类
    private LiveRoom liveRoom;
    //    true 表示PPT位于pptFrameLayout中
    private boolean isSwapped = true;

    /**
     * The two swap controls get identical handlers; both are hidden in initViews and shown only
     * after the active-users stream reports a teacher.
     */
    private TextView tvSwitch;
    /**
     * Clicking it opens the share card dialog.
     */
    private LinearLayout wexinLayout;
    private ImageView ivSwitch;

    //    老师视频的Fragment
    private LivePlayerFragment fragment;
    //    当前老师的用户ID
    private String teacherUserId;
    //    保存从上一个页面传过来的参数roomid
    private String roomId;
    //    保存从上一个页面传过来的参数sign
    private String sign;
    //    保存从上一个页面传过来的参数bjy_uid
    private String bjyUid;
    //    保存从上一个页面传过来的参数username
    private String username;
    //    保存从上一个页面传过来的参数avatar
    private String avatar;

    //    保存从上一个页面传过来的参数title:名字
    private String title;
    //    本地保存的商品数量
    private int goodsSize;
    /**
     * Started in onCreate with heartbeatTask, re-enabled in onResume and stopped in onDestroy.
     */
    private StudyLogger watchTimer;
    /**
     * Shown at the end of onCreate and again at each launch step; it is dismissed on the last step
     * or on a launch error.
     */
    private LoadingDialog loadingDialog;
    private String uuid;
    /**
     * Image URL of the first advert from requestAdvertising; it stays null until that reply
     * arrives, or if the list is empty, and the share dialog loads whatever it holds at that
     * moment.
     */
    private String adImageUrl;
    /**
     * Overwritten by ScreenshotSaveListener each time it renders the share card into a bitmap.
     */
    Bitmap screenshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer starts before the layout is set; this is workable because heartbeatTask reads
        // only the intent and the timer, never the views.
        watchTimer = new StudyLogger(this);
        watchTimer.startTimer(heartbeatTask);
        watchTimer.setAction("watchlive");
        // initViews must follow setContentView because it looks views up by id, and it also starts
        // the room launch, the advert request and the side fragments.
        setContentView(R.layout.activity_live_course);
        initWindow();
        initViews();
        Log.i("LiveCourseActivity", "onCreate: ");
        // The dialog is created after initViews, so the asynchronous launch has already begun;
        // onLaunchSteps shows it again and dismisses it on the final step.
        loadingDialog = LoadingDialog.show(this);

    }

    //    准备状态的布局
    private void showReadyState() {
        // The main slot is cleared before inflating so that repeated calls from the active-users
        // stream don't stack waiting views.
        mainVideoContainer.removeAllViews();
//        初始化等待状态的布局
        View readyView = View.inflate(this, R.layout.live_course_ready_state, null);
        mainVideoContainer.addView(readyView);
        // This replaces any earlier listener on the switch, and showLiveState later replaces this
        // one in turn, so the handler always matches the current class state.
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both frames are emptied first because pptView still has a parent; adding a view
                // that already has a parent throws IllegalStateException.
                pptFrameLayout.removeAllViews();
                mainVideoContainer.removeAllViews();
                // When isSwapped is true, the slides sit in the small frame; this branch puts a
                // fresh waiting view there and moves the slides to the main slot, and the else
                // branch undoes it.
                if (isSwapped) {
                    isSwapped = false;
                    pptFrameLayout.addView(View.inflate(LiveCourseActivity.this, R.layout.live_course_ready_state, null));
                    mainVideoContainer.addView(pptView);
                } else {
                    isSwapped = true;
                    pptFrameLayout.addView(pptView);
                    View readyView = View.inflate(LiveCourseActivity.this, R.layout.live_course_ready_state, null);
                    mainVideoContainer.addView(readyView);
                }
            }
        });
        // Same swap as tvSwitch, so either control toggles the layout, and both read and flip the
        // shared isSwapped flag.
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pptFrameLayout.removeAllViews();
                mainVideoContainer.removeAllViews();
                if (isSwapped) {
                    isSwapped = false;
                    View readyView = View.inflate(LiveCourseActivity.this, R.layout.live_course_ready_state, null);
                    pptFrameLayout.addView(readyView);
                    mainVideoContainer.addView(pptView);
                } else {
                    isSwapped = true;
                    pptFrameLayout.addView(pptView);
                    View readyView = View.inflate(LiveCourseActivity.this, R.layout.live_course_ready_state, null);
                    mainVideoContainer.addView(readyView);
                }
            }
        });
    }

    //    进入直播房间
    private void enterLiveRoom() {
        // Long.parseLong throws if the roomid extra is null or not a decimal number, before the
        // SDK is reached. All the other arguments come from readIntentExtras, which must run
        // first.
        LiveSDK.enterRoom(this, Long.parseLong(roomId), bjyUid, username, LPConstants.LPUserType.Student, avatar, sign, new LPLaunchListener() {

            @Override
            public void onLaunchError(LPError lpError) {
                Log.i("LiveCourseActivity", "onLaunchError:  " + lpError.getCode());
                // A launch error ends the attempt: the dialog is closed, the code is shown and no
                // retry follows.
                loadingDialog.dismiss();
                Toast.makeText(LiveCourseActivity.this, "进入直播间失败：" + lpError.getCode(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLaunchSteps(int step, int totalSteps) {
                Log.i("LiveCourseActivity", "onLaunchSteps: " + step + "->" + totalSteps);
                // Showing the dialog at every step keeps it up through the launch; with 3 total
                // steps, for example, it stays up for steps 1 and 2 and is dismissed when step
                // equals 3.
                loadingDialog.show();
                if (step == totalSteps) {
                    loadingDialog.dismiss();
                }
            }

            //            直播进入成功后的布局和设置
            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
//                PPT视图绑定房间
                pptView.attachLiveRoom(liveRoom);
//                设置PPT为全屏
                pptView.setPPTShowWay(LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN);
//                禁止PPT滑动
                pptView.setFlingEnable(false);
//                隐藏下面翻页按钮
                pptView.hidePageView();
                // The listeners are attached only after the slides are bound. observeRoomEvents is
                // what stores liveRoom in the field, so any quit path that runs before this point
                // finds it null and only finishes.
                setRoomErrorListener(liveRoom);
                observeRoomEvents(liveRoom);
            }
        });
    }

    //    上课状态的布局
    private void showLiveState() {
        // Unlike the waiting state, the video side here is a new LivePlayerFragment placed by a
        // fragment transaction, using the player and teacherUserId saved by the active-users
        // stream.
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both frames frees pptView to be re-added; the replace that follows
                // swaps out whichever fragment the target frame held.
                pptFrameLayout.removeAllViews();
                mainVideoContainer.removeAllViews();
                if (isSwapped) {
                    isSwapped = false;
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.pptFrameLayout, new LivePlayerFragment(LiveCourseActivity.this, player, teacherUserId));
                    // commitAllowingStateLoss lets the swap go through even after the activity
                    // state has been saved; such a change is not restored if the activity is
                    // recreated.
                    transaction.commitAllowingStateLoss();
                    mainVideoContainer.addView(pptView);
                } else {
                    isSwapped = true;
                    pptFrameLayout.addView(pptView);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.mainVideoContainer, new LivePlayerFragment(LiveCourseActivity.this, player, teacherUserId));
                    transaction.commitAllowingStateLoss();
                }
            }
        });
        // Mirrors the tvSwitch handler so both controls perform the same live-state swap.
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pptFrameLayout.removeAllViews();
                mainVideoContainer.removeAllViews();
                if (isSwapped) {
                    isSwapped = false;
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.pptFrameLayout, new LivePlayerFragment(LiveCourseActivity.this, player, teacherUserId));
                    transaction.commitAllowingStateLoss();
                    mainVideoContainer.addView(pptView);
                } else {
                    isSwapped = true;
                    pptFrameLayout.addView(pptView);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.mainVideoContainer, new LivePlayerFragment(LiveCourseActivity.this, player, teacherUserId));
                    transaction.commitAllowingStateLoss();
                }
            }
        });
        // Puts the teacher video in the main slot. fragment is built by the active-users
        // subscription, which calls this again once a teacher is there.
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.mainVideoContainer, fragment);
            transaction.commitAllowingStateLoss();
        }

    }

    //    初始化每一个Fragment
    private void initFragments() {
        //            聊天页面内容
//        创建碎片管理器
        FragmentManager fm = getSupportFragmentManager();
//        开启事务
        FragmentTransaction transaction = fm.beginTransaction();
//        将碎片以组件的形式,在动态状态下,添加进容器
        transaction.add(R.id.chatContainer, chatFragment);
//        提交当前的事务
        transaction.commit();
//          商品列表页面内容
//        创建碎片管理器
        FragmentManager fm1 = getSupportFragmentManager();
//        开启事务
        FragmentTransaction transaction1 = fm1.beginTransaction();
//        将碎片以组件的形式,在动态状态下,添加进容器
        transaction1.add(R.id.shopContainer, new LiveShopListFragment());
//        提交当前的事务,不提交就加载不上去
        transaction1.commit();

        //            分享页面
//        创建碎片管理器
        FragmentManager fm3 = getSupportFragmentManager();
//        开启事务
        FragmentTransaction transaction3 = fm3.beginTransaction();
//        将碎片以组件的形式,在动态状态下,添加进容器
        transaction3.add(R.id.shareContainer, new LiveShareFragment());
//        提交当前的事务,不提交就加载不上去
        transaction3.commit();


        //            进组页面
//        创建碎片管理器
        FragmentManager fm4 = getSupportFragmentManager();
//        开启事务
        FragmentTransaction transaction4 = fm4.beginTransaction();
//        将碎片以组件的形式,在动态状态下,添加进容器
        transaction4.add(R.id.enterGroupContainer, new EnterGroupFragment());
//        提交当前的事务,不提交就加载不上去
        transaction4.commit();


//        购物车页面
//        创建碎片管理器
        FragmentManager fm5 = getSupportFragmentManager();
//        开启事务
        FragmentTransaction transaction5 = fm5.beginTransaction();
//        将碎片以组件的形式,在动态状态下,添加进容器
        transaction5.add(R.id.shopCartContainer, new LiveShopCartFragment());
//        提交当前的事务,不提交就加载不上去
        transaction5.commit();

    }

    //    定时器任务
    private final TimerTask heartbeatTask = new TimerTask() {
        @Override
        public void run() {
            // The extras are read fresh from the intent on every run rather than cached.
            Log.i("LiveCourseActivity", "run: " + getIntent().getStringExtra("channelnumber") + "-->" + getIntent().getStringExtra("zy_courseid"));
            // A detail is logged only when a channel number was passed; the course id is sent as
            // given, even if it is absent.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("channelnumber")))
                watchTimer.logVideoWatchDetail(getIntent().getStringExtra("channelnumber"), "463", getIntent().getStringExtra("zy_courseid"));
        }
    };

    //    请求广告信息
    private void requestAdvertising() {
        // The request carries the stored uuid that readIntentExtras loaded, which is null if none
        // was stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("uuid", uuid);
        // The reply arrives asynchronously, so a share dialog opened before it lands finds
        // adImageUrl still null.
        VolleyHttpUtil.sendRequestWithLoading(this,
                "LiveCourseActivity",
                App.baseUrl + "/zypublicclass/getadvertising",
                "【公开课】获取直播广告",
                params,
                true, false, (request, result) -> {
                    // Only the first advert's image is kept; an empty list leaves adImageUrl
                    // unchanged.
                    AdvertResponse adverts = new Gson().fromJson(result, AdvertResponse.class);
                    List<AdvertResponse.AdvertGroup> adcs = adverts.getAdverts();
                    if (adcs.size() > 0) {
                        adImageUrl = adcs.get(0).getImageUrl();
                    }
                }, new ResultListener.Callback() {
                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    从别的活动传过来的参数——获取
    private void readIntentExtras() {
        // A missing extra leaves its field null. enterLiveRoom passes these values to the SDK as
        // they are, except roomId, which it parses.
        roomId = getIntent().getStringExtra("roomid");
        sign = getIntent().getStringExtra("sign");
        bjyUid = getIntent().getStringExtra("bjy_uid");
        getIntent().getStringExtra("cover");
        username = getIntent().getStringExtra("username");
        avatar = getIntent().getStringExtra("avatar");
        title = getIntent().getStringExtra("title");
        // The goods count and uuid come from the default shared preferences, with defaults of 0
        // and null.
        SharedPreferences prefsStore = PreferenceManager.getDefaultSharedPreferences(this);
        goodsSize = prefsStore.getInt("goodsSize", 0);
        uuid = prefsStore.getString("uuid", null);
        System.out.println("uuid == " + uuid);
        // Only a positive count shows the shop slot; a count of 0 or below hides it.
        if (goodsSize > 0) {
            shopContainer.setVisibility(View.VISIBLE);
        } else {
            shopContainer.setVisibility(View.GONE);
        }
        // This needs tv_title already looked up, which is why readIntentExtras is called from
        // initViews after the lookups.
        tv_title.setText(title);

    }

    //    初始化控件
    private void initViews() {
        // pptView is built in code, not inflated, and starts in pptFrameLayout, which matches
        // isSwapped starting as true.
        pptView = new PPTView(this);
        image_back = (ImageView) findViewById(R.id.image_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvChat = (TextView) findViewById(R.id.tvChat);
//        存放视图的帧布局
        pptFrameLayout = (FrameLayout) findViewById(R.id.pptFrameLayout);
        mainVideoContainer = (FrameLayout) findViewById(R.id.mainVideoContainer);
//        存放Fragment的帧布局
        FrameLayout chatContainer = (FrameLayout) findViewById(R.id.chatContainer);
        FrameLayout enterGroupContainer = (FrameLayout) findViewById(R.id.enterGroupContainer);

        FrameLayout shopCartContainer = (FrameLayout) findViewById(R.id.shopCartContainer);
        shopContainer = (FrameLayout) findViewById(R.id.shopContainer);
        FrameLayout shareContainer = (FrameLayout) findViewById(R.id.shareContainer);

        wexinLayout = (LinearLayout) findViewById(R.id.wexinLayout);
        tvSwitch = (TextView) findViewById(R.id.tv_switch);
        ivSwitch = (ImageView) findViewById(R.id.iv_switch);
        // The switches stay hidden until a teacher is reported, so no swap can run before the
        // player and teacherUserId are set.
        tvSwitch.setVisibility(View.GONE);
        ivSwitch.setVisibility(View.GONE);

        mainVideoContainer.setOnClickListener(this);
        pptFrameLayout.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        image_back.setOnClickListener(this);
        wexinLayout.setOnClickListener(this);

        // The order matters: pptView is placed before the launch, readIntentExtras fills roomId,
        // uuid and the shop visibility before enterLiveRoom and requestAdvertising read them, and
        // the side fragments come last.
        pptFrameLayout.addView(pptView);
        readIntentExtras();
        requestAdvertising();
        enterLiveRoom();
        initFragments();
    }

    //    获取intent传过来的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 1, the code used to open ChatDialogActivity,
        // is handled; every other result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // The chat screen returns the typed text under msg; chatFragment is the
                        // same instance that initFragments added.
                        String msg = data.getStringExtra("msg");
//                        发送过来的消息,去chatFragment页面处理
                        Log.i("LiveCourseActivity", "onActivityResult: " + msg);
                        chatFragment.showSentMessage(msg);
                        break;
                }
        }
    }

    //    创建视图时,初始化状态栏
    @Override
    public void initWindow() {
        // The layout is drawn under a translucent status bar; if dark status-bar icons can't be
        // set, a translucent black bar colour is used instead.
        StatusBarUtils.setFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        if (!StatusBarUtils.setDarkStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    //    事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                // Leaving asks for confirmation. Only the confirm button quits the room, if it was
                // entered, and finishes; the cancel handler does nothing more.
                MessageDialogHelper helper = new MessageDialogHelper(this);
                helper.showTwoButtons("温馨提示", "是否退出直播间",
                        0, "确定", new CommonDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int select, View view) {
                                if (liveRoom != null) liveRoom.quitRoom();
                                finish();
                            }
                        }, "取消", new CommonDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int select, View view) {

                            }
                        });
                break;
            case R.id.tvChat:
//                到ChatDialogActivity界面
                Intent intent = new Intent(this, ChatDialogActivity.class);
                // Request code 1 is what lets onActivityResult route the returned message to the
                // chat fragment.
                startActivityForResult(intent, 1);
                break;
            case R.id.wexinLayout:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    //    分享
    private void showShareDialog() {
        // The share card is built from the signed-in account's avatar and nickname, a fixed course
        // title and the advert image.
        final View dlgView = View.inflate(this, R.layout.dialog_live_share, null);
        ImageView share_close = (ImageView) dlgView.findViewById(R.id.share_close);
        ImageView erweima = (ImageView) dlgView.findViewById(R.id.share_erweima);
        ImageView share_avatar = (ImageView) dlgView.findViewById(R.id.share_avatar);
        TextView share_nickname = (TextView) dlgView.findViewById(R.id.share_nickname);
        TextView share_course_title = (TextView) dlgView.findViewById(R.id.share_course_title);


        Glide.with(this).load(App.getAccount(this).getIcon()).into(share_avatar);
        share_nickname.setText(App.getAccount(this).getNickname());
        share_course_title.setText("示例课堂");
        // Glide loads adImageUrl as it stands when the dialog opens.
        Glide.with(this).load(adImageUrl).into(erweima);


        final CustomDialog dialog = new CustomDialog(this, 0, 0, dlgView, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.show();
        share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // A long press on the card starts the screenshot flow, which draws dlgView itself into a
        // bitmap.
        dlgView.setOnLongClickListener(new ScreenshotLongClickListener(this, dlgView));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Slides, room and timer are torn down here; the room call is guarded because the launch
        // may have failed before liveRoom was set.
        pptView.destroy();
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        if (watchTimer != null) {
            watchTimer.stopTimer();
        }
        Log.i("LiveCourseActivity", "onDestroy: ");
    }

    //  监听back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed, and it shows the same confirmation as the back
        // button. Returning true stops the default finish; other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            MessageDialogHelper helper = new MessageDialogHelper(this);
            helper.showTwoButtons("温馨提示", "是否退出直播间",
                    0, "确定", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int select, View view) {
                            if (liveRoom != null) liveRoom.quitRoom();
                            finish();
                        }
                    }, "取消", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int select, View view) {

                        }
                    });
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables watch logging when the page returns if the timer had been disabled.
        if (watchTimer != null && !watchTimer.getEnabled()) {
            watchTimer.setEnabled(true);
        }
        Log.i("LiveCourseActivity", "onResume: ");
    }

    //每次房间状态等发生变化的时候,由房间当前的状态进行判断
    @SuppressLint("CheckResult")
    private void observeRoomEvents(LiveRoom liveRoom) {
        // Stores the room and player for the quit paths and the swap handlers; both are null
        // before this runs.
        this.liveRoom = liveRoom;
//        拿到播放器对象
        LPPlayer player = liveRoom.getPlayer();
        this.player = player;
//        拿到录像机对象
        liveRoom.getRecorder();
        Log.i("LiveCourseActivity", "onLaunchSteps: -> 未获取队列状态");
        // Each emission rescans the active users. For each teacher it rebuilds the video fragment
        // and picks the live or waiting layout, so a list with no teacher changes nothing on
        // screen.
        liveRoom.getSpeakQueueVM().getObservableOfActiveUsers()
                .subscribe(new Consumer<List<IMediaModel>>() {
                    @Override
                    public void accept(List<IMediaModel> iMediaModels) throws Exception {
                        if (iMediaModels != null) {
//                            遍历当前list中有关主播所有信息
                            for (IMediaModel i : iMediaModels) {
//                                判断是否是老师类型
                                if (i.getUser().getType().getType() == 1) {
                                    Log.i("LiveCourseActivity", "onLaunchSteps: -> 进入直播间，未开始上课");
//                                    主播的id
                                    teacherUserId = i.getUser().getUserId();
//                                    创建老师视频的Fragment
                                    fragment = new LivePlayerFragment(LiveCourseActivity.this, player, teacherUserId);
//                                    是否直播开始了
                                    if (liveRoom.isClassStarted()) {
                                        Log.i("LiveCourseActivity", "onLaunchSteps: -> 开始状态");
                                        tvSwitch.setVisibility(View.VISIBLE);
                                        ivSwitch.setVisibility(View.VISIBLE);
                                        showLiveState();
//                                    直播没有开始
                                    } else {
                                        Log.i("LiveCourseActivity", "onLaunchSteps: -> 准备状态");
                                        tvSwitch.setVisibility(View.VISIBLE);
                                        ivSwitch.setVisibility(View.VISIBLE);
                                        showReadyState();
                                    }
                                }
                            }
                        }
                    }
                });
//        请求当前发言用户
        liveRoom.getSpeakQueueVM().requestActiveUsers();
//        监听媒体发布
        liveRoom.getSpeakQueueVM().getObservableOfMediaPublish()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IMediaModel>() {
                    @Override
                    public void accept(IMediaModel iMediaModel) throws Exception {
                        // Media publish events are only logged.
                        Log.i("LiveCourseActivity", "onLaunchSteps: -> 3");
                    }
                });
//        监听上课
        liveRoom.getObservableOfClassStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Class start switches to the live layout; if no teacher fragment exists
                        // yet, only the swap handlers change.
                        Log.i("LiveCourseActivity", "onLaunchSteps: -> 上课");
//                        加载直播状态下的布局
                        showLiveState();
                    }
                });
//        监听下课
        liveRoom.getObservableOfClassEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Log.i("LiveCourseActivity", "onLaunchSteps: -> 下课");
                        MessageDialogHelper helper = new MessageDialogHelper(LiveCourseActivity.this);
                        // Class end shows a single-action notice whose button goes through
                        // QuitCourseRoomListener with this room.
                        helper.showMessageWithAction("提示", "直播已结束", "退出", new QuitCourseRoomListener(LiveCourseActivity.this, liveRoom));
                    }
                });
    }

    //    当房间出现错误时
    private void setRoomErrorListener(LiveRoom liveRoom) {
        liveRoom.setOnLiveRoomListener(new OnLiveRoomListener() {
            //            处理房间错误
            @Override
            public void onError(LPError lpError) {
                // The SDK's long code is narrowed to int for the switch; codes not listed here are
                // ignored.
                long code = lpError.getCode();
                switch ((int) code) {
                    case -1:  //网络链接错误
                        Toast.makeText(LiveCourseActivity.this, R.string.network_error, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case -2:  //当前网络为3G/4G，是否使用流量继续进行下面的操作
                        Log.i("LiveCourseActivity", "onError: 正在使用3G/4G网络，可关闭视频以减少流量");
                        MessageDialogHelper helper = new MessageDialogHelper(LiveCourseActivity.this);
                        // The mobile-data notice offers to leave: confirm quits and finishes,
                        // cancel keeps watching.
                        helper.showTwoButtons("温馨提示", " 正在使用3G/4G网络，可关闭视频以减少流量",
                                0, "确定", new CommonDialog.OnDialogButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int select, View view) {
                                        if (LiveCourseActivity.this.liveRoom != null) LiveCourseActivity.this.liveRoom.quitRoom();
                                        finish();
                                    }
                                }, "取消", new CommonDialog.OnDialogButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int select, View view) {

                                    }
                                });
                        break;
                    case -3:
                        // The Wi-Fi code is only logged.
                        Log.i("LiveCourseActivity", "onError: 正在wifi");
                        break;
                    case -11:
                        // This code is handed to IpUtil with the activity.
                        IpUtil.handleError(LiveCourseActivity.this);
                        break;
                    case -12: //被踢下线
                        // Being removed from the room is only logged; the page stays open.
                        Log.i("LiveCourseActivity", "onError: 被踢下线");
                        break;
                }
            }
        });
    }
}
