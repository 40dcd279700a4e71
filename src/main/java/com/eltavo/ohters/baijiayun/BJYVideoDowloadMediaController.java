/*
 * Draws a layer of playback controls over a video player and routes button clicks, seek-bar
 * releases and touch gestures to the player given to setPlayer. A GestureDetector handles the
 * touches: a tap shows or hides the controls, a double tap pauses or resumes, and a drag seeks or
 * changes brightness or volume. The drag kind is fixed on its first scroll step and reset when
 * onTouchEvent sees the finger lift. A Handler runs two delayed jobs: message 1 hides the controls
 * and message 4 hides the toast. Orientation callbacks and setFullscreen resize the layout passed
 * to setParentLayout, change the window's fullscreen flag and requested orientation, and then
 * refresh the controls, so that parent must be set first; init casts the Context to Activity, so
 * it must be one.
 */
package com.eltavo.ohters.baijiayun;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.eltavo.log.Logger;
import com.eltavo.util.NetworkMonitor;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.ohters.exoplayer.OrientationHelper;

/**
 * Acts as its own orientation listener, click listener for every control button, and network-state
 * listener, so all three kinds of event land in methods of this one view.
 */
public class BJYVideoDowloadMediaController extends FrameLayout implements OrientationHelper.OrientationListener, View.OnClickListener, NetworkMonitor.NetworkStateListener{
    /**
     * Always cast to Activity for window, back-press and orientation calls, so a non-Activity
     * context fails in init.
     */
    private Context context;

    protected View topLayout;//最上面的标题布局
    private View bottomLayout;//最下面的布局
    private View rightLayout;//右边布局(倍速)

    protected ImageView fullscreenButton;
    private TextView speedText;//倍速
    public AppCompatSeekBar progressSeekBar;
    public ImageView playPauseButton;//暂停播放按钮
    public TextView currentTimeText;//当前播放时间
    public TextView totalTimeText;//播放总时长
    protected TextView titleText;
    private View backButton;

    private View gestureLayout;//控制手势的布局
    protected View flowLayout;
    private View gestureTextLayout;//快进或快退(显示当前进度和总时长)的布局
    private TextView gestureCurPositionText;//快进或快退 当前进度 比如00:05:30
    private TextView gestureDurationText;//快进或快退 总时长 比如01:20:30
    private ImageView gestureImage;//声音或亮度或快进或快退的图片
    private AppCompatSeekBar gestureSeekBar;//亮度或音量的进度条
    private View toastLayout;//显示一些操作(如锁屏)提示的布局
    private ImageView toastIcon;//显示一些操作(如锁屏)提示的图标
    private TextView toastText;//显示一些操作(如锁屏)提示的文字

    protected ImageView lockButton;//锁屏按钮

    /**
     * Height read from the parent's layout params when setParentLayout ran, either a pixel size or
     * a MATCH_PARENT/WRAP_CONTENT constant; restored when fullscreen is left.
     */
    private int parentHeight;//父布局原来的高度
    private SpeedPopup speedPopup;
    protected boolean isLocked; //是否锁屏
    private boolean isLocal;//是否本地视频
    /**
     * Only 0 and 1 are used: togglePlayPause reads it to choose pause or resume, and the network
     * callbacks force it to 1.
     */
    public int playState = 0;//0正在播放 1暂停

    /**
     * Chosen on the first scroll step of a drag, kept for the rest of that drag, and reset to None
     * by onTouchEvent on finger up or cancel.
     */
    private enum GestureMode {None, Volume, Brightness, SeekToForwardOrBackward}

    protected GestureDetector gestureDetector;//手势
    private int maxVolume;//系统声音最大音量
    /**
     * Kept as a float so small drag steps add up between the integer stream-volume steps that are
     * written to AudioManager.
     */
    private float currentVolume;//系统声音当前音量(值在0~100 最大音量时是100)
    private GestureMode gestureMode = GestureMode.None;//初始时无状态
    protected boolean isSeeking;
    /**
     * Treated as milliseconds: showSeekPreview divides it by 1000 for display, and a value of 0 or
     * less disables seek drags.
     */
    public long duration;
    /**
     * Starting point of a seek drag; the first step of a drag starts from whatever value this
     * public field holds, because this class never resets it.
     */
    public long seekPosition;//快进或快退的时间点
    /**
     * Clamped end point of the current drag; onTouchEvent applies it to the player when the finger
     * lifts.
     */
    private long seekProgress;//快进或快退最后的时间点
    private AudioManager audioManager;
    /**
     * The Activity window's attributes, taken in init; the brightness gesture changes
     * screenBrightness here and pushes it back with setAttributes.
     */
    private WindowManager.LayoutParams windowParams;

    private NetworkMonitor networkMonitor;
    private String title;
    /**
     * Set by show2 and cleared by hideControls; a single tap reads it to decide whether to show or
     * hide.
     */
    private boolean controlsVisible = false;
    protected boolean isFullscreen = false;
    /**
     * Last rate picked in the speed popup, kept so applyPlayRate can send it to the player again.
     */
    private float playRate = 1.0f;
    protected IBJYVideoPlayer player;

    public BJYVideoDowloadMediaController(Context context) {
        super(context);
        init(context);
    }

    public BJYVideoDowloadMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only the enum argument is used: both portrait kinds leave fullscreen and both landscape
     * kinds enter it, each with the matching ActivityInfo orientation, and other values do
     * nothing. Every callback calls applyFullscreenMode even when the mode does not change, which
     * also shows the controls again for 3 seconds.
     */
    @Override
    public void onOrientationChanged(int orientation, OrientationHelper.Orientation orientation2) {
            if(orientation2== OrientationHelper.Orientation.PORTRAIT){
                //竖屏时退出全屏
                applyFullscreenMode(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else if(orientation2== OrientationHelper.Orientation.REVERSE_PORTRAIT){
                applyFullscreenMode(false, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }else if(orientation2== OrientationHelper.Orientation.LANDSCAPE){
                //横屏时全屏
                applyFullscreenMode(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if(orientation2== OrientationHelper.Orientation.REVERSE_LANDSCAPE){
                applyFullscreenMode(true, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the view.
     * Message 1 is the auto-hide queued by show2, and message 4 is the toast hide queued by
     * showToast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideControls();
                    //假如有倍速选择PoupWindow就取消
                    if (speedPopup != null && speedPopup.isShowing()) {
                        speedPopup.dismiss();
                    }
                    break;

                case 4://隐藏提示布局toastLayout
                    if (toastLayout.getVisibility() != View.GONE)
                        toastLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * A failed unregister is printed and swallowed; the null check covers a monitor that failed to
     * build in initNetworkMonitor.
     */
    private void stopNetworkMonitor() {
        try {
            if (networkMonitor != null)
                networkMonitor.unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops network callbacks once the view leaves its window.
        stopNetworkMonitor();
    }

    /**
     * Returns true for every event while a detector exists, so this view keeps the whole touch
     * stream, down events included, which the GestureDetector needs to recognise taps and scrolls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            Logger.debug(BJYVideoDowloadMediaController.class.getSimpleName(), "mGestureDetector onTouch");
            gestureDetector.onTouchEvent(event);
            //手指松开或取消时结束手势操作
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                gestureMode = GestureMode.None;
                if (isSeeking) {
                    if (player != null) {
                        // Posted to the handler, so the seek runs after the current touch dispatch
                        // returns.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressSeekBar.setProgress((int) seekProgress / 1000);
                                player.seek((int) seekProgress / 1000);
                            }
                        });
                    }
                    // Cleared at once; the posted runnable still reads seekProgress, which keeps
                    // its value until the next seek drag.
                    isSeeking = false;
                }
                // Closes the brightness, volume or seek panel after every finger up, whatever the
                // drag kind was.
                hideGestureLayout();
                Logger.debug(BJYVideoDowloadMediaController.class.getSimpleName(), "mGestureDetector onCancel");
            }
            return true;
        }
        return false;
    }

    /**
     * true slides out to the top and false to the bottom; the start time is set to now so the
     * animation runs as soon as setAnimation attaches it.
     */
    private Animation createOutAnimation(Context context, boolean out) {
        Animation anim;
        if (out) {
            anim = AnimationUtils.loadAnimation(context, R.anim.vitamio_media_out_to_top);
        } else {
            anim = AnimationUtils.loadAnimation(context, R.anim.vitamio_media_out_to_bottom);
        }
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartTime(SystemClock.uptimeMillis());
        return anim;
    }
    /**
     * Applies one scroll step of the current drag kind. It returns false when a seek step is
     * blocked (screen locked, no player, or duration of 0 or less) and true in every other case.
     */
    private boolean onScrollGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureMode == GestureMode.SeekToForwardOrBackward) {//手势状态是快进快退才滑动才有效
            //拖动进度条

            if (isLocked)//锁屏不能拖动到时间点
                return false;

            if (player == null)
                return false;//播放器为空不能就拖动

            //滑动一个屏幕宽带相当于滑动移动距离一个视频时间长度
            //滑动几分之一的屏幕宽带相当于滑动移动距离几分之一的视频时间长度
            float percentage = distanceX / getWidth();

            //视频总时长获取失败
            if (duration <= 0)
                return false;

                // Continues from the last clamped point, so the steps of one drag add up instead
                // of restarting each time.
                if (isSeeking)
                    seekPosition = seekProgress;
                int skipPositionAmount = (int) (duration * percentage * -1);
                //得到的是滑动或前进的时间长度
                seekPosition += skipPositionAmount;

                // Keeps the target between 0 and one second before the end, for example at most
                // 599000 when duration is 600000; the upper bound applies only when duration
                // exceeds 1000.
                if (seekPosition < 0)
                    seekPosition = 0;
                else if (duration > 1000 && seekPosition > duration - 1000)
                    seekPosition = duration - 1000;

                isSeeking = true;
                seekProgress = seekPosition;

                //快进或者快退图片切换
                if (skipPositionAmount > 0) {
                    showSeekPreview(R.drawable.vitamio_media_seek_forward, seekProgress);
                } else {
                    showSeekPreview(R.drawable.vitamio_media_seek_backward, seekProgress);
                }

        }
        //调节屏幕亮度
        else if (gestureMode == GestureMode.Brightness) {
                // distanceY is positive when the finger moves up, so an upward swipe brightens.
                // Example: height 2000 px and 20 px up give 0.01, times 3 is +0.03.
                float screenBrightnessSpan = distanceY / getHeight();//滑动了手机屏幕高度几分之一的亮度范围

                //3f是调节比例
                float brightness = windowParams.screenBrightness + screenBrightnessSpan * 3f;
                // Clamped to 0.01..1.0. The panel shows brightness times 100, so 0.53 shows as 53
                // on its 0..100 bar.
                if (brightness < 0.01)
                    brightness = 0.01f;
                else if (brightness > 1)
                    brightness = 1.0f;

                windowParams.screenBrightness = brightness;
                ((Activity) context).getWindow().setAttributes(windowParams);
                int light = (int) (brightness * 100);
            showBrightnessOrVolume(R.drawable.vitamio_media_gesture_brightness, light);

        }
        //调节声音
        else if (gestureMode == GestureMode.Volume) {
                float soundSpan = distanceY / getHeight();//滑动了手机屏幕高度几分之一的音量范围

                //0.4f是调节系数
                float change = soundSpan * maxVolume * 100*0.4f;//将小数点向后移两位,就是*100*系数

                currentVolume = currentVolume + change;
                if (currentVolume < 0)
                    currentVolume = 0;
                else if (currentVolume > 100)
                    currentVolume = 100;

            // Maps back to a stream index by truncation, for example 56 of 100 with maxVolume 15
            // gives 8.4, so 8; flag 0 asks for no system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (currentVolume * maxVolume / 100), 0);
            showBrightnessOrVolume(R.drawable.vitamio_media_gesture_volume, (int) currentVolume);

        }
        return true;
    }
    /**
     * Also called when the network state callback reports 1 and a player is set.
     */
    public void hideFlowLayout() {
            if (flowLayout.getVisibility() != View.GONE)
                flowLayout.setVisibility(View.GONE);
        }
    /**
     * The parameter hides the field of the same name; callers pass seekProgress. Switches the
     * gesture panel to text mode, hiding the bar and showing target time and total length.
     */
    private void showSeekPreview(int resId, long seekPosition) {
        if (player == null)
            return;

        gestureImage.setImageResource(resId);//快进或快退的图标切换

        //显示gestureTextLayout
                if (gestureSeekBar.getVisibility() != View.GONE)
                    gestureSeekBar.setVisibility(View.GONE);
                if (gestureTextLayout.getVisibility() != View.VISIBLE)
                    gestureTextLayout.setVisibility(View.VISIBLE);

            //更新当前时间和总时长
            long totalSecond = duration / 1000;//总秒数
            gestureDurationText.setText(formatTime(totalSecond));//更新总时长显示
            gestureCurPositionText.setText(formatTime(seekPosition / 1000));//拖动时间点转换为00:00:00的字符串显示
            gestureLayout.setVisibility(View.VISIBLE);//显示快进或快退的手势操作布局

    }

    /**
     * Turns seconds into HH:MM:SS, for example 3725 gives 01:02:05; hours do not wrap, so 360000
     * gives 100:00:00.
     */
    private String formatTime(long second) {
        return String.format("%02d", second / 3600) + ":" + String.format("%02d", (second % 3600) / 60) + ":" + String.format("%02d", (second % 3600) % 60);
    }

    /**
     * Switches the gesture panel to bar mode; progress must be 0..100 to match the max set in
     * findGestureViews.
     */
    private void showBrightnessOrVolume(int resId, int progress) {

        gestureImage.setImageResource(resId);//调亮度或音量切换图标
        //显示gestureSeekBar
                if (gestureSeekBar.getVisibility() != View.VISIBLE)
                    gestureSeekBar.setVisibility(View.VISIBLE);
                if (gestureTextLayout.getVisibility() != View.GONE)
                    gestureTextLayout.setVisibility(View.GONE);
                gestureSeekBar.setProgress(progress);

        gestureLayout.setVisibility(View.VISIBLE);//显示调节亮度或音量的手势操作布局
    }
    /**
     * Finds the views of the gesture, lock and toast panels. The gesture bar is disabled and set
     * to max 100 so it only displays the percentages passed to showBrightnessOrVolume.
     */
    private void findGestureViews(View view) {
        flowLayout = view.findViewById(R.id.vitamio_media_controller_flow_layout);
        TextView flowText = (TextView) view.findViewById(R.id.vitamio_media_controller_flow_text);
        gestureLayout = view.findViewById(R.id.vitamio_media_controller_gesture_layout);
        gestureCurPositionText = (TextView) view.findViewById(R.id.vitamio_media_controller_gesture_text_curposition);
        gestureTextLayout = view.findViewById(R.id.vitamio_media_controller_gesture_text);
        gestureDurationText = (TextView) view.findViewById(R.id.vitamio_media_controller_gesture_text_duration);
        gestureSeekBar = (AppCompatSeekBar) view.findViewById(R.id.vitamio_media_controller_gesture_seek);
        lockButton = (ImageView) view.findViewById(R.id.vitamio_media_controller_lock);
        toastLayout = view.findViewById(R.id.vitamio_media_controller_toast_layout);
        toastIcon = (ImageView) view.findViewById(R.id.vitamio_media_controller_toast_icon);
        toastText = (TextView) view.findViewById(R.id.vitamio_media_controller_toast_text);

        gestureSeekBar.setEnabled(false);//手势进度条不可拖动
        gestureSeekBar.setMax(100);
        gestureImage = (ImageView) view.findViewById(R.id.vitamio_media_controller_gesture_image);
    }

    /**
     * 找到所有控件并设置监听
     */
    protected void findAllViews(View view) {
        //和右边布局(倍速)相关的View
        findRightViews(view);
        //和手势操作(手势操作布局,亮度,音量,时间,锁屏,提示)相关的View
        findGestureViews(view);
        //和顶部布局(返回,标题)相关的View
        findTopViews(view);
        //和底部布局(全屏,暂停播放,播放当前时间,播放总时长,播放进度条)相关的View
        findBottomViews(view);
        //设置listener
        setListeners();
    }

    /**
     * speedText is both the label showing the current rate and the button that opens the popup.
     */
    private void findRightViews(View view) {
        rightLayout = view.findViewById(R.id.screen_right_layout);
        speedText = (TextView) view.findViewById(R.id.seed_cut_text);
    }

    private void findTopViews(View view) {
        topLayout = view.findViewById(R.id.toplayout);
        titleText = (TextView) view.findViewById(R.id.zhanshi_video_title);
        backButton = view.findViewById(R.id.zhanshi_video_back);
    }

    /**
     * The fullscreen button starts hidden, so switching otherwise comes from orientation callbacks
     * or the public setFullscreen and toggleFullscreen.
     */
    private void findBottomViews(View view) {
        bottomLayout = view.findViewById(R.id.bottomlayout);
        fullscreenButton = (ImageView) view.findViewById(R.id.zhanshi_media_controller_fullscreen);
        progressSeekBar = (AppCompatSeekBar) view.findViewById(R.id.seekbarpalyviedo);
        playPauseButton = (ImageView) view.findViewById(R.id.pauseresumeplay);
        currentTimeText = (TextView) view.findViewById(R.id.palynowtime);
        totalTimeText = (TextView) view.findViewById(R.id.palyalltime);
        fullscreenButton.setVisibility(View.GONE);
    }
    /**
     * Hides the panel 10 ms later through the view's own queue, and only when it is not already
     * gone.
     */
    private void hideGestureLayout() {

        if (gestureLayout.getVisibility() != View.GONE) {
            gestureLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gestureLayout.setVisibility(View.GONE);
                }
            }, 10);
        }
    }
    /**
     * Needs every find method to have run first, because it uses the buttons they found. Of the
     * seek-bar callbacks only onStopTrackingTouch acts, so dragging the bar seeks once, on
     * release.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);//返回
        speedText.setOnClickListener(this);//视频播放倍速
        fullscreenButton.setOnClickListener(this);//全屏
        lockButton.setOnClickListener(this);//执行锁屏的
        playPauseButton.setOnClickListener(this);//暂停播放
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                return;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                return;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    int progress = seekBar.getProgress();
                    // Progress is passed unchanged, in the same seconds unit that onTouchEvent
                    // writes into the bar.
                    player.seek(progress);
                }


            }
        });
    }
    /**
     * Flips the lock and shows a 1.5 second toast. Locking hides the top, bottom and right layouts
     * with slide-out animations; unlocking shows the controls for 3 seconds. The lock button
     * itself stays usable either way.
     */
    protected void toggleLock() {
        isLocked = !isLocked;
        lockButton.setImageResource(isLocked ? R.drawable.vitamio_media_lock : R.drawable.vitamio_media_unlock);
        showToast(isLocked ? R.drawable.vitamio_media_lock_toast : R.drawable.vitamio_media_unlock_toast, "屏幕已" + (isLocked ? "锁定" : "解锁"), 1500);

        //锁屏时隐藏顶部布局,底部布局和右边布局
        if (isLocked) {
            //如果当前顶部布局能显示,则隐藏,且有动画效果.
            if (topLayout.getVisibility() != View.GONE) {
                topLayout.setVisibility(View.GONE);
                topLayout.setAnimation(createOutAnimation(context, true));
            }
            //如果当前底部布局能显示,则隐藏,且有动画效果.
            if (bottomLayout.getVisibility() != View.GONE) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.setAnimation(createOutAnimation(context, false));
            }
            //如果当前右边布局能显示,则隐藏,且有动画效果.
            if (rightLayout.getVisibility() != View.GONE) {
                rightLayout.setVisibility(View.GONE);
                rightLayout.setAnimation(createOutAnimation(context, true));
            }
        } else {
            //一旦解锁,无论如何都显示,且最多显示3秒
            show2(3000);
        }
    }
    /**
     * Pausing happens only when the player reports that it is playing. Otherwise, in state 0, the
     * player is resumed and playState stays 0.
     */
    protected void togglePlayPause() {
        // In state 0 a pause needs the player to report that it is playing.
        if (playState == 0) { //0是正在播放中,需要暂停
                if (player != null&&player.isPlaying()) {
                    player.pause();
                playPauseButton.setImageResource(R.mipmap.zhanshi_icon_play);
                playState = 1;
            } else if (player != null) {
                player.play();
                playPauseButton.setImageResource(R.drawable.zhanshi_icon_pause);
            }
        } else if (playState == 1) {  //1是暂停了,需要恢复
                // A null player leaves the state at 1 and the icon unchanged.
                if (player != null) {
                    player.play();
                playPauseButton.setImageResource(R.drawable.zhanshi_icon_pause);
                playState = 0;
            }
        }
    }
    /**
     * Any failure is printed and leaves networkMonitor null, which stopNetworkMonitor tolerates.
     */
    private void initNetworkMonitor() {
        try {
            networkMonitor = new NetworkMonitor(context, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a new popup on every call and anchors it to the right edge at offset (-10, -250);
     * nothing opens while no player is set.
     */
    private void showSpeedPopup(View view) {
        if (player == null)
            return;

        speedPopup = new SpeedPopup(context);
        if (null != speedPopup)
            speedPopup.showAtLocation(view, Gravity.RIGHT, -10, -250);
    }
    /**
     * Sends the stored rate again, for example after a new player is handed in; does nothing
     * without a player.
     */
    public void applyPlayRate() {
        if (null != player)
            player.setPlayRate(playRate);
    }
    /**
     * In fullscreen and locked, only the lock button appears. Outside fullscreen the three layouts
     * appear and the lock button is left as it is. Every layout here enters with the from-top
     * animation.
     */
    protected void showControls() {
        if (isFullscreen) {
            //全屏且未锁屏时显示顶部布局,底部布局和右边布局
            if (!isLocked) {
                if (topLayout.getVisibility() != View.VISIBLE) {
                    topLayout.setVisibility(View.VISIBLE);
                    topLayout.setAnimation(createInAnimation(context, true));
                }
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setAnimation(createInAnimation(context, true));
                }
                if (rightLayout.getVisibility() != View.VISIBLE) {
                    rightLayout.setVisibility(View.VISIBLE);
                    rightLayout.setAnimation(createInAnimation(context, true));
                }
            }
            //全屏时显示锁屏按钮
            if (lockButton.getVisibility() != View.VISIBLE) {
                lockButton.setVisibility(View.VISIBLE);
                lockButton.setAnimation(AnimationUtils.makeInAnimation(context, true));
            }
        } else {
            if (topLayout.getVisibility() != View.VISIBLE) {
                topLayout.setVisibility(View.VISIBLE);
                topLayout.setAnimation(createInAnimation(context, true));
            }
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setAnimation(createInAnimation(context, true));
            }
            if (rightLayout.getVisibility() != View.VISIBLE) {
                rightLayout.setVisibility(View.VISIBLE);
                rightLayout.setAnimation(createInAnimation(context, true));
            }
        }
    }
    /**
     * Hides only views that are VISIBLE, each with its matching slide-out, so INVISIBLE views are
     * left alone.
     */
    private void hideAllControls() {
            if (topLayout.getVisibility() == View.VISIBLE) {
                topLayout.setVisibility(View.GONE);//隐藏顶部布局
                topLayout.setAnimation(createOutAnimation(context, true));//顶部布局退出动画
            }

            if (rightLayout.getVisibility() == View.VISIBLE) {
                rightLayout.setVisibility(View.GONE);//隐藏右边布局
                rightLayout.setAnimation(createOutAnimation(context, true));
            }

            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.GONE);//隐藏底部布局
                bottomLayout.setAnimation(createOutAnimation(context, false));//底部布局退出动画
            }

            if (lockButton.getVisibility() == View.VISIBLE) {
                lockButton.setVisibility(View.GONE);//隐藏锁屏按钮
                lockButton.setAnimation(AnimationUtils.makeOutAnimation(context, false));//锁屏按钮退出动画
            }

    }
    /**
     * 倍速选择的弹窗
     */
    public class SpeedPopup extends PopupWindow implements OnClickListener {
        /**
         * The popup wraps its content, has a transparent background, and is focusable and
         * outside-touchable, so a tap outside closes it.
         */
        public SpeedPopup(Context context) {
            super(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.zhanshi_media_speed_pop_layout, null);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(contentView);
            bindSpeedButtons(contentView);
        }

        private void bindSpeedButtons(View contentView) {
            contentView.findViewById(R.id.zhanshi_1_0).setOnClickListener(this);
            contentView.findViewById(R.id.zhanshi_1_25).setOnClickListener(this);
            contentView.findViewById(R.id.zhanshi_1_50).setOnClickListener(this);
            contentView.findViewById(R.id.zhanshi_1_75).setOnClickListener(this);
            contentView.findViewById(R.id.zhanshi_2_0).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null == player)
                return;

            // Local copy that hides the outer field; an unknown id keeps 1.0 and leaves the label
            // unchanged.
            float playRate = 1.0f;
            switch (v.getId()) {
                case R.id.zhanshi_1_0:
                    speedText.setText("1.0X");
                    playRate = 1.0f;
                    break;
                case R.id.zhanshi_1_25:
                    speedText.setText("1.25X");
                    playRate = 1.25f;
                    break;
                case R.id.zhanshi_1_50:
                    speedText.setText("1.50X");
                    playRate = 1.5f;
                    break;
                case R.id.zhanshi_1_75:
                    speedText.setText("1.75X");
                    playRate = 1.75f;
                    break;
                case R.id.zhanshi_2_0:
                    speedText.setText("2.0X");
                    playRate = 2.0f;
                    break;
                default:
                    break;
            }
            // Stored on the outer view so applyPlayRate can reuse it later.
            BJYVideoDowloadMediaController.this.playRate = playRate;
            if (null != player)
                player.setPlayRate(BJYVideoDowloadMediaController.this.playRate);
            dismiss();
        }
    }

    /**
     * Marks the controls shown, sets the title, shows the layouts for the current mode and makes
     * this view visible. A timeout above 0 replaces any pending auto-hide, for example 3000 hides
     * the controls three seconds after the last call.
     */
    public void show2(int timeout) {
        if (!controlsVisible) {
            controlsVisible = true;
        }
        if (titleText != null) {
            titleText.setText(title);
        }
        showControls();//分横竖屏来控制各个控件的显示还是隐藏

        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }

        Message message = handler.obtainMessage(1);
        // With a timeout of 0 no new hide is queued, and an auto-hide that is already queued still
        // fires.
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, timeout);
        }

    }
    /**
     * Acts only while the flag says the controls are shown; the speed popup is closed by the
     * handler's auto-hide, not here.
     */
    public void hideControls() {
        if (controlsVisible) {
            hideAllControls();
            controlsVisible = false;
        }
    }public void showToast(@DrawableRes int iconRes, CharSequence toast, final long time) {
        showToast(iconRes, toast, time, null);
    }
    /**
     * Icon resource 0 hides the icon. A time of 0 or less keeps the toast until tapped, and each
     * call cancels the previous timer and replaces the tap handler. A tap runs clickListener, if
     * given, then hides the toast.
     */
    public void showToast(@DrawableRes int iconRes, CharSequence toast, final long time, final OnClickListener clickListener) {
        toastLayout.setVisibility(View.VISIBLE);

        if (iconRes == 0) {
            toastIcon.setVisibility(View.GONE);//不显示
        } else {
            toastIcon.setImageResource(iconRes);
            if (toastIcon.getVisibility() != View.VISIBLE)
                toastIcon.setVisibility(View.VISIBLE);
        }

        toastText.setText(toast);
        handler.removeMessages(4);
        if (time > 0)
            handler.sendEmptyMessageDelayed(4, time);
        toastLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                handler.removeMessages(4);
                toastLayout.setVisibility(View.GONE);
            }
        });

    }
    /**
     * true slides in from the top and false from the bottom, with the same interpolator and
     * start-time rule as createOutAnimation.
     */
    private Animation createInAnimation(Context context, boolean in) {
        Animation anim;
        if (in) {
            anim = AnimationUtils.loadAnimation(context,
                    R.anim.vitamio_media_in_from_top);
        } else {
            anim = AnimationUtils.loadAnimation(context,
                    R.anim.vitamio_media_in_from_bottom);
        }
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartTime(SystemClock.uptimeMillis());// 动画执行的起始时间
        return anim;
    }
    /**
     * Without a parent layout it prints the error, shows a short toast and returns with nothing
     * changed. Otherwise the parent fills its container in fullscreen or returns to parentHeight,
     * the window flag and requested orientation are set, and the controls are refreshed; later
     * errors are printed and swallowed.
     */
    public void applyFullscreenMode(boolean fullscreen, int orientation) {
            try {
                if (parentLayout == null) {
                    throw new IllegalArgumentException("百家云视频播放器的父布局mParentLayout不允许为空");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "mParentLayout为空", Toast.LENGTH_SHORT).show();
                return;
            }

            Activity activity = (Activity) context;
            ViewGroup.LayoutParams lp = parentLayout.getLayoutParams();

            try {
                if (fullscreen) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    parentLayout.setLayoutParams(lp);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //activity请求改变方向
                    activity.setRequestedOrientation(orientation);
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = parentHeight;
                    parentLayout.setLayoutParams(lp);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.setRequestedOrientation(orientation);
                }

                //设置真正的是否全屏字段
                this.isFullscreen = fullscreen;
                applyFullscreen(fullscreen);
                if (scaleChangeListener != null)
                    scaleChangeListener.onFullscreenChanged(isFullscreen);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    /**
     * Does not resize anything; it only refreshes the top, bottom and lock views for the mode and
     * shows the controls for 3 seconds.
     */
    public void applyFullscreen(boolean fullscreen) {
        this.isFullscreen = fullscreen;
        updateTopLayout();
        updateBottomLayout();
        updateLockButton();
        show2(3000);
    }

    /**
     * The lock icon follows isLocked, and the button is visible only in fullscreen.
     */
    private void updateLockButton() {
        lockButton.setImageResource(isLocked ? R.drawable.vitamio_media_lock : R.drawable.vitamio_media_unlock);
        lockButton.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);//只有在全屏时才显示锁屏按钮
        lockButton.setAnimation(isFullscreen ? AnimationUtils.makeInAnimation(context, true) : AnimationUtils.makeOutAnimation(context, false));
    }

    /**
     * The bottom layout is hidden only in fullscreen while locked; its animation is picked from
     * the resulting visibility.
     */
    private void updateBottomLayout() {
        if (isFullscreen && isLocked) {//全屏时并且已锁屏
            if (bottomLayout.getVisibility() != View.GONE)//隐藏底部布局
                bottomLayout.setVisibility(View.GONE);
        } else if (isFullscreen && !isLocked) {//全屏时并且未锁屏
            if (bottomLayout.getVisibility() != View.VISIBLE)//显示底部布局
                bottomLayout.setVisibility(View.VISIBLE);
        } else if (!isFullscreen) {//当前非全屏
            if (bottomLayout.getVisibility() != View.VISIBLE)//显示底部布局
                bottomLayout.setVisibility(View.VISIBLE);
        }

        //通过两种不同的进入退出动画动画显示隐藏底部布局
        bottomLayout.setAnimation(bottomLayout.getVisibility() == View.VISIBLE ? createInAnimation(context, false) : createOutAnimation(context, false));
    }
    /**
     * The animation follows isFullscreen, not the visibility this method just set.
     */
    private void updateTopLayout() {
        if (topLayout.getVisibility() != View.VISIBLE && isFullscreen && !isLocked)//全屏且未锁屏时显示顶部布局
            topLayout.setVisibility(View.VISIBLE);
        else if (topLayout.getVisibility() != View.GONE)//其他情况隐藏顶部布局
            topLayout.setVisibility(View.GONE);

        //通过两种不同的进入退出动画动画显示隐藏顶部布局
        topLayout.setAnimation(isFullscreen ? createInAnimation(context, true) : createOutAnimation(context, true));
    }
    public interface DownloadListener2 {
    }

    public void setOnDownloadListener(DownloadListener2 listener) {
    }

    /**
     * Called after each applyFullscreenMode that gets through the layout and window changes.
     */
    public interface ScaleChangeListener {
        void onFullscreenChanged(boolean isFullScreen);
    }
    /**
     * Receives false when the network state is 0 and true when it is 1, and only for videos not
     * marked local.
     */
    public interface NetWorkChangeListener {
        void onConnectionChanged(boolean isConnected);
    }
    /**
     * Queried by getShareInfo.
     */
    public interface ShareListener {
        String[] getShareData();
    }

    /**
     * Routes each control button by view id; other ids are ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.zhanshi_video_back:
                Context context = this.context;
                if (context != null) {
                    ((Activity) context).onBackPressed();
                }
                break;
            case R.id.pauseresumeplay:
                togglePlayPause();
                break;
            case R.id.seed_cut_text:
                showSpeedPopup(speedText);
                break;
            case R.id.zhanshi_media_controller_fullscreen:
                toggleFullscreen();
                break;
            case R.id.vitamio_media_controller_lock:
                toggleLock();
                break;
        }
    }
    @Override
    public void onNetworkStateChanged(int netWorkState) {
        // State 0, not local: pauses and notifies the listener, and sets playState to 1 without
        // changing the icon.
        if (netWorkState == 0) {
            if (!isLocal) {
                if (player != null) {
                    player.pause();
                }
                if (networkChangeListener != null)
                    networkChangeListener.onConnectionChanged(false);
                playState = 1;
            }
        } else if (netWorkState == 1) {
            // State 1, not local: hides the flow layout when a player exists, notifies the
            // listener and sets playState to 1.
            if (!isLocal) {
                if (player != null) {
                    hideFlowLayout();
                }
                if (networkChangeListener != null)
                    networkChangeListener.onConnectionChanged(true);
                playState = 1;
            }
        } else if (netWorkState == -1) {
            // State -1, with a player and not local: pauses, shows the play icon and a short
            // toast.
            if (player != null && !isLocal) {
                player.pause();
                playState = 1;
                playPauseButton.setImageResource(R.mipmap.zhanshi_icon_play);
                ToastUtil.makeText(context, "网络已断开，请检查网络~", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void setOnScaleChangeListener(ScaleChangeListener l) {
        this.scaleChangeListener = l;
    }
    /**
     * 设置百家云视频播放器的父布局mParentLayout，并把它的背景色设为黑色
     */
    public void setParentLayout(View parentLayout) {
        // Reads the parent's current layout params, so the parent must already have them.
        this.parentLayout = parentLayout;

        if (this.parentLayout != null) {
            this.parentLayout.setBackgroundColor(getResources().getColor(android.R.color.black));

            parentHeight = parentLayout.getLayoutParams().height;
        }
    }

    private ScaleChangeListener scaleChangeListener;
    protected View parentLayout;//百家云视频播放器的父布局

    /**
     * While this is null, playback, seek, rate and double-tap actions do nothing.
     */
    public void setPlayer(IBJYVideoPlayer player) {
        this.player = player;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Uses plain landscape or portrait, never the reverse ones; errors are printed.
     */
    public void setFullscreen(boolean fullscreen) {
        int requestedOrientation;
        if (fullscreen) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        try {
            applyFullscreenMode(fullscreen, requestedOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleFullscreen() {
        if (isFullscreen) {
            setFullscreen(false);
        } else {
            setFullscreen(true);
        }
    }

    /**
     * Marks the video as local; local videos skip every network-state reaction.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setNetWorkChangeListener(NetWorkChangeListener listener) {
        this.networkChangeListener = listener;
    }
    private NetWorkChangeListener networkChangeListener;

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
    private ShareListener shareListener;
    /**
     * Returns null when no share listener is set.
     */
    public String[] getShareInfo() {
        if (null != shareListener)
            return shareListener.getShareData();
        return null;
    }
    /**
     * The layout is inflated into this view first, then the gesture detector is built. Brightness
     * and volume are read into 0..1 and 0..100 form, the network monitor is created, and the views
     * are found and wired last.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.baijiayun_dowload_video_media_controller, this);
        gestureDetector = new GestureDetector(context, new GestureListener());//对播放器控制的手势操作
        windowParams = ((Activity) context).getWindow().getAttributes();
        // The system value 0..255 becomes 0..1, for example 128 gives about 0.502; if the setting
        // can't be read it is 0.
        windowParams.screenBrightness = getScreenBrightness((Activity) context) / 255.0f;//255.0f还原为亮度0-1的范围
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//多媒体音量的最大值
        // Example: stream volume 7 of maxVolume 15 gives about 46.67.
        currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume * 100;//当前音量，范围是0~100

        initNetworkMonitor();//初始化检测网络状态的
        findAllViews(view);
    }

    //读取系统亮度(0~255),读取失败时为0
    private int getScreenBrightness(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        int brightness;
        try {
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            brightness = 0;
        }
        return brightness;
    }

    /**
     * Turns detector callbacks into control toggles, pause and resume, and drag handling through
     * onScrollGesture.
     */
    protected class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 0 means the next double tap pauses and 1 means it resumes.
         */
        int doubleTap = 0;

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            // GestureDetector also calls this on the first tap of a double tap, so a double tap
            // flips the controls once as well.
            if (controlsVisible) {//正在显示
                hideControls();//隐藏所有的控件
            } else {//正在隐藏
                show2(3000);//显示,3秒之后再次隐藏
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Ignored while locked or without a player.
            if (isLocked || player == null)//如果当中锁屏状态，不允许做下面的操作
                return false;

            // Alternates on its own counter and does not update playState or the play/pause icon.
            if (doubleTap == 0) {
                player.pause();
                doubleTap = 1;
            } else {
                player.play();
                doubleTap = 0;
            }
            return true;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The kind is decided once per drag. Mostly horizontal means seek, vertical on the
            // left half means brightness, and vertical on the right half means volume; for example
            // a first step of (-12, 3) seeks.
            if (gestureMode == GestureMode.None) {//手势状态未确定时,根据滑动方向和位置确定
                if (Math.abs(distanceX) > Math.abs(distanceY)) {  //表示滑动的X距离大于Y距离,水平方向滑动
                    gestureMode = GestureMode.SeekToForwardOrBackward;//快进和快退
                } else if (e1.getX() < getWidth() / 2) {//屏幕左边,竖直方向滑动
                    gestureMode = GestureMode.Brightness;//调节亮度
                } else {//屏幕右边,竖直方向滑动
                    gestureMode = GestureMode.Volume;//调节声音
                }
                //下面是对上面三种手势进行操作里面的具体代码逻辑操作,如手势调节亮度的音量的大小
                return onScrollGesture(e1, e2, distanceX, distanceY);
            } else {
                return onScrollGesture(e1, e2, distanceX, distanceY);
            }
        }

    }

}
