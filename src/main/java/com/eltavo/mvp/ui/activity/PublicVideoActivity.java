/*
 * Plays one video full screen from intent extras and reports watch progress while it plays.
 * getLayoutId sets keep-screen-on and starts the StudyLogger timer before any extras are read.
 * handleNewIntent then fills kpid, courseId and the player. The timer task reports only when kpid
 * is set and onStateChanged last reported PLAYING. Lifecycle callbacks pass pause and resume to
 * the player, and onDestroy releases the player and stops the timer. The other listener callbacks
 * are passed to ExoPlayerHelper.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.util.StudyLogger;
import com.eltavo.jrqcn.R;
import com.eltavo.ohters.exoplayer.ExoPlayerHelper;
import com.eltavo.ohters.exoplayer.ExoVideoView;
import com.eltavo.ohters.exoplayer.OrientationHelper;

import java.util.TimerTask;

public class PublicVideoActivity extends BaseActivity implements ExoVideoView.PlaybackControlListener {

    private String kpid;
    private String courseId;
    private String videoCode;
    private String title;
    private ExoVideoView playerView;
    private StudyLogger playbackTimer;
    private boolean isPlaying = false;
    /**
     * Runs on the timer's thread and reads kpid and isPlaying as last written by the UI callbacks.
     * Ticks that fire before the extras are read or while paused report nothing.
     */
    private final TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(kpid) && isPlaying) {
                playbackTimer.logVideoWatchDetail(kpid, "464", courseId);
            }
        }
    };
    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The timer starts here, before handleNewIntent has set kpid, which is why the task checks
        // kpid.
        playbackTimer = new StudyLogger(this);
        playbackTimer.startTimer(progressTask);
        return R.layout.activity_exo_public_video;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter() {
            @Override
            public void init() {

            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
        if (playbackTimer != null) {
            playbackTimer.stopTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
        // Turns reporting back on only if it was disabled, so a timer that is already enabled is
        // left alone.
        if (null != playbackTimer && !playbackTimer.getEnabled()) {
            playbackTimer.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    public void onStateChanged(ExoVideoView.PlaybackState state) {
        // Any state other than PLAYING, such as buffering, stops the reports.
        isPlaying = state == ExoVideoView.PlaybackState.PLAYING;
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        kpid = intent.getStringExtra("kpid");
        videoCode = intent.getStringExtra("videoCode");
        courseId = intent.getStringExtra("courseId");
        title = intent.getStringExtra("title");
        playerView = (ExoVideoView) findViewById(R.id.exo_video_player);
        playerView.setControlListener(this);
        playerView.setDefinition(true);
        // With no video code the player is set up but nothing plays.
        if (!TextUtils.isEmpty(videoCode)) {
            playerView.setFullscreenMode(true).play(videoCode, title);
        }
    }

    @Override
    public void onPlayRequested() {
        ExoPlayerHelper.handlePlayRequest(this);
    }

    @Override
    public void onLiveToastClicked() {
        ExoPlayerHelper.handlePlayerAction(this);
    }

    @Override
    public void onShareRequested() {
        ExoPlayerHelper.handleShareRequest(this);
    }

    @Override
    public void onOrientationChanged(OrientationHelper.Orientation orientation) {
        ExoPlayerHelper.handleOrientationChange(this, orientation);
    }

    @Override
    public void onDefinitionChanged(int definition) {
        ExoPlayerHelper.handleDefinitionChange(this, definition);
    }

    @Override
    public void onDownloadRequested(boolean isVideo) {
        ExoPlayerHelper.handleDownloadRequest(this, isVideo);
    }
}
