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
import com.eltavo.jrqcn.R;
import com.eltavo.log.Logger;
import com.eltavo.util.NetworkMonitor;
import com.eltavo.util.ToastUtil;

/**
 * Overlay for an IBJYVideoPlayer playing an online video (the same controls as
 * BJYVideoDowloadMediaController, plus a cover, a first-play button, a loading view, a completed
 * view with replay, and a mobile-network warning). The activity feeds the time and status
 * callbacks of the player into the public fields below.
 */
public class BJYVideoMediaController extends FrameLayout implements View.OnClickListener, NetworkMonitor.NetworkStateListener {
    protected Context context;

    private View topLayout;//最上面的标题布局
    private View bottomLayout;//最下面的布局
    private View rightLayout;//右边布局(倍速)

    private ImageView fullscreenButton;
    private TextView speedText;//倍速
    private TextView titleText;
    private View backButton;

    private View gestureLayout;//控制手势的布局
    private View flowLayout;//移动网络提示布局
    private TextView flowText;
    private View gestureTextLayout;
    private TextView gestureCurPositionText;
    private TextView gestureDurationText;
    private ImageView gestureImage;
    private AppCompatSeekBar gestureSeekBar;
    private View toastLayout;
    private ImageView toastIcon;
    private TextView toastText;
    private ImageView lockButton;//锁屏按钮

    // The views below are set from the player callbacks of the activities. Its two callers use
    // different names for them, so each view is held under both names.
    public AppCompatSeekBar seekBar;//播放进度条(秒)
    public AppCompatSeekBar progressSeekBar;
    public TextView currentTimeText;//当前播放时间
    public TextView currentTimeView;
    public TextView totalTimeText;//播放总时长
    public TextView totalTimeView;
    public ImageView playButton;//暂停播放按钮
    public ImageView playPauseButton;
    public View loadingView;//加载中
    public View loadingLayout;
    public View completedView;//播放完成(重播)
    public View completeLayout;
    public View controlLayout;//顶部、底部、右边控制栏的容器
    public View controllerLayout;
    public View startLayout;//第一次播放的大按钮
    public View firstPlayButton;
    public ImageView maskView;//封面
    public ImageView coverImageView;

    public int playState = 0;//0正在播放 1暂停
    public long duration;//总时长(毫秒)
    /**
     * Playing position in milliseconds, written by the activity; each caller writes one of the
     * two, the other stays 0.
     */
    public long currentPosition;
    public long seekTargetPosition;
    /**
     * True while a mobile network is in use and the user has not agreed to play on it. The
     * activities read it at the first prepare to keep the video paused behind the cover.
     */
    public boolean pauseOnFirstPrepare;
    public boolean isFlowWarning;

    private int parentHeight;//父布局原来的高度
    private SpeedPopup speedPopup;
    private boolean isLocked;//是否锁屏

    private enum GestureMode {None, Volume, Brightness, SeekToForwardOrBackward}

    private GestureDetector gestureDetector;
    private int maxVolume;
    private float currentVolume;//当前音量(0~100)
    private GestureMode gestureMode = GestureMode.None;
    private boolean isSeeking;
    private long seekPosition;//快进或快退的时间点
    private AudioManager audioManager;
    private WindowManager.LayoutParams windowParams;

    private NetworkMonitor networkMonitor;
    private String title;
    private String vodId;
    private boolean controlsVisible = false;
    private boolean isFullscreen = false;
    private float playRate = 1.0f;
    protected IBJYVideoPlayer player;

    private View parentLayout;//百家云视频播放器的父布局
    private OnScaleChangeListener scaleChangeListener;
    private OnNetworkChangeListener networkChangeListener;
    private OnLockChangeListener lockChangeListener;

    public BJYVideoMediaController(Context context) {
        super(context);
        init(context);
    }

    public BJYVideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnScaleChangeListener {
        void onScaleChanged(boolean isFullscreen);
    }

    public interface OnNetworkChangeListener {
        void onNetworkChanged(boolean isMobileNet);
    }

    public interface OnLockChangeListener {
        void onLockChanged(boolean isLocked);
    }

    /**
     * Message 1 hides the controls and any open speed popup. Message 4 hides the toast layout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideControls();
                    if (speedPopup != null && speedPopup.isShowing()) {
                        speedPopup.dismiss();
                    }
                    break;
                case 4:
                    if (toastLayout.getVisibility() != View.GONE)
                        toastLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * The context must be an Activity: its window is used for brightness and fullscreen.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.baijiayun_video_media_controller, this);
        gestureDetector = new GestureDetector(context, new GestureListener());
        windowParams = ((Activity) context).getWindow().getAttributes();
        // The system setting runs 0..255 and the window wants 0..1.
        windowParams.screenBrightness = getScreenBrightness((Activity) context) / 255.0f;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = maxVolume > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume * 100 : 0;
        findAllViews(view);
        try {
            networkMonitor = new NetworkMonitor(context, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //读取系统亮度(0~255),读取失败时为0
    private int getScreenBrightness(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void findAllViews(View view) {
        rightLayout = view.findViewById(R.id.screen_right_layout);
        speedText = (TextView) view.findViewById(R.id.seed_cut_text);

        flowLayout = view.findViewById(R.id.vitamio_media_controller_flow_layout);
        flowText = (TextView) view.findViewById(R.id.vitamio_media_controller_flow_text);
        gestureLayout = view.findViewById(R.id.vitamio_media_controller_gesture_layout);
        gestureCurPositionText = (TextView) view.findViewById(R.id.vitamio_media_controller_gesture_text_curposition);
        gestureTextLayout = view.findViewById(R.id.vitamio_media_controller_gesture_text);
        gestureDurationText = (TextView) view.findViewById(R.id.vitamio_media_controller_gesture_text_duration);
        gestureSeekBar = (AppCompatSeekBar) view.findViewById(R.id.vitamio_media_controller_gesture_seek);
        gestureImage = (ImageView) view.findViewById(R.id.vitamio_media_controller_gesture_image);
        lockButton = (ImageView) view.findViewById(R.id.vitamio_media_controller_lock);
        toastLayout = view.findViewById(R.id.vitamio_media_controller_toast_layout);
        toastIcon = (ImageView) view.findViewById(R.id.vitamio_media_controller_toast_icon);
        toastText = (TextView) view.findViewById(R.id.vitamio_media_controller_toast_text);
        gestureSeekBar.setEnabled(false);//手势进度条只用来显示
        gestureSeekBar.setMax(100);

        topLayout = view.findViewById(R.id.toplayout);
        titleText = (TextView) view.findViewById(R.id.zhanshi_video_title);
        backButton = view.findViewById(R.id.zhanshi_video_back);

        bottomLayout = view.findViewById(R.id.bottomlayout);
        fullscreenButton = (ImageView) view.findViewById(R.id.zhanshi_media_controller_fullscreen);
        seekBar = (AppCompatSeekBar) view.findViewById(R.id.seekbarpalyviedo);
        playButton = (ImageView) view.findViewById(R.id.pauseresumeplay);
        currentTimeText = (TextView) view.findViewById(R.id.palynowtime);
        totalTimeText = (TextView) view.findViewById(R.id.palyalltime);
        // The fullscreen button shows once a parent layout is set, see setParentLayout. The title
        // bar and the lock belong to fullscreen.
        fullscreenButton.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);

        controlLayout = view.findViewById(R.id.bjy_controller_layout);
        loadingView = view.findViewById(R.id.bjy_loading_layout);
        completedView = view.findViewById(R.id.bjy_complete_layout);
        startLayout = view.findViewById(R.id.bjy_first_play_button);
        maskView = (ImageView) view.findViewById(R.id.bjy_cover_image);

        progressSeekBar = seekBar;
        currentTimeView = currentTimeText;
        totalTimeView = totalTimeText;
        playPauseButton = playButton;
        loadingLayout = loadingView;
        completeLayout = completedView;
        controllerLayout = controlLayout;
        firstPlayButton = startLayout;
        coverImageView = maskView;

        backButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        view.findViewById(R.id.bjy_replay_button).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar is kept in seconds, the unit seek takes.
                if (player != null) {
                    player.seek(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhanshi_video_back:
                if (isFullscreen) {
                    setFullscreen(false);
                } else {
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
                setFullscreen(!isFullscreen);
                break;
            case R.id.vitamio_media_controller_lock:
                toggleLock();
                break;
            case R.id.bjy_first_play_button:
            case R.id.vitamio_media_controller_flow_layout://继续使用移动网络播放
                startPlaying();
                break;
            case R.id.bjy_replay_button:
                completedView.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                if (player != null) {
                    player.seek(0);
                }
                startPlaying();
                break;
        }
    }

    /**
     * Hides the cover, the warning and the first-play button, and plays. Playing by hand on a
     * mobile network counts as agreeing to use it.
     */
    private void startPlaying() {
        setFlowWarning(false);
        hideFlowLayout();
        maskView.setVisibility(View.GONE);
        startLayout.setVisibility(View.GONE);
        if (player != null) {
            player.play();
            playButton.setImageResource(R.drawable.zhanshi_icon_pause);
            playState = 0;
        }
    }

    /**
     * Shows the cover over the paused video. On a mobile network the warning is shown on it; a
     * tap on the warning plays on.
     */
    public void showCoverImage() {
        maskView.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.mipmap.zhanshi_icon_play);
        if (isFlowWarning) {
            showFlowLayout();
        } else {
            startLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showFlowLayout() {
        flowText.setText("当前为移动网络，继续播放将消耗流量，点击继续播放");
        flowLayout.setVisibility(View.VISIBLE);
    }

    public void hideFlowLayout() {
        if (flowLayout.getVisibility() != View.GONE)
            flowLayout.setVisibility(View.GONE);
    }

    /**
     * Both flag names are kept in step; subclasses add their own names.
     */
    protected void setFlowWarning(boolean warning) {
        isFlowWarning = warning;
        pauseOnFirstPrepare = warning;
    }

    /**
     * The playing position in milliseconds as last written by the activity.
     */
    protected long playingPosition() {
        return Math.max(currentPosition, seekTargetPosition);
    }

    protected void notifyScaleChanged(boolean fullscreen) {
        if (scaleChangeListener != null)
            scaleChangeListener.onScaleChanged(fullscreen);
    }

    protected void notifyNetworkChanged(boolean isMobileNet) {
        if (networkChangeListener != null)
            networkChangeListener.onNetworkChanged(isMobileNet);
    }

    /**
     * On a mobile network a playing video is paused behind the warning until the user agrees.
     */
    @Override
    public void onNetworkStateChanged(int netWorkState) {
        if (netWorkState == NetworkMonitor.NETWORK_MOBILE) {
            setFlowWarning(true);
            if (player != null && player.isPlaying()) {
                player.pause();
                playState = 1;
                playButton.setImageResource(R.mipmap.zhanshi_icon_play);
                showFlowLayout();
            }
            notifyNetworkChanged(true);
        } else if (netWorkState == NetworkMonitor.NETWORK_WIFI) {
            setFlowWarning(false);
            hideFlowLayout();
            notifyNetworkChanged(false);
        } else if (netWorkState == NetworkMonitor.NETWORK_NONE) {
            if (player != null) {
                player.pause();
                playState = 1;
                ToastUtil.makeText(context, "网络已断开，请检查网络~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (networkMonitor != null)
                networkMonitor.unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                gestureMode = GestureMode.None;
                if (isSeeking) {
                    // The player seeks once, on release, in whole seconds.
                    if (player != null) {
                        final int second = (int) (seekPosition / 1000);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                seekBar.setProgress(second);
                                player.seek(second);
                            }
                        });
                    }
                    isSeeking = false;
                }
                hideGestureLayout();
            }
            return true;
        }
        return false;
    }

    /**
     * distanceX and distanceY are the previous point minus the current one, so a drag to the
     * right gives a negative distanceX and an upward drag a positive distanceY.
     */
    private boolean onScrollGesture(float distanceX, float distanceY) {
        if (gestureMode == GestureMode.SeekToForwardOrBackward) {
            if (isLocked || player == null || duration <= 0)
                return false;
            // One screen width equals the whole duration.
            float percentage = distanceX / getWidth();
            if (!isSeeking)
                seekPosition = playingPosition();
            int skipPositionAmount = (int) (duration * percentage * -1);
            seekPosition += skipPositionAmount;
            if (seekPosition < 0)
                seekPosition = 0;
            else if (duration > 1000 && seekPosition > duration - 1000)
                seekPosition = duration - 1000;
            isSeeking = true;
            showSeekPreview(skipPositionAmount > 0 ? R.drawable.vitamio_media_seek_forward : R.drawable.vitamio_media_seek_backward);
        } else if (gestureMode == GestureMode.Brightness) {
            // A drag over a third of the height covers the full 0..1 range.
            float brightness = windowParams.screenBrightness + distanceY / getHeight() * 3f;
            if (brightness < 0.01)
                brightness = 0.01f;
            else if (brightness > 1)
                brightness = 1.0f;
            windowParams.screenBrightness = brightness;
            ((Activity) context).getWindow().setAttributes(windowParams);
            showBrightnessOrVolume(R.drawable.vitamio_media_gesture_brightness, (int) (brightness * 100));
        } else if (gestureMode == GestureMode.Volume) {
            float change = distanceY / getHeight() * maxVolume * 100 * 0.4f;
            currentVolume = currentVolume + change;
            if (currentVolume < 0)
                currentVolume = 0;
            else if (currentVolume > 100)
                currentVolume = 100;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (currentVolume * maxVolume / 100), 0);
            showBrightnessOrVolume(R.drawable.vitamio_media_gesture_volume, (int) currentVolume);
        }
        return true;
    }

    private void showSeekPreview(int resId) {
        gestureImage.setImageResource(resId);
        if (gestureSeekBar.getVisibility() != View.GONE)
            gestureSeekBar.setVisibility(View.GONE);
        if (gestureTextLayout.getVisibility() != View.VISIBLE)
            gestureTextLayout.setVisibility(View.VISIBLE);
        gestureDurationText.setText(formatTime(duration / 1000));
        gestureCurPositionText.setText(formatTime(seekPosition / 1000));
        gestureLayout.setVisibility(View.VISIBLE);
    }

    private void showBrightnessOrVolume(int resId, int progress) {
        gestureImage.setImageResource(resId);
        if (gestureSeekBar.getVisibility() != View.VISIBLE)
            gestureSeekBar.setVisibility(View.VISIBLE);
        if (gestureTextLayout.getVisibility() != View.GONE)
            gestureTextLayout.setVisibility(View.GONE);
        gestureSeekBar.setProgress(progress);
        gestureLayout.setVisibility(View.VISIBLE);
    }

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
     * HH:MM:SS; hours do not wrap. Example: 3725 s gives 01:02:05.
     */
    private String formatTime(long second) {
        return String.format("%02d", second / 3600) + ":" + String.format("%02d", (second % 3600) / 60) + ":" + String.format("%02d", second % 60);
    }

    /**
     * Pausing happens only while the player reports playing.
     */
    private void togglePlayPause() {
        if (player == null)
            return;
        if (playState == 0) {
            if (player.isPlaying()) {
                player.pause();
                playButton.setImageResource(R.mipmap.zhanshi_icon_play);
                playState = 1;
            }
        } else {
            startPlaying();
        }
    }

    private void toggleLock() {
        isLocked = !isLocked;
        lockButton.setImageResource(isLocked ? R.drawable.vitamio_media_lock : R.drawable.vitamio_media_unlock);
        showToast(isLocked ? R.drawable.vitamio_media_lock_toast : R.drawable.vitamio_media_unlock_toast, "屏幕已" + (isLocked ? "锁定" : "解锁"), 1500);
        if (lockChangeListener != null)
            lockChangeListener.onLockChanged(isLocked);
        if (isLocked) {
            if (topLayout.getVisibility() != View.GONE) {
                topLayout.setVisibility(View.GONE);
                topLayout.setAnimation(createOutAnimation(true));
            }
            if (bottomLayout.getVisibility() != View.GONE) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.setAnimation(createOutAnimation(false));
            }
            if (rightLayout.getVisibility() != View.GONE) {
                rightLayout.setVisibility(View.GONE);
                rightLayout.setAnimation(createOutAnimation(true));
            }
        } else {
            show(3000);
        }
    }

    /**
     * An iconRes of 0 hides the icon. A time of 0 or less keeps the toast until it is tapped.
     */
    public void showToast(@DrawableRes int iconRes, CharSequence toast, long time) {
        toastLayout.setVisibility(View.VISIBLE);
        if (iconRes == 0) {
            toastIcon.setVisibility(View.GONE);
        } else {
            toastIcon.setImageResource(iconRes);
            toastIcon.setVisibility(View.VISIBLE);
        }
        toastText.setText(toast);
        handler.removeMessages(4);
        if (time > 0)
            handler.sendEmptyMessageDelayed(4, time);
        toastLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(4);
                toastLayout.setVisibility(View.GONE);
            }
        });
    }

    private Animation createInAnimation(boolean fromTop) {
        Animation anim = AnimationUtils.loadAnimation(context, fromTop ? R.anim.vitamio_media_in_from_top : R.anim.vitamio_media_in_from_bottom);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartTime(SystemClock.uptimeMillis());
        return anim;
    }

    private Animation createOutAnimation(boolean toTop) {
        Animation anim = AnimationUtils.loadAnimation(context, toTop ? R.anim.vitamio_media_out_to_top : R.anim.vitamio_media_out_to_bottom);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartTime(SystemClock.uptimeMillis());
        return anim;
    }

    /**
     * Shows the controls; with a timeout above 0 they hide again after it.
     */
    public void show(int timeout) {
        controlsVisible = true;
        if (titleText != null) {
            titleText.setText(title);
        }
        showControls();
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
        }
    }

    public void hideControls() {
        if (controlsVisible) {
            hideAllControls();
            controlsVisible = false;
        }
    }

    /**
     * While locked in fullscreen only the lock button shows. The title bar shows only in
     * fullscreen.
     */
    private void showControls() {
        if (!isLocked) {
            if (isFullscreen && topLayout.getVisibility() != View.VISIBLE) {
                topLayout.setVisibility(View.VISIBLE);
                topLayout.setAnimation(createInAnimation(true));
            }
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setAnimation(createInAnimation(false));
            }
            if (rightLayout.getVisibility() != View.VISIBLE) {
                rightLayout.setVisibility(View.VISIBLE);
                rightLayout.setAnimation(createInAnimation(true));
            }
        }
        if (isFullscreen && lockButton.getVisibility() != View.VISIBLE) {
            lockButton.setVisibility(View.VISIBLE);
            lockButton.setAnimation(AnimationUtils.makeInAnimation(context, true));
        }
    }

    private void hideAllControls() {
        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.setVisibility(View.GONE);
            topLayout.setAnimation(createOutAnimation(true));
        }
        if (rightLayout.getVisibility() == View.VISIBLE) {
            rightLayout.setVisibility(View.GONE);
            rightLayout.setAnimation(createOutAnimation(true));
        }
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
            bottomLayout.setAnimation(createOutAnimation(false));
        }
        if (lockButton.getVisibility() == View.VISIBLE) {
            lockButton.setVisibility(View.GONE);
            lockButton.setAnimation(AnimationUtils.makeOutAnimation(context, false));
        }
    }

    /**
     * setParentLayout must be called first; without it this shows a toast and returns.
     */
    private void applyFullscreenMode(boolean fullscreen, int orientation) {
        if (parentLayout == null) {
            ToastUtil.makeText(context, "播放器父布局未设置", Toast.LENGTH_SHORT).show();
            return;
        }
        Activity activity = (Activity) context;
        ViewGroup.LayoutParams lp = parentLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (fullscreen) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Restores the height recorded in setParentLayout.
            lp.height = parentHeight;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (isLocked) {
                isLocked = false;
                lockButton.setImageResource(R.drawable.vitamio_media_unlock);
                if (lockChangeListener != null)
                    lockChangeListener.onLockChanged(false);
            }
        }
        parentLayout.setLayoutParams(lp);
        activity.setRequestedOrientation(orientation);
        isFullscreen = fullscreen;
        lockButton.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);
        if (!isFullscreen && topLayout.getVisibility() != View.GONE)
            topLayout.setVisibility(View.GONE);
        show(3000);
        notifyScaleChanged(isFullscreen);
    }

    /**
     * Sets the player's parent layout, which fullscreen resizes, and paints it black.
     */
    public void setParentLayout(View parentLayout) {
        this.parentLayout = parentLayout;
        if (this.parentLayout != null) {
            this.parentLayout.setBackgroundColor(getResources().getColor(android.R.color.black));
            parentHeight = parentLayout.getLayoutParams().height;
            fullscreenButton.setVisibility(View.VISIBLE);
        }
    }

    public void setPlayer(IBJYVideoPlayer player) {
        this.player = player;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * Keeps the id of the video being played.
     */
    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Fullscreen is landscape, otherwise portrait.
     */
    public void setFullscreen(boolean fullscreen) {
        applyFullscreenMode(fullscreen, fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    public void setNetWorkChangeListener(OnNetworkChangeListener listener) {
        this.networkChangeListener = listener;
    }

    public void setOnLockChangeListener(OnLockChangeListener listener) {
        this.lockChangeListener = listener;
    }

    private void showSpeedPopup(View view) {
        if (player == null)
            return;
        speedPopup = new SpeedPopup(context);
        speedPopup.showAtLocation(view, Gravity.RIGHT, -10, -250);
    }

    /**
     * 倍速选择的弹窗
     */
    private class SpeedPopup extends PopupWindow implements OnClickListener {
        SpeedPopup(Context context) {
            super(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.zhanshi_media_speed_pop_layout, null);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(contentView);
            contentView.findViewById(R.id.zhanshi_1_0).setOnClickListener(this);
            contentView.findViewById(R.id.zhanshi_1_25).setOnClickListener(this);
            contentView.findViewById(R.id.zhanshi_1_50).setOnClickListener(this);
            contentView.findViewById(R.id.zhanshi_1_75).setOnClickListener(this);
            contentView.findViewById(R.id.zhanshi_2_0).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            float rate = 1.0f;
            String label = "1.0X";
            switch (v.getId()) {
                case R.id.zhanshi_1_25:
                    rate = 1.25f;
                    label = "1.25X";
                    break;
                case R.id.zhanshi_1_50:
                    rate = 1.5f;
                    label = "1.50X";
                    break;
                case R.id.zhanshi_1_75:
                    rate = 1.75f;
                    label = "1.75X";
                    break;
                case R.id.zhanshi_2_0:
                    rate = 2.0f;
                    label = "2.0X";
                    break;
                default:
                    break;
            }
            speedText.setText(label);
            playRate = rate;
            if (player != null)
                player.setPlayRate(playRate);
            dismiss();
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            if (controlsVisible) {
                hideControls();
            } else {
                show(3000);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (isLocked)
                return false;
            togglePlayPause();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (gestureMode == GestureMode.None) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    gestureMode = GestureMode.SeekToForwardOrBackward;//快进和快退
                } else if (e1.getX() < getWidth() / 2) {
                    gestureMode = GestureMode.Brightness;//左边调节亮度
                } else {
                    gestureMode = GestureMode.Volume;//右边调节声音
                }
                Logger.debug(BJYVideoMediaController.class.getSimpleName(), "gesture " + gestureMode);
            }
            return onScrollGesture(distanceX, distanceY);
        }
    }
}
