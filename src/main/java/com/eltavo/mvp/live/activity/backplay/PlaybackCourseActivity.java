/*
 * Plays a recorded course session by building a playback room and a video player, then shows the
 * video and the slide view side by side, with chat, shop, share and group panels next to them.
 * onCreate builds the views first, then may open a local room from file paths, and then calls
 * initRoom, which opens an online room from the intent's room id and token. Player callbacks
 * update the shared media controller's seek bar, time labels and cover layers. A timer task
 * started in onCreate sends watch reports until onDestroy stops it. The playerInMain flag records
 * which of the two frames holds the video, and every swap handler flips it.
 */
package com.eltavo.mvp.live.activity.backplay;

import android.preference.PreferenceManager;
import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.util.DisplayUtils;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.IpUtil;
import com.eltavo.util.StudyLogger;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.live.BJYLiveCourseMediaController;
import com.eltavo.mvp.live.chat.EnterGroupFragment;
import com.eltavo.mvp.live.chat.LiveCallback;
import com.eltavo.mvp.live.chat.LiveShareFragment;
import com.eltavo.mvp.live.chat.LiveShopListFragment;
import com.eltavo.mvp.live.chat.PlaybackChatFragment;
import com.eltavo.ohters.views.CustomDialog;

import java.util.TimerTask;

public class PlaybackCourseActivity extends AppCompatActivity implements LPLaunchListener, LiveCallback, BJYLiveCourseMediaController.ScaleChangeListener, BJYLiveCourseMediaController.NetworkListener, View.OnClickListener {
    private PBRoom room;
    private IBJYVideoPlayer player;
    private BJYPlayerView playerView;
    private PPTView pptView;
    private FrameLayout playerFrameLayout, pptFrameLayout;
    private BJYLiveCourseMediaController mediaController;
    private RelativeLayout playerLayout, allLayout;
    private String videoPath, signalPath;
    private FrameLayout shopContainer;
    private FrameLayout shareContainer;
    private FrameLayout enterGroupContainer;
    private TextView chatTextView;
    private TextView switchView, switchAllView;
    private ImageView switchImage, switchAllImage;
    private int goodsCount;
    /**
     * True while playerView sits in playerFrameLayout and pptView in pptFrameLayout; each swap
     * handler flips it.
     */
    private boolean playerInMain = true;
    private long roomId;
    private long sessionId;
    private String token;
    /**
     * Only the first STATE_PREPARED callback may hold playback paused; the handler clears this
     * flag after that.
     */
    private boolean firstPrepare = true;
    /**
     * Built when the activity is constructed, so createRoom can hand it the room before
     * initFragments adds it to the chat container.
     */
    private  PlaybackChatFragment chatFragment = new PlaybackChatFragment();

    /**
     * Each panel fragment is added in its own transaction; commitAllowingStateLoss lets the commit
     * go through even if the activity state was already saved.
     */
    private void initFragments() {
        final FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.add(R.id.enterGroupContainer, new EnterGroupFragment());
        transaction1.commitAllowingStateLoss();

        final FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
        transaction2.add(R.id.shopContainer, new LiveShopListFragment());
        transaction2.commitAllowingStateLoss();

        final FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
        transaction3.add(R.id.shareContainer, new LiveShareFragment());
        transaction3.commitAllowingStateLoss();

        final FragmentTransaction transaction4 = getSupportFragmentManager().beginTransaction();
        transaction4.add(R.id.chatContainer, chatFragment);
        transaction4.commitAllowingStateLoss();
    }

    private void initPlayerListeners() {
        player.addOnPlayingTimeChangeListener(new OnPlayingTimeChangeListener() {
            @Override
            public void onPlayingTimeChange(int i, int i1) {
                // The callback passes positions in seconds; the controller's seek target and
                // duration are stored as those values times 1000, while the seek bar works in
                // whole seconds. For example, i = 90 and i1 = 600 give a seek target of 90000, a
                // duration of 600000 and a bar at 90 of 600.
                mediaController.seekTargetPosition = i*1000;
                mediaController.duration = i1*1000;
                mediaController.progressSeekBar.setMax(i1);
                mediaController.progressSeekBar.setProgress(i);
                mediaController.currentTimeView.setText(formatTime(i) + " / ");
                mediaController.totalTimeView.setText(formatTime(i1));
            }
        });


        player.addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onStatusChange(PlayerStatus status) {
                System.out.println("播放状态 == " + status);

                switch (status) {
                    case STATE_PREPARED:
                        // On the first prepare, if the controller is in its paused state, the
                        // player is held paused and the replay cover is shown instead of starting.
                        // Every later prepare just hides the big play button and the cover.
                        if (firstPrepare && mediaController.isPaused) {
                            player.pause();
                            mediaController.playState = 1;
                            mediaController.bigPlayButton.setVisibility(View.GONE);
                            mediaController.showReplayCover();
                        } else {
                            mediaController.bigPlayButton.setVisibility(View.GONE);
                            mediaController.replayCoverImage.setVisibility(View.GONE);
                        }

                        mediaController.loadingLayout.setVisibility(View.GONE);
                        firstPrepare = false;

                        break;
                    case STATE_STARTED:
                        pptView.setVisibility(View.VISIBLE);
                        playerLayout.setVisibility(View.VISIBLE);
                        mediaController.loadingLayout.setVisibility(View.GONE);
                        mediaController.playPauseButton.setImageResource(R.drawable.zhanshi_icon_pause);
                        break;
                    case STATE_INITIALIZED:
                        mediaController.controllerLayout.setVisibility(View.VISIBLE);
                        mediaController.loadingLayout.setVisibility(View.VISIBLE);
                        break;
                    case STATE_PAUSED:
                        mediaController.playPauseButton.setImageResource(R.mipmap.zhanshi_icon_play);
                        break;
                    // At the end of playback both the video and slides are hidden, and only the
                    // replay layout stays visible while the controller bar is removed.
                    case STATE_PLAYBACK_COMPLETED:
                        player.pause();
                        pptView.setVisibility(View.GONE);
                        playerLayout.setVisibility(View.GONE);
                        mediaController.replayLayout.setVisibility(View.VISIBLE);
                        mediaController.controllerLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });


    }



    private final TimerTask reportTask = new TimerTask() {
        @Override
        public void run() {
            Log.i("PlaybackActivity", "run: "+getIntent().getStringExtra("channelnumber")+"-->"+getIntent().getStringExtra("zy_courseid"));
            // A missing or empty "channelnumber" extra skips the report.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("channelnumber"))) {

                watchRecorder.logVideoWatchDetail(getIntent().getStringExtra("channelnumber"),
                        "463", getIntent().getStringExtra("zy_courseid"));


            }
        }

    };

    private void initRoom() {
        // The online room is entered when no local room exists yet, or when a room id was passed.
        // A missing room id with no local room still calls enterPlaybackRoom, where parsing null
        // fails and the room-missing dialog appears.
        boolean useRoomId = room == null || !TextUtils.isEmpty(getIntent().getStringExtra("roomid"));

        if (IpUtil.isWifiConnected()) {

            // Both branches enter the same room unless a local room was built and no room id is
            // given. Wi-Fi only decides whether playback resumes or is paused, and whether the
            // hint is shown.
            if (useRoomId) enterPlaybackRoom(getIntent().getStringExtra("roomid"), getIntent().getStringExtra("token"), "-1");

            resumePlayer();


        } else {
            Toast.makeText(this, R.string.live_mobile_network_hint_less, Toast.LENGTH_SHORT).show();
            if (useRoomId) enterPlaybackRoom(getIntent().getStringExtra("roomid"), getIntent().getStringExtra("token"), "-1");

            pausePlayer();
        }


        // The title comes from the intent's "title" extra and is set whatever the network state.
        mediaController.setTitle(getIntent().getStringExtra("title"));

    }

    /**
     * Builds a room either from room id, session id and token, or from local video and signal
     * paths. It then builds a player without looping or background audio but with breakpoint
     * resume, binds it to playerView and the media controller, and registers the listeners. The
     * room is bound to the player before it is entered. It requires mediaController, playerView
     * and pptView to exist already.
     */
    private void createRoom(boolean isPlaybackRoom) {
        // An empty or null token is replaced by a fixed default before the room is built.
        if (TextUtils.isEmpty(token))
            token = "test12345678";
        if (isPlaybackRoom)
            room = BJYPlayerSDK.newPlayBackRoom(this, roomId, sessionId, token);
        else
            room = BJYPlayerSDK.newPlayBackRoom(this, videoPath, signalPath);

        Log.e("Enter", "enter room " + System.currentTimeMillis());
        player = new VideoPlayerFactory.Builder()
                .setContext(this)
                .setLifecycle(getLifecycle())
                .setSupportBackgroundAudio(false)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(true)
                .build();

        player.setUserInfo("点播回放SDK", "学员1");

        player.bindPlayerView(playerView);
        mediaController.setPlayer(player);

        initPlayerListeners();

        room.bindPlayer(player);
        if (isPlaybackRoom) {
            room.enterRoom(this);
        } else {
            // A room built from local paths is entered only after both storage permissions are
            // granted; a refusal shows a toast and the room is never entered.
            AppPermissions.newPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            room.enterRoom(PlaybackCourseActivity.this);
                        } else {
                            Toast.makeText(PlaybackCourseActivity.this, "无法操作", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        // The slide view and the chat fragment get the room right away, even before entering
        // finishes.
        pptView.attachRoom(room);

        chatFragment.setRoom(room);

        playerView.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);

    }

    public void pausePlayer() {
        if (null != player) {
            player.pause();
        }
    }

    public void resumePlayer() {
        // play() is called only when the player exists and is not already playing.
        if (null != player && !player.isPlaying()) {
            player.play();
        }
    }

    /**
     * Quits any current room first, then parses both ids. A null or non-numeric room id makes
     * Long.parseLong throw, which shows the exit dialog and skips room creation. initRoom always
     * passes "-1" as the session id, which parses to -1.
     */
    public void enterPlaybackRoom(String roomId, String token, String sessionId) {
        if (room != null)
            room.quitRoom();
        try {
            this.roomId = Long.parseLong(roomId);
            this.sessionId = Long.parseLong(sessionId);
            this.token = token;
        } catch (Exception e) {
            showRoomMissingDialog();
            return;
        }
        createRoom(true);

    }

    /**
     * Shows a single-button dialog; confirming closes the dialog and finishes the activity,
     * because there is no room to play.
     */
    public void showRoomMissingDialog() {
        View room_dialog = View.inflate(this, R.layout.dialog_clear_cache, null);
        final CustomDialog dialog = new CustomDialog(this, 0, 0, room_dialog,
                R.style.MyDialogStyle);
        TextView content = (TextView) dialog.findViewById(R.id.id_tv_content);
        content.setText("房间不存在，按确定退出？");
        TextView commit = (TextView) dialog.findViewById(R.id.id_tv_commit);
        commit.setText("确定");
        View cancle = room_dialog.findViewById(R.id.id_tv_cancel);
        cancle.setVisibility(View.GONE);
        room_dialog.findViewById(R.id.id_tv_commit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }



    @Override
    public void onBackPressed() {
        // When the controller is in fullscreen, back first leaves fullscreen; only in normal mode
        // does it close the activity.
        if (null != player && mediaController.isFullscreen()) {
            mediaController.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_switch:
                System.out.println("切换成功");
                // Both frames are emptied before re-adding, because a View that still has a parent
                // cannot be added to another ViewGroup.
                pptFrameLayout.removeAllViews();
                playerFrameLayout.removeAllViews();
                if (playerInMain) {
                    playerInMain = false;
                    pptFrameLayout.addView(playerView);
                    playerFrameLayout.addView(pptView);
                } else {
                    playerInMain = true;
                    pptFrameLayout.addView(pptView);
                    playerFrameLayout.addView(playerView);
                }

                break;
            // The icon does the same swap as the text button above.
            case R.id.iv_switch:
                System.out.println("切换失败");
                pptFrameLayout.removeAllViews();
                playerFrameLayout.removeAllViews();
                if (playerInMain) {
                    playerInMain = false;
                    pptFrameLayout.addView(playerView);
                    playerFrameLayout.addView(pptView);
                } else {
                    playerInMain = true;
                    pptFrameLayout.addView(pptView);
                    playerFrameLayout.addView(playerView);
                }
                break;

        }
    }
    private StudyLogger watchRecorder ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hardware acceleration is turned on for the window on API 21 and later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        if (savedInstanceState != null) {
            // Removing the saved fragment state keeps the fragment manager from restoring the old
            // panel fragments, so the ones initFragments adds are not doubled.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        //记录
       watchRecorder = new StudyLogger(PlaybackCourseActivity.this);
        // The report task is scheduled before the layout is set; it reads only the intent and the
        // recorder.
        watchRecorder.startTimer(reportTask);
        watchRecorder.setAction("watchvod");
        setContentView(R.layout.activity_playback_course);

        // The stored "goodsSize" value, defaulting to 0, decides below whether the shop panel is
        // shown.
        goodsCount = PreferenceManager.getDefaultSharedPreferences(PlaybackCourseActivity.this).getInt("goodsSize", 0);


        System.out.println("goodsSize == " + goodsCount);

        // The controller, player view and slide view must exist before createRoom runs, because it
        // binds the player to them and attaches the room to the slide view.
        mediaController = (BJYLiveCourseMediaController) findViewById(R.id.fragment_video_alivc_controller);
        playerLayout = (RelativeLayout) findViewById(R.id.playerLayout);
        allLayout = (RelativeLayout) findViewById(R.id.allLayout);
        mediaController.setOnScaleChangeListener(this);
        mediaController.setNetWorkChangeListener(this);
        mediaController.setParentLayout(allLayout);
        playerView = new BJYPlayerView(this);
        playerFrameLayout = (FrameLayout) findViewById(R.id.playerFrameLayout);
        playerFrameLayout.addView(playerView);

        pptView = new PPTView(this);
        pptFrameLayout = (FrameLayout) findViewById(R.id.pptFrameLayout);
        pptFrameLayout.addView(pptView);

        shopContainer = findViewById(R.id.shopContainer);
        shareContainer = findViewById(R.id.shareContainer);
        enterGroupContainer = findViewById(R.id.enterGroupContainer);
        chatTextView = findViewById(R.id.tvChat);

        if (goodsCount > 0) {
            shopContainer.setVisibility(View.VISIBLE);
        } else {
            shopContainer.setVisibility(View.GONE);
        }

        if (null != getIntent()) {
            videoPath = getIntent().getStringExtra("videoPath");
            signalPath = getIntent().getStringExtra("signalPath");
            // A local room is built only when both paths are non-empty. initRoom runs right after
            // in every case; with a room id, enterPlaybackRoom quits any room made here and
            // replaces it with an online one.
            if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(signalPath)) {
                createRoom(false);
            }
        }

        switchView = findViewById(R.id.tv_switch);
        switchView.setOnClickListener(this);
        switchAllView = findViewById(R.id.tv_switch_all);


        switchImage = findViewById(R.id.iv_switch);
        switchImage.setOnClickListener(this);
        switchAllImage = findViewById(R.id.iv_switch_all);

        // initRoom runs after both switch controls have their listeners and before the panel
        // fragments are added.
        initRoom();

        initFragments();
    }

    @Override
    protected void onDestroy() {
        // Teardown destroys the slide view, quits the current room if any, and stops the report
        // timer.
        super.onDestroy();
        pptView.destroy();
        if (null != room)
            room.quitRoom();
        // 关闭定时器，结束本次视频学习记录
      if (watchRecorder != null) {
           watchRecorder.stopTimer();

      }

        Log.i("PlaybackActivity", "onDestroy: onDestroy ==");
    }

    @Override
    public void onLaunchError(LPError lpError) {

    }

    @Override
    public void onLaunchSteps(int i, int i1) {
        // Logs progress as a whole percentage; for example, step 3 of 4 gives 3 * 100 / 4 = 75.
        Log.e("Enter", "enter Room " + (i * 100 / i1) + "% at:" + System.currentTimeMillis());
    }

    @Override
    public void onLaunchSuccess(PBRoom room) {
        Log.e("Enter", "enter Room Success at:" + System.currentTimeMillis());
        // Reads the announcement from the activity's room field, not from the callback argument.
        this.room.requestAnnouncement();
    }

    @Override
    public void onNetworkChanged(boolean b) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("PlaybackActivity", "onPause: onPause == ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the recorder on every resume when it reports itself disabled.
        if (watchRecorder != null && !watchRecorder.getEnabled()) {
            watchRecorder.setEnabled(Boolean.valueOf(true));
        }
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(int second) {
        // Turns seconds into total minutes and seconds, with no hours part. For example, 3725
        // gives 3725 % 3600 / 60 = 2 plus 3725 / 3600 * 60 = 60, so 62 minutes, and 3725 % 3600 %
        // 60 = 5 seconds, so "62:05".
        return String.format("%02d", second % 3600 / 60 + second / 3600 * 60) + ":" + String.format("%02d", second % 3600 % 60);
    }


    @Override
    public void onScaleChanged(boolean isFullscreen) {

        // Fullscreen hides the side panels and the normal swap controls, shows the fullscreen swap
        // text, and pins the player frame to the bottom-end corner of the root with a 30 dp bottom
        // margin.
        if (isFullscreen) {
            shopContainer.setVisibility(View.GONE);
            enterGroupContainer.setVisibility(View.GONE);
            shareContainer.setVisibility(View.GONE);
            chatTextView.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);


            // New constraint parameters are built from the frame's current parameters and then
            // anchored to the root layout.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(playerFrameLayout.getLayoutParams());
            layoutParams.bottomToBottom = R.id.allLayout;
            layoutParams.endToEnd = R.id.allLayout;
            layoutParams.bottomMargin = DisplayUtils.dip2px(this, 30.0F);
            playerFrameLayout.setLayoutParams(layoutParams);

            switchView.setVisibility(View.GONE);
            switchAllView.setVisibility(View.VISIBLE);

            switchImage.setVisibility(View.GONE);
            switchAllImage.setVisibility(View.GONE);


            // These listeners are set again each time fullscreen is entered; setOnClickListener
            // replaces the earlier one, so only one handler stays on each view.
            switchAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pptFrameLayout.removeAllViews();
                    playerFrameLayout.removeAllViews();


                    if (playerInMain) {
                        playerInMain = false;
                        pptFrameLayout.addView(playerView);
                        playerFrameLayout.addView(pptView);
                    } else {
                        playerInMain = true;
                        pptFrameLayout.addView(pptView);
                        playerFrameLayout.addView(playerView);
                    }

                }
            });


            switchAllImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pptFrameLayout.removeAllViews();
                    playerFrameLayout.removeAllViews();

                    if (playerInMain) {
                        playerInMain = false;
                        pptFrameLayout.addView(pptView);
                        playerFrameLayout.addView(playerView);

                    } else {
                        playerInMain = true;
                        pptFrameLayout.addView(playerView);
                        playerFrameLayout.addView(pptView);
                    }
                }
            });

        } else {
            // Leaving fullscreen shows the panels and normal swap controls again, hides the
            // fullscreen ones, and pins the player frame to the top-end corner.
            shopContainer.setVisibility(View.VISIBLE);
            enterGroupContainer.setVisibility(View.VISIBLE);
            shareContainer.setVisibility(View.VISIBLE);
            chatTextView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.VISIBLE);
            switchAllView.setVisibility(View.GONE);
            switchImage.setVisibility(View.VISIBLE);
            switchAllImage.setVisibility(View.GONE);


            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(playerFrameLayout.getLayoutParams());
            layoutParams.topToTop = R.id.allLayout;
            layoutParams.endToEnd = R.id.allLayout;

            playerFrameLayout.setLayoutParams(layoutParams);

        }

    }
}
