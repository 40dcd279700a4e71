/*
 * Plays one online video above a two-page tabbed area and, on a timer, logs watch progress for the
 * current item. initFromIntent relies on createPresenter having already stored the presenter and
 * the intent extras (fromWhere, courseId, moduleId, kpid), because it passes those ids to the tab
 * adapter. getLayoutId keeps the screen on and starts the logging timer; initPlayer then builds
 * the player and hands it to the media controller. Playback begins only when loadMotionVideo
 * receives JSON carrying a vid and token. Player status callbacks drive the controller's widgets,
 * and fullscreen changes hide or restore the title, status bar and tabs.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.google.gson.Gson;
import com.eltavo.presenter.CourseDetailTabPresenter;
import com.eltavo.util.StudyLogger;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.MotionVideoData;
import com.eltavo.mvp.view.KeyValueView;
import com.eltavo.ohters.baijiayun.BJYVideoMediaController;
import com.eltavo.ohters.views.StatusBarHeightView;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BJYVideoPlaybackPageActivity extends BaseActivity<CourseDetailTabPresenter<KeyValueView>>
        implements BJYVideoMediaController.OnScaleChangeListener, BJYVideoMediaController.OnNetworkChangeListener, KeyValueView, View.OnClickListener {
    private BJYVideoMediaController mediaController;
    private IBJYVideoPlayer player;
    private StatusBarHeightView statusBarView;
    private View titleLayout;
    private View tabLayout;
    private TextView courseTitleView,shipingTab,workTab;
    private View shipingLine,workLine;
    private ViewPager viewPager;
    /**
     * Chooses the tab shown when initFromIntent runs; tab clicks update it, but swipes handled in
     * onPageSelected do not.
     */
    private boolean isShipingSelected=true;

    private String fromWhere,courseId,moduleId;
    public  String kpid;


    /**
     * Created in getLayoutId, so it is non-null for the rest of the activity's life.
     */
    private StudyLogger timerHelper;
    /**
     * Run through the StudyLogger timer started in getLayoutId. It logs nothing until kpid is
     * non-empty and the player exists. For the "yitiku" source it sets the course id on the logger
     * and then calls logWatchVod; every other source passes the course id straight to
     * logVideoWatchDetail.
     */
    private final TimerTask syncTask = new TimerTask() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(kpid) && player != null) {
                if ("yitiku".equals(fromWhere)) {
                    timerHelper.setCourseId(courseId);
                    timerHelper.logWatchVod(kpid, moduleId);
                } else {
                    timerHelper.logVideoWatchDetail(kpid, moduleId, courseId);
                }
            }
        }
    };


    /**
     * Must run after initPlayer has assigned both player and mediaController, because every
     * callback dereferences them.
     */
    private void bindPlayerListeners() {
        // The player reports whole seconds. The controller keeps milliseconds in currentPosition
        // and duration, while the seek bar stays in seconds. For example, 75 of 3725 s sets
        // currentPosition 75000, seek max 3725 and the labels 00:01:15 / 01:02:05.
        player.addOnPlayingTimeChangeListener((playingSecond, totalSecond) -> {
            mediaController.currentPosition = playingSecond * 1000;
            mediaController.duration = totalSecond * 1000;
            mediaController.seekBar.setMax(totalSecond);
            mediaController.seekBar.setProgress(playingSecond);
            mediaController.currentTimeText.setText(formatTime(playingSecond));
            mediaController.totalTimeText.setText(formatTime(totalSecond));
        });

        // Each branch returns, so only one state is handled per callback; states not listed here
        // change nothing.
        player.addOnPlayerStatusChangeListener(newState -> {
            if (newState == PlayerStatus.STATE_PAUSED) {
                mediaController.playButton.setImageResource(R.mipmap.zhanshi_icon_play);
                return;
            };

            if (newState == PlayerStatus.STATE_STARTED) {
                mediaController.loadingView.setVisibility(View.GONE);
                mediaController.playButton.setImageResource(R.drawable.zhanshi_icon_pause);
                return;
            };

            // On completion the player is paused explicitly, the controls are hidden and the
            // completed view is shown instead.
            if (newState == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                player.pause();
                mediaController.completedView.setVisibility(View.VISIBLE);
                mediaController.controlLayout.setVisibility(View.GONE);
                return;
            };

            if (newState == PlayerStatus.STATE_INITIALIZED) {
                mediaController.controlLayout.setVisibility(View.VISIBLE);
                mediaController.loadingView.setVisibility(View.VISIBLE);
                return;
            };

            // Only the first prepare can pause on arrival, and only if the controller asks for it;
            // it then shows the cover and sets playState to 1. isFirstPrepare is cleared after any
            // prepare, so a later video hides the start layout and mask and keeps playing.
            if (newState == PlayerStatus.STATE_PREPARED) {
                if (isFirstPrepare && mediaController.pauseOnFirstPrepare) {
                    player.pause();
                    mediaController.playState = 1;
                    mediaController.startLayout.setVisibility(View.GONE);
                    mediaController.showCoverImage();
                } else {
                    mediaController.startLayout.setVisibility(View.GONE);
                    mediaController.maskView.setVisibility(View.GONE);
                }

                mediaController.loadingView.setVisibility(View.GONE);
                isFirstPrepare = false;
            };
        });
    }

    private boolean isFirstPrepare = true;
    /**
     * Looks up the player container, the render view and the controller from the inflated layout.
     * It then builds a player that prefers SD, does not loop or play audio in the background,
     * resumes from a saved point and is given the activity lifecycle. The controller receives its
     * listeners and the player before bindPlayerListeners attaches the callbacks that update it.
     */
    private void initPlayer() {
        View container = findViewById(R.id.fragment_video_layout);
        BJYPlayerView playerView = findViewById(R.id.activity_new_video_fl);
        mediaController = findViewById(R.id.fragment_video_alivc_controller);
        playerView.setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
        playerView.setBackgroundResource(R.color.black);

        player = new VideoPlayerFactory.Builder()
                .setSupportLooping(false)
                .setSupportBackgroundAudio(false)
                .setSupportBreakPointPlay(true, asContext())
                .setPreferredDefinitions(new ArrayList<VideoDefinition>(){
                    {add(VideoDefinition.SD);}
                })
                .setLifecycle(getLifecycle())
                .build();

        player.bindPlayerView(playerView);
        playerView.setRenderType(0);

        mediaController.setOnScaleChangeListener(this);
        mediaController.setNetWorkChangeListener(this);
        mediaController.setParentLayout(container);
        mediaController.setPlayer(player);
        bindPlayerListeners();

        player.supportLooping(false);
    }



    /**
     * The selected tab gets the dark text colour and a visible underline. The other tab's line is
     * set INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private void showShipingTab() {
        shipingTab.setTextColor(getResources().getColor(R.color.g333333));
        shipingLine.setVisibility(View.VISIBLE);
        workTab.setTextColor(getResources().getColor(R.color.g999999));
        workLine.setVisibility(View.INVISIBLE);
    }
    private void showWorkTab() {
        workTab.setTextColor(getResources().getColor(R.color.g333333));
        workLine.setVisibility(View.VISIBLE);
        shipingTab.setTextColor(getResources().getColor(R.color.g999999));
        shipingLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts seconds to hh:mm:ss with two-digit fields. Hours are not capped: 3725 gives
     * 01:02:05 and 90000 gives 25:00:00.
     */
    @SuppressLint("DefaultLocale")
    private String formatTime(int time) {
        String hh = String.format("%02d", time / 3600);
        String mm = String.format("%02d", (time % 3600) / 60);
        String ss = String.format("%02d", time % 60);
        return hh + ":" + mm + ":" + ss;
    }



    /**
     * Parses the JSON twice: Gson supplies the title, and org.json reads "parameters" as text and
     * parses that text again. A missing "parameters" gives an empty string, so the JSONException
     * is caught and nothing plays. The vid must be numeric text, because setupVideo parses it as a
     * long.
     */
    public void loadMotionVideo(String json) {
        try {
            Gson gson = new Gson();
            MotionVideoData m = gson.fromJson(json, MotionVideoData.class);
            JSONObject jsonObject = new JSONObject(json);
            JSONObject prameters = new JSONObject(jsonObject.optString("parameters"));
            String vid = prameters.optString("vid");
            String playAuth = prameters.optString("token");
            mediaController.setTitle(m.getTitle());
            mediaController.setVodId(vid);
            setupVideo(vid, playAuth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Has side effects beyond returning the layout: it keeps the screen on and starts the logging
     * timer. This happens before the views or player exist, which is why syncTask checks that
     * player is non-null.
     */
    @Override
    protected int getLayoutId() {
        getWindow(). setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        timerHelper=new StudyLogger(this);
        timerHelper.startTimer(syncTask);
        return R.layout.activity_video_play_baijiayun;
    }

    @Override
    protected void initFromIntent() {

        findViewById(R.id.goback).setOnClickListener(v -> onBackPressed());
        statusBarView = findViewById(R.id.id_statu);
        titleLayout = findViewById(R.id.titlelayout);
        tabLayout = findViewById(R.id.tablayout);

        LinearLayout shipinglayout = findViewById(R.id.shipinglayout);
        LinearLayout worklayout = findViewById(R.id.worklayout);
        courseTitleView = findViewById(R.id.mycoursetitle);
        shipingTab = findViewById(R.id.txt_shiping);
        workTab = findViewById(R.id.txt_work);
        shipingLine = findViewById(R.id.line_shiping);
        workLine = findViewById(R.id.line_work);
        shipinglayout.setOnClickListener(this);
        worklayout.setOnClickListener(this);

        initPlayer();
        viewPager = findViewById(R.id.viewpager);
        // These ids come from the intent extras read in createPresenter; any extra that was
        // missing is passed as null.
        Bundle bundle = new Bundle();
        bundle.putString("courseId",courseId);
        bundle.putString("moduleId",moduleId);
        bundle.putString("kpid",kpid);
        //加个字段标识，判断是哪个页面
        bundle.putString("activityname", "BJYVideoPlaybackPageActivity");
        viewPager.setAdapter(presenter.createTabAdapter(getSupportFragmentManager(),bundle));

        // Both the highlight and the ViewPager page follow isShipingSelected, so the two start in
        // agreement.
        if (isShipingSelected){
            showShipingTab();
            viewPager.setCurrentItem(0);
        }
        else {
            showWorkTab();
            viewPager.setCurrentItem(1);
        }

        // Swiping only updates the tab highlight; page 0 is the shiping tab and page 1 is the work
        // tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        showShipingTab();
                        break;
                    case 1:
                        showWorkTab();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * While the controller is fullscreen, back only leaves fullscreen; the activity closes on the
     * next press.
     */
    @Override
    public void onBackPressed() {
        if (player != null && mediaController.isFullscreen()) {
            mediaController.setFullscreen(false);
            return;
        }

        super.onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shipinglayout:
                isShipingSelected=true;
                showShipingTab();
                viewPager.setCurrentItem(0);
                break;
            case R.id.worklayout:
                isShipingSelected=false;
                showWorkTab();
                viewPager.setCurrentItem(1);
                break;
        }


    }


    /**
     * Releases the player and stops the logging timer, so syncTask is not run again after this
     * point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player!=null) player.release();
        if(timerHelper!=null) timerHelper.stopTimer();
    }

    /**
     * Playback is paused when the activity leaves the foreground; onResume does not restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(player!=null) player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume only the logger is touched: it is re-enabled if it was disabled.
        if(timerHelper!=null&&!timerHelper.getEnabled()) timerHelper.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }



    @Override
    public void onNetworkChanged(boolean isMobileNet) {

    }


    private void setupVideo(String vid, String playAuth) {
        player.setupOnlineVideoWithId(Long.parseLong(vid), playAuth);
    }

    /**
     * Reads the intent extras here so they exist before initFromIntent uses them. A null kpid
     * keeps syncTask from logging anything.
     */
    @Override
    protected CourseDetailTabPresenter<KeyValueView> createPresenter() {
        fromWhere=getIntent().getStringExtra("fromWhere");
        courseId=getIntent().getStringExtra("courseId");
        moduleId=getIntent().getStringExtra("moduleId");
        kpid=getIntent().getStringExtra("kpid");
        return new CourseDetailTabPresenter<>(this);
    }

    /**
     * In fullscreen the title, status bar and tabs are GONE so the video can take the whole
     * screen; leaving fullscreen restores all three.
     */
    @Override
    public void onScaleChanged(boolean isFullscreen) {
        if (isFullscreen) {
            titleLayout.setVisibility(View.GONE);
            statusBarView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }else{
            statusBarView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the value is used, as the course title; the key is ignored.
     */
    @Override
    public void showKeyValue(String key, String value) {
     courseTitleView.setText(value);

    }
}
