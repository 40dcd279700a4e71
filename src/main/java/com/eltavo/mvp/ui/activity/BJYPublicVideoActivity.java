/*
 * Plays one online video in fullscreen through the Baijiayun player SDK, driving a custom media
 * controller. A StudyLogger timer logs watch progress in the background. handleNewIntent reads the
 * extras; an empty vid ends in a dialog and finish(), and any other vid leads to binding the views
 * and calling setupPlayer. The player listeners feed the play time to the controller and swap the
 * play/pause icon. When playback completes, reloadPlayer releases the player and builds a new one.
 * The lifecycle methods pause, resume and release the player. Pressing back sets isExiting, which
 * mutes the status callbacks.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.ohters.baijiayun.BJYVideoDowloadMediaController;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.util.StudyLogger;

import java.util.ArrayList;
import java.util.TimerTask;

public class BJYPublicVideoActivity extends BaseActivity {
    private BJYPlayerView playerView;
    private String videoId;
    private String token;
    private String title;
    private IBJYVideoPlayer player;
    private BJYVideoDowloadMediaController mediaController;
    /**
     * This is set only in onBackPressed. Once it is true, the status listener ignores every
     * change, so the controller's icons are no longer touched.
     */
    private boolean isExiting = false;
    private StudyLogger studyLogger;
    private String courseId;
    private String kpId;
    /**
     * Each tick logs only once videoId and player are set. Ticks before setup, or after an empty
     * vid was rejected, log nothing.
     */
    private final TimerTask logTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(videoId) && player != null) {
                studyLogger.logVideoWatchDetail(kpId, "464",courseId);
            }
        }
    };



    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this keeps the screen on and starts the logging timer. The
        // timer therefore exists as soon as the base class asks for the layout, before any player.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        studyLogger = new StudyLogger(this);
        studyLogger.startTimer(logTimerTask);
        return R.layout.actvity_baijiayun_public_video;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter logic. The base class still needs a presenter, so it gets
        // one whose init does nothing.
        return new BasePresenter() {
            @Override
            public void init() {

            }
        };
    }

    private void bindPlayerListeners() {
        player.addOnPlayingTimeChangeListener(new OnPlayingTimeChangeListener() {
            @Override
            public void onPlayingTimeChange(int currentTime, int totalTime) {
                // The controller's duration is kept in milliseconds, while the seek bar uses the
                // callback's own unit. For example, totalTime 125 gives duration 125000, a bar
                // maximum of 125 and the text 00:02:05.
                mediaController.duration = totalTime * 1000;
                mediaController.progressSeekBar.setMax(totalTime);
                mediaController.progressSeekBar.setProgress(currentTime);
                mediaController.currentTimeText.setText(formatTime(currentTime));
                mediaController.totalTimeText.setText(formatTime(totalTime));
            }

        });

        //监听播放状态
        player.addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onStatusChange(PlayerStatus status) {
                if (isExiting) {
                    return;
                }
                switch (status) {
                    case STATE_PAUSED:
                        mediaController.playPauseButton.setImageResource(R.mipmap.zhanshi_icon_play);

                        break;
                    case STATE_STARTED:
                        mediaController.playPauseButton.setImageResource(R.drawable.zhanshi_icon_pause);
                        break;
                    case STATE_PLAYBACK_COMPLETED:
                        // Looping is off, so on completion the player is torn down and rebuilt for
                        // the same videoId and token.
                        reloadPlayer();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 创建播放器并播放在线视频
     */
    private void setupPlayer() {

        playerView.setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
        // The player is built with no looping, no background audio, the SDK's break-point play
        // option, SD as the preferred definition, and the activity's lifecycle attached.
        player = new VideoPlayerFactory.Builder()
                .setSupportLooping(false)
                .setSupportBackgroundAudio(false)
                .setSupportBreakPointPlay(true, asContext())
                .setPreferredDefinitions(new ArrayList<VideoDefinition>() {
                    {
                        add(VideoDefinition.SD);
                    }
                })
                .setLifecycle(getLifecycle())
                .build();

        //绑定播放器和视图
        player.bindPlayerView(playerView);
        // vid must parse as a long. A non-numeric value throws NumberFormatException here, because
        // handleNewIntent only rejects an empty vid.
        player.setupOnlineVideoWithId(Long.parseLong(videoId), token);
        playerView.setRenderType(0);
        mediaController.setTitle(title);
        mediaController.setPlayer(player);
        mediaController.setLocal(false);
        mediaController.setParentLayout(findViewById(R.id.id_rl));
        mediaController.setFullscreen(true);
        // reloadPlayer creates a new player instance, so the listeners are attached again on every
        // rebuild.
        bindPlayerListeners();
        player.supportLooping(false);
        mediaController.applyPlayRate();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
        }

    }

    private void reloadPlayer() {
        releasePlayer();
        setupPlayer();
    }

    private void stopPlayer() {
        if (player != null) {
            player.stop();
        }

    }
    /**
     * 格式化时间单位
     */
    private String formatTime(int time) {
        // The time is in seconds. For example, 3725 gives 01:02:05. Hours are not capped, so
        // 360000 gives 100:00:00.
        String hourStr = String.format("%02d", (time / (60 * 60)));
        String minuteStr = String.format("%02d", (time % (60 * 60) / 60));
        String secondStr = String.format("%02d", (time % (60 * 60) % 60));
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            releasePlayer();
        }
        if (studyLogger != null) {
            studyLogger.stopTimer();
        }

    }

    @Override
    public void onBackPressed() {
        // Playback stops first, and then the exiting flag stops later status changes from updating
        // the controller.
        stopPlayer();
        isExiting = true;
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Playback pauses with the activity. onResume calls rePlay, and it also turns the
            // study logger back on if it was switched off.
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.rePlay();
        }
        if (studyLogger != null) {
            if (!studyLogger.getEnabled()) {
                studyLogger.setEnabled(true);
            }
        }
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        courseId = intent.getStringExtra("courseId");
        kpId = intent.getStringExtra("kpid");
        videoId = intent.getStringExtra("vid");
        title = intent.getStringExtra("title");
        token = intent.getStringExtra("token");
        // This branch returns before the views are bound. The player therefore stays null, and the
        // logging task never logs for this launch.
        if (TextUtils.isEmpty(videoId)) {
            new MessageDialogHelper(asContext()).showMessageWithButton(
                    "", "播放地址为空",
                    0,
                    "确定", new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(int buttonId, View from) {
                            finish();
                        }
                    });
            return;
        }

        // Views are bound only here, after a non-empty vid has been read. setupPlayer uses these
        // views and the extras read above.
        playerView = (BJYPlayerView) findViewById(R.id.activity_new_video_fl);
        mediaController = (BJYVideoDowloadMediaController) findViewById(R.id.videocontroller);
        setupPlayer();
    }

}
