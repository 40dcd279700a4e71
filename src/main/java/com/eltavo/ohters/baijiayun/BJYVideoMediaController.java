package com.eltavo.ohters.baijiayun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.eltavo.jrqcn.R;
import com.eltavo.util.NetworkMonitor;
import com.eltavo.util.ToastUtil;

/**
 * Overlay for an IBJYVideoPlayer playing an online video: the controls of
 * BJYVideoDowloadMediaController, plus a cover, a first-play button, a loading view, a completed
 * view with replay, and a mobile-network warning. The title bar and the lock show only in
 * fullscreen. The activity feeds the time and status callbacks of the player into the public
 * fields below.
 */
public class BJYVideoMediaController extends BJYVideoDowloadMediaController {
    // No field here has an initializer: init runs from the parent's constructor, before them.
    private TextView flowText;

    // The views below are set from the player callbacks of the activities. Its two callers use
    // different names for them, so each view is held under both names (progressSeekBar,
    // currentTimeText, totalTimeText and playPauseButton are the parent's).
    public AppCompatSeekBar seekBar;//播放进度条(秒)
    public TextView currentTimeView;//当前播放时间
    public TextView totalTimeView;//播放总时长
    public ImageView playButton;//暂停播放按钮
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

    private String vodId;
    private OnScaleChangeListener scaleChangeListener;
    private OnNetworkChangeListener networkChangeListener;
    private OnLockChangeListener lockChangeListener;

    public BJYVideoMediaController(Context context) {
        super(context);
    }

    public BJYVideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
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
     * The parent's init sets up the gestures, brightness, volume and network monitor on its own
     * layout; this controller's layout (the same views plus the cover, first-play, loading and
     * completed views) then takes that layout's place.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.baijiayun_video_media_controller, this);
        findAllViews(view);
        gestureDetector = new GestureDetector(context, new PlayGestureListener());
        flowText = (TextView) view.findViewById(R.id.vitamio_media_controller_flow_text);
        // The title bar and the lock belong to fullscreen.
        topLayout.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);

        controlLayout = view.findViewById(R.id.bjy_controller_layout);
        loadingView = view.findViewById(R.id.bjy_loading_layout);
        completedView = view.findViewById(R.id.bjy_complete_layout);
        startLayout = view.findViewById(R.id.bjy_first_play_button);
        maskView = (ImageView) view.findViewById(R.id.bjy_cover_image);

        seekBar = progressSeekBar;
        currentTimeView = currentTimeText;
        totalTimeView = totalTimeText;
        playButton = playPauseButton;
        loadingLayout = loadingView;
        completeLayout = completedView;
        controllerLayout = controlLayout;
        firstPlayButton = startLayout;
        coverImageView = maskView;

        startLayout.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        view.findViewById(R.id.bjy_replay_button).setOnClickListener(this);
    }

    /**
     * Back leaves fullscreen first. The first-play button, the mobile-network warning and replay
     * play; the rest is the parent's.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhanshi_video_back:
                if (isFullscreen) {
                    setFullscreen(false);
                    return;
                }
                break;
            case R.id.bjy_first_play_button:
            case R.id.vitamio_media_controller_flow_layout://继续使用移动网络播放
                startPlaying();
                return;
            case R.id.bjy_replay_button:
                completedView.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                if (player != null) {
                    player.seek(0);
                }
                startPlaying();
                return;
        }
        super.onClick(v);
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
     * Resuming goes through startPlaying, which also clears the cover and the warning.
     */
    @Override
    protected void togglePlayPause() {
        if (playState == 0 || player == null)
            super.togglePlayPause();
        else
            startPlaying();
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
                playButton.setImageResource(R.mipmap.zhanshi_icon_play);
                ToastUtil.makeText(getContext(), "网络已断开，请检查网络~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void toggleLock() {
        super.toggleLock();
        if (lockChangeListener != null)
            lockChangeListener.onLockChanged(isLocked);
    }

    /**
     * The title bar shows only in fullscreen; outside it nothing shows while locked.
     */
    @Override
    protected void showControls() {
        if (!isFullscreen && isLocked)
            return;
        super.showControls();
        if (!isFullscreen && topLayout.getVisibility() != View.GONE)
            topLayout.setVisibility(View.GONE);
    }

    /**
     * setParentLayout must be called first; without it this shows a toast and returns. Leaving
     * fullscreen unlocks the screen.
     */
    @Override
    public void applyFullscreenMode(boolean fullscreen, int orientation) {
        if (parentLayout == null) {
            ToastUtil.makeText(getContext(), "播放器父布局未设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!fullscreen && isLocked) {
            isLocked = false;
            if (lockChangeListener != null)
                lockChangeListener.onLockChanged(false);
        }
        super.applyFullscreenMode(fullscreen, orientation);
        notifyScaleChanged(isFullscreen);
    }

    /**
     * The fullscreen button shows once a parent layout is set.
     */
    @Override
    public void setParentLayout(View parentLayout) {
        super.setParentLayout(parentLayout);
        if (parentLayout != null) {
            fullscreenButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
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

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    public void setNetWorkChangeListener(OnNetworkChangeListener listener) {
        this.networkChangeListener = listener;
    }

    public void setOnLockChangeListener(OnLockChangeListener listener) {
        this.lockChangeListener = listener;
    }

    /**
     * A double tap pauses and resumes through the play button's toggle; a seek gesture starts
     * from the playing position the activity last wrote.
     */
    private class PlayGestureListener extends GestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (isLocked)
                return false;
            togglePlayPause();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isSeeking)
                seekPosition = playingPosition();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
