/*
 * Plays a recorded class: builds a playback room either from a room id, session id and token or
 * from a video path plus signal path, binds a new video player to it, and attaches the slide view
 * and chat fragment to the same room. onCreate must find mediaController, playerView and pptView
 * before any initPlayer call, because initPlayer uses all three. A path-based room may be built
 * first, and reloadRoom then quits it and rebuilds everything around a room id. Player callbacks
 * keep two progress displays in step: the activity's own seek bar and time text, and the media
 * controller's bar and labels. Status callbacks switch layouts, and a timer task reports watch
 * details through StudyLogger from onCreate until onDestroy.
 */
package com.eltavo.mvp.live.activity.backplay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentTransaction;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.IpUtil;
import com.eltavo.util.StudyLogger;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.live.BJYLiveMediaController;
import com.eltavo.mvp.live.chat.EnterGroupFragment;
import com.eltavo.mvp.live.chat.LiveCallback;
import com.eltavo.mvp.live.chat.LiveChatFragment;
import com.eltavo.ohters.views.CustomDialog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * @ClassName: PlaybackActivity
 * @Description: 回放主页
 */
public class PlaybackActivity extends AppCompatActivity implements LPLaunchListener, LiveCallback, BJYLiveMediaController.ScaleChangeListener, BJYLiveMediaController.NetworkChangeListener, View.OnClickListener {

    //播放器
    private BJYPlayerView playerView;
    //互动层
    private PPTView pptView;
    //videoplayer
    private IBJYVideoPlayer videoPlayer;
    //PlayBackRoom 回放房间
    private PBRoom playbackRoom;
    //开始播放,播放暂停按钮
    private ImageView playButton, pauseButton;
    //进度条
    private AppCompatSeekBar progressSeekBar;
    //播放时间-总时间
    private TextView playTimeText, speedText;
    //标题、进度条所在的布局
    private RelativeLayout playerLayout,titleLayout;
    //回退按钮
    private ImageView backButton;
    //进度条布局
    private BJYLiveMediaController mediaController;
    //布局文件参数
    private FrameLayout groupContainer,chatContainer;
    /**
     * Chat entry label; onCreate fixes its text to the no-chat notice and makes a tap only show a
     * toast.
     */
    private TextView chatText;
    //是否显示标题
    private boolean titleVisible = true;
    //点播地址和自定义的JSON地址
    private String videoPath, signalPath;
    //聊天界面
    private LiveChatFragment chatFragment=new LiveChatFragment();
    //房号TOKEN 用于回放课程
    private String token;
    //房间ID
    private long roomId;
    /**
     * Parsed from the sessionid argument of reloadRoom; onCreate always passes "-1" there.
     */
    private long sessionId;
    //首次准备完成时是否先暂停
    private boolean autoPlayPending = true;
    //观看记录计时
    private StudyLogger heartbeat;

    /**
     * 定时上报观看记录
     */
    private final TimerTask channelTimerTask = new TimerTask() {
        // Runs on each tick of the timer that StudyLogger was given in onCreate; it reads the
        // extras from the current intent every time rather than caching them.
        @Override
        public void run() {
            Log.i("PlaybackActivity", "run: "+getIntent().getStringExtra("channelnumber")+"-->"+getIntent().getStringExtra("zy_courseid"));
            // A report is sent only when the channelnumber extra is non-empty; otherwise the tick
            // does nothing.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("channelnumber"))){
                heartbeat.logVideoWatchDetail(getIntent().getStringExtra("channelnumber"), "463", getIntent().getStringExtra("zy_courseid"));
            }
        }
    };



    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // The group and chat fragments go in separate transactions; commitAllowingStateLoss lets a
        // commit made after state was saved go through instead of throwing.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        //进群界面
        t.add(R.id.enterGroupContainer, new EnterGroupFragment());
        t.commitAllowingStateLoss();
        /** 然后是聊天 */
        t = getSupportFragmentManager().beginTransaction();
        // The same chatFragment instance gets the room later through setRoom in initPlayer, so it
        // must be the field and not a new fragment.
        t.add(R.id.chatContainer, chatFragment);
        t.commitAllowingStateLoss();
    }

    /**
     * Required by the controller's network listener; a network change triggers nothing here.
     */
    @Override
    public void onNetworkChanged(boolean isWifi) {
    }



    /**
     * Required by the controller's scale listener; fullscreen changes need no extra work in this
     * activity.
     */
    @Override
    public void onFullscreenChanged(boolean isFullScreen) {
    }

    /**
     * 初始化播放监听
     */
    private void initPlayerListeners() {
        //播放进度改变时回调
        videoPlayer.addOnPlayingTimeChangeListener(new OnPlayingTimeChangeListener() {
            @Override
            public void onPlayingTimeChange(int cTime, int dTime) {
                // formatTime wraps at one hour, so 3725 seconds shows as "02:05", while the
                // controller label below shows "62:05".
                playTimeText.setText(formatTime(cTime) + "/" + formatTime(dTime));
                //进度条设置
                progressSeekBar.setProgress(cTime * 1000);
                progressSeekBar.setMax(dTime * 1000);
                //在点播中，拖动时需要注册进度条改变的监听才可拖动
                progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    /**
                     * 开始移动滑动条
                     * @param seekBar
                     */
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        System.out.println("开始拖动,当前值" + seekBar.getProgress());
                    }

                    /**
                     * 停止移动滑动条
                     * @param seekBar
                     */
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Seeking waits until the drag ends, so intermediate thumb positions never
                        // reach the player; the value passed is in the bar's seconds-times-1000
                        // units.
                        System.out.println("拖动结束,当前值" + seekBar.getProgress());
                        if (videoPlayer != null){
                            //获取当前进度条的值
                            videoPlayer.seek(seekBar.getProgress());
                        }}
                    /**
                     * 滑动条进度改变
                     * @param seekBar
                     */
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }
                });
                /*
                 * media播放器进度改变刷新
                 */
                mediaController.seekPosition = cTime * 1000;
                // The controller keeps ms-scaled position and duration fields, but its own
                // progressBar below uses plain seconds.
                mediaController.duration = dTime * 1000;
                mediaController.progressBar.setMax(dTime);
                mediaController.progressBar.setProgress(cTime);
                // formatDuration folds hours into minutes, so long recordings show minutes above
                // 59 instead of wrapping.
                mediaController.currentTimeView.setText(formatDuration(cTime)+" / ");
                mediaController.totalTimeView.setText(formatDuration(dTime));
            }
        });
        videoPlayer.addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onStatusChange(PlayerStatus status) {

                System.out.println("播放状态 == " + status);
                // Each branch only changes view visibility or icons, except PREPARED, which may
                // pause the player, and COMPLETED, which always pauses it.
                switch (status) {
                    case STATE_PREPARED:
                        // Only the first PREPARED can take this branch, because autoPlayPending is
                        // cleared below; if the controller reports it can resume, playback is held
                        // paused and the cover is shown instead of starting.
                        if (autoPlayPending && mediaController.isResumable) {
                            videoPlayer.pause();
                            mediaController.playState = 1;
                            mediaController.firstPlayButton.setVisibility(View.GONE);
                            mediaController.showVideoCover();
                        } else {
                            mediaController.firstPlayButton.setVisibility(View.GONE);
                            mediaController.replayCoverImage.setVisibility(View.GONE);
                        }
                        mediaController.loadingLayout.setVisibility(View.GONE);
                        autoPlayPending = false;
                        break;
                    // Shows the controller and the loading layout while the source is set up;
                    // PREPARED or STARTED hides the loading layout again.
                    case STATE_INITIALIZED:
                        mediaController.controllerLayout.setVisibility(View.VISIBLE);
                        mediaController.loadingLayout.setVisibility(View.VISIBLE);
                        break;
                    // Playback start reveals the slides, the player layout and both chat
                    // containers, which COMPLETED hides.
                    case STATE_STARTED:
                        pptView.setVisibility(View.VISIBLE);
                        playerLayout.setVisibility(View.VISIBLE);
                        //聊天界面显示隐藏
                        chatContainer.setVisibility(View.VISIBLE);
                        groupContainer.setVisibility(View.VISIBLE);
                        playButton.setImageResource(R.mipmap.icon_live_play);
                        mediaController.loadingLayout.setVisibility(View.GONE);
                        //播放暂停图标
                        mediaController.playPauseButton.setImageResource(R.drawable.zhanshi_icon_pause);
                        break;

                    // On completion the player is paused, the slides, player layout and chat are
                    // hidden, and the controller shows only its replay layout.
                    case STATE_PLAYBACK_COMPLETED:
                        //自定义播放完成布局
                        videoPlayer.pause();
                        pptView.setVisibility(View.GONE);
                        playerLayout.setVisibility(View.GONE);
                        //视频布局,播放完成重播按钮,底部布局
                        chatContainer.setVisibility(View.GONE);
                        groupContainer.setVisibility(View.GONE);
                        mediaController.replayLayout.setVisibility(View.VISIBLE);
                        mediaController.controllerLayout.setVisibility(View.GONE);
                        break;
                    // Only icons change; the visibility of the play and pause buttons is handled
                    // in onClick.
                    case STATE_PAUSED:
                        pauseButton.setImageResource(R.mipmap.icon_live_pause);
                        mediaController.playPauseButton.setImageResource(R.mipmap.zhanshi_icon_play);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * 链接互动层 拿到播放器对象
     */
    private void initPlayer(boolean isPb) {
        // A null or empty token is replaced with a fixed string, so the room constructor always
        // gets a non-empty token.
        if (TextUtils.isEmpty(token)) {
            this.token = "test12345678";
        }
        // isPb true builds the room from roomId, sessionId and token set by reloadRoom; false uses
        // videoPath and signalPath from the intent.
        if (isPb) {
            playbackRoom = BJYPlayerSDK.newPlayBackRoom(this, roomId, sessionId, token);
        } else {
            playbackRoom = BJYPlayerSDK.newPlayBackRoom(this, videoPath, signalPath);
        }
        Log.e("Enter", "enter room " + System.currentTimeMillis());
        // A fresh player is built on every call, tied to the activity lifecycle, with background
        // audio and looping off and break-point play on.
        videoPlayer = new VideoPlayerFactory.Builder()
                .setContext(this)
                .setLifecycle(getLifecycle())
                .setSupportBackgroundAudio(false)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(true)
                .build();
        videoPlayer.setUserInfo("点播回放SDK","学员1");
        videoPlayer.bindPlayerView(playerView);
        mediaController.setTitle("课程回放");
        mediaController.setOnScaleChangeListener(this);
        mediaController.setNetWorkChangeListener(this);
        // The controller drives the same player instance that the listeners below observe.
        mediaController.setPlayer(videoPlayer);
        //设置监听,在Video 播放过程中回调
        initPlayerListeners();
        // The player is bound to the room before enterRoom, so the room already has it when it
        // launches.
        playbackRoom.bindPlayer(videoPlayer);
        if (isPb) {
            playbackRoom.enterRoom(this);
        } else {
            // Path-based rooms are entered only after both storage permissions are granted; on
            // denial a toast shows and the room is never entered.
            AppPermissions.newPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            //进入回放房间
                            playbackRoom.enterRoom(this);
                        } else {
                            Toast.makeText(this, "无法操作", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        //设置PPtView ，并绑定房间对象
        pptView.attachRoom(playbackRoom);
        chatFragment.setRoom(playbackRoom);
    }


    /**
     * 停止回放
     */
    public void pausePlayback(){
        // Before any player exists this does nothing; it changes only the pause button's icon, not
        // which button is visible.
        if (videoPlayer != null){
            videoPlayer.pause();
            pauseButton.setImageResource(R.mipmap.icon_live_pause);
        }
    }
    /**
     * 继续回放
     */
    public void resumePlayback(){
        // Calls play only when the player is not already playing, so repeated calls cannot restart
        // it.
        if (videoPlayer != null && !videoPlayer.isPlaying()){
            videoPlayer.play();
            playButton.setImageResource(R.mipmap.icon_live_play);
        }
    }
    //退出Dialog
    public void showExitDialog() {
        // Reuses the clear-cache dialog layout: the content and commit texts are replaced and the
        // cancel view hidden, leaving one button that closes the activity.
        final View dialogView = View.inflate(this, R.layout.dialog_clear_cache, null);
        final CustomDialog dialog = new CustomDialog(this, 0, 0, dialogView, R.style.MyDialogStyle);
        TextView text_confirm = (TextView) dialog.findViewById(R.id.id_tv_content);
        TextView text_cancel =(TextView) dialog.findViewById(R.id.id_tv_commit);
        text_confirm.setText("房间不存在，按确定退出？");
        text_cancel.setText("确定");
        dialogView.findViewById(R.id.id_tv_cancel).setVisibility(View.GONE);
        // The debounced listener keeps a burst of taps from running dismiss and finish more than
        // once.
        dialogView.findViewById(R.id.id_tv_commit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
                PlaybackActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen when a player exists; only a second press, outside
        // fullscreen, closes the activity.
        if (null != videoPlayer && mediaController.isFullscreen()) {
            mediaController.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_speed://倍速
                showSpeedPopup(speedText);
                break;
            // The visible play icon acts as the pause control: tapping it pauses and swaps in the
            // pause icon, and tapping that icon resumes and swaps back.
            case R.id.iv_live_play://开始
                pausePlayback();
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case R.id.iv_live_pause://暂停
                resumePlayback();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                break;
            case R.id.image_back://后退返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Hardware acceleration is requested on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Removing the saved fragment state stops old fragments from being restored, since
        // initFragments adds fresh ones on every create and they would otherwise stack up.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        // The logger is created and its timer started before the layout is set; it stays on until
        // onDestroy calls stopTimer.
        heartbeat = new StudyLogger(this);

        heartbeat.startTimer(channelTimerTask);

        heartbeat.setAction("watchvod");
        setContentView(R.layout.activity_playback);
        //点播布局
        mediaController = findViewById(R.id.fragment_video_alivc_controller);
        /*
         * media初始化布局
         */
        playerView = findViewById(R.id.playerView);
        pptView = findViewById(R.id.pptview);
        // A path-based room is built only when both the videoPath and signalPath extras are
        // non-empty.
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("videoPath");
            signalPath = getIntent().getStringExtra("signalPath");
            if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(signalPath)) {
                initPlayer(false);
            }
        }
        /*初始化控件*/
        playButton = (ImageView) findViewById(R.id.iv_live_play);
        pauseButton = (ImageView) findViewById(R.id.iv_live_pause);
        progressSeekBar = (AppCompatSeekBar) findViewById(R.id.live_seekbar);
        playTimeText = (TextView) findViewById(R.id.tv_play_time);
        speedText = (TextView) findViewById(R.id.tv_speed);

        /*标题-layout*/
        playerLayout = (RelativeLayout) findViewById(R.id.playerLayout);
        LinearLayout seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);
        backButton = (ImageView) findViewById(R.id.image_back);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        //聊天入口
        chatText = (TextView) findViewById(R.id.tvChat);
        groupContainer = findViewById(R.id.enterGroupContainer);
        chatContainer = findViewById(R.id.chatContainer);
        // chatText is brought to the front last, so it sits above both containers.
        groupContainer.bringToFront();//群组控制布局
        chatContainer.bringToFront();//群聊布局
        chatText.setText("回放禁止聊天");
        chatText.bringToFront();
        chatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.makeText(PlaybackActivity.this,"回放禁止聊天", Toast.LENGTH_SHORT).show();

            }
        });
        // Tapping the player area toggles the title bar; titleVisible tracks its current state.
        playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleVisible) {
                    titleVisible = false;
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleVisible = true;
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        // Both branches enter the id-based room unless a path-based room was built and no room
        // id is given; on WiFi playback resumes, otherwise a mobile-network notice is shown and
        // playback stays paused.
        boolean useRoomId = playbackRoom == null || !TextUtils.isEmpty(getIntent().getStringExtra("roomid"));
        if (IpUtil.isWifiConnected()){
            //WiFi下自动播放
            //获取房号所在的信息
            if (useRoomId) reloadRoom(getIntent().getStringExtra("roomid"), getIntent().getStringExtra("token"), "-1");
            // resumePlayback is called right after reloadRoom, whether or not the new player has
            // prepared yet.
            resumePlayback();
        }else{
            Toast.makeText(this,R.string.live_mobile_network_hint_less,Toast.LENGTH_SHORT).show();
            // Off WiFi the room is still entered, but playback is paused after the notice.
            if (useRoomId) reloadRoom(getIntent().getStringExtra("roomid"), getIntent().getStringExtra("token"), "-1");
            pausePlayback();
        }
        /*回放的标题*/
        mediaController.setTitle(getIntent().getStringExtra("title"));
        //聊天和禁言的界面
        initFragments();
    }

    //销毁活动层
    @Override
    protected void onDestroy() {
        // The room is quit and the report timer stopped here, so no more watch reports are sent
        // after the activity is destroyed.
        super.onDestroy();
        pptView.destroy();
        if (null != playbackRoom) {
            playbackRoom.quitRoom();
        }
        if (null != heartbeat) {
            heartbeat.stopTimer();
        }
    }

    //进入房间进度
    @Override
    public void onLaunchSteps(int step, int totalSteps) {
        // Integer percent: step 3 of 4 logs 75.
        Log.e("Enter", "enter Room " + (step * 100 / totalSteps) + "% at:" + System.currentTimeMillis());
    }
    //进入房间成功
    @Override
    public void onLaunchSuccess(PBRoom room) {
        Log.e("Enter", "enter Room Success at:" + System.currentTimeMillis());
        // Once the room is entered, its announcement is requested.
        playbackRoom.requestAnnouncement();
    }
    @Override
    public void onLaunchError(LPError lpError) {
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The logger is switched back on at each resume if it was disabled.
        if (null != heartbeat) {
            if (!heartbeat.getEnabled()) {
                heartbeat.setEnabled(true);
            }
        }
    }


    /*回放时间格式化为 分:秒，小时折算成分钟*/
    @SuppressLint("DefaultLocale")
    private String formatDuration(int duration) {
        // Worked example: 3725 seconds gives hour 1, min 2, seconds 5, printed as "62:05".
        int hour = duration / (60 * 60);
        int min = duration % (60 * 60) / 60;
        int seconds = duration % 60;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("%02d", hour * 60 + min))
                .append(":")
                .append(String.format("%02d", seconds));
        return stringBuilder.toString();
    }

    /**
     * 重新进入回放房间
     */
    public void reloadRoom(String roomid, String token, String sessionid) {
        // The old room is quit before parsing, so a bad roomid leaves no active room behind the
        // exit dialog.
        if (null != playbackRoom) {
            playbackRoom.quitRoom();
        }
        try {
            // roomId is assigned before sessionId is parsed, so a bad sessionid still leaves the
            // new roomId in place.
            this.roomId = Long.parseLong(roomid);
            this.sessionId = Long.parseLong(sessionid);
            this.token = token;
        } catch (Exception e) {
            showExitDialog();
            return;
        }
        // Builds a new room and a new player, with new listeners, for the parsed ids.
        initPlayer(true);
    }
    /**
     * 功能描述：倍数控制器
     * @param v
     */
    private void showSpeedPopup(View v) {
        // On API levels above 19 the popup is placed at the right edge, 20 px across and 500 px
        // down; on older levels it drops down under the speed label.
        PopupWindow window = new SpeedPopupWindow(this);
        if (Build.VERSION.SDK_INT > 19) {
            window.showAtLocation(v, Gravity.RIGHT, 20, 500);
        } else {
            window.showAsDropDown(v);
        }
    }
    /**
     * 功能描述：回放倍数选择
     */
    public class SpeedPopupWindow extends android.widget.PopupWindow implements View.OnClickListener {

        /**
         * Focusable plus outside-touchable with a transparent background lets a tap outside close
         * the popup.
         */
        public SpeedPopupWindow(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.play_speed_pop, null);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            initSpeedItems(view);
        }

        /**
         * Each of the five speed items routes to this popup's onClick.
         */
        private void initSpeedItems(View itemView) {
            itemView.findViewById(R.id.zhanshi_1_0).setOnClickListener(this);
            itemView.findViewById(R.id.zhanshi_1_25).setOnClickListener(this);
            itemView.findViewById(R.id.zhanshi_1_50).setOnClickListener(this);
            itemView.findViewById(R.id.zhanshi_1_75).setOnClickListener(this);
            itemView.findViewById(R.id.zhanshi_2_0).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no player, the tap is ignored and the popup stays open, because the return
            // comes before dismiss.
            if (videoPlayer == null) return;
            switch (v.getId()) {
                case R.id.zhanshi_1_0:
                    speedText.setText("1.0X");
                    videoPlayer.setPlayRate(1.0f);
                    break;
                case R.id.zhanshi_1_25:
                    speedText.setText("1.25X");
                    videoPlayer.setPlayRate(1.25f);
                    break;
                case R.id.zhanshi_1_50:
                    speedText.setText("1.50X");
                    videoPlayer.setPlayRate(1.5f);
                    break;
                case R.id.zhanshi_1_75:
                    speedText.setText("1.75X");
                    videoPlayer.setPlayRate(1.75f);
                    break;
                case R.id.zhanshi_2_0:
                    speedText.setText("2.0X");
                    videoPlayer.setPlayRate(2.0f);
                    break;
            }
            // Any handled choice closes the popup after the label and the rate are set.
            dismiss();
        }
    }

    /**
     * 功能描述：时间格式化为 分:秒
     * Param： [timeMillis] 播放时间（秒） 内容Integer 类型
     * Return：String
     */
    public static String formatTime(Integer timeMillis) {
        // Seconds become milliseconds for Timestamp; a null argument throws on unboxing.
        long now  = timeMillis*1000L;
        Timestamp ts = new Timestamp(now);
         SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("mm:ss");
        // UTC stops a local zone offset from shifting the minutes; 125 seconds gives "02:05", and
        // whole hours are dropped by the mm:ss pattern.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = "";
        try {
            time = sdf.format(ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


}
