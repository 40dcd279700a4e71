package com.eltavo.mvp.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.eltavo.ohters.baijiayun.BJYVideoMediaController;

/**
 * The Baijiayun player overlay of the live course playback page (PlaybackCourseActivity). It is
 * the video controller under the names that page uses.
 */
public class BJYLiveCourseMediaController extends BJYVideoMediaController {
    // Same views as in the parent, under the names PlaybackCourseActivity uses.
    public View bigPlayButton;
    public ImageView replayCoverImage;
    public View replayLayout;
    /**
     * True while playback is held paused because a mobile network is in use and the user has not
     * agreed to play on it.
     */
    public boolean isPaused;

    private ScaleChangeListener scaleListener;
    private NetworkListener networkListener;

    public BJYLiveCourseMediaController(Context context) {
        super(context);
        bindNames();
    }

    public BJYLiveCourseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindNames();
    }

    public interface ScaleChangeListener {
        void onScaleChanged(boolean isFullscreen);
    }

    public interface NetworkListener {
        void onNetworkChanged(boolean isMobileNet);
    }

    private void bindNames() {
        bigPlayButton = startLayout;
        replayCoverImage = maskView;
        replayLayout = completedView;
        isPaused = isFlowWarning;
    }

    public void showReplayCover() {
        showCoverImage();
    }

    public void setOnScaleChangeListener(ScaleChangeListener listener) {
        this.scaleListener = listener;
    }

    public void setNetWorkChangeListener(NetworkListener listener) {
        this.networkListener = listener;
    }

    @Override
    protected void setFlowWarning(boolean warning) {
        super.setFlowWarning(warning);
        isPaused = warning;
    }

    @Override
    protected void notifyScaleChanged(boolean fullscreen) {
        super.notifyScaleChanged(fullscreen);
        if (scaleListener != null)
            scaleListener.onScaleChanged(fullscreen);
    }

    @Override
    protected void notifyNetworkChanged(boolean isMobileNet) {
        super.notifyNetworkChanged(isMobileNet);
        if (networkListener != null)
            networkListener.onNetworkChanged(isMobileNet);
    }
}
