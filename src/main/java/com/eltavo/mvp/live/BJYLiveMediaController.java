package com.eltavo.mvp.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.eltavo.ohters.baijiayun.BJYVideoMediaController;

/**
 * The Baijiayun player overlay of the live playback page (PlaybackActivity). It is the video
 * controller under the names that page uses.
 */
public class BJYLiveMediaController extends BJYVideoMediaController {
    // Same views as in the parent, under the names PlaybackActivity uses.
    public AppCompatSeekBar progressBar;
    public ImageView replayCoverImage;
    public View replayLayout;
    /**
     * Playing position in milliseconds, written by the activity.
     */
    public long seekPosition;
    /**
     * True while a mobile network is in use and the user has not agreed to play on it.
     */
    public boolean isResumable;

    private ScaleChangeListener scaleListener;
    private NetworkChangeListener networkListener;

    public BJYLiveMediaController(Context context) {
        super(context);
        bindNames();
    }

    public BJYLiveMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindNames();
    }

    public interface ScaleChangeListener {
        void onFullscreenChanged(boolean isFullScreen);
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean isWifi);
    }

    private void bindNames() {
        progressBar = seekBar;
        replayCoverImage = maskView;
        replayLayout = completedView;
        isResumable = isFlowWarning;
    }

    public void showVideoCover() {
        showCoverImage();
    }

    public void setOnScaleChangeListener(ScaleChangeListener listener) {
        this.scaleListener = listener;
    }

    public void setNetWorkChangeListener(NetworkChangeListener listener) {
        this.networkListener = listener;
    }

    @Override
    protected void setFlowWarning(boolean warning) {
        super.setFlowWarning(warning);
        isResumable = warning;
    }

    @Override
    protected long playingPosition() {
        return Math.max(super.playingPosition(), seekPosition);
    }

    @Override
    protected void notifyScaleChanged(boolean fullscreen) {
        super.notifyScaleChanged(fullscreen);
        if (scaleListener != null)
            scaleListener.onFullscreenChanged(fullscreen);
    }

    @Override
    protected void notifyNetworkChanged(boolean isMobileNet) {
        super.notifyNetworkChanged(isMobileNet);
        if (networkListener != null)
            networkListener.onNetworkChanged(!isMobileNet);
    }
}
