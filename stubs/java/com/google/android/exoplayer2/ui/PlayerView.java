// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2), which no registry serves here.
// Only what the app uses, with the 2.11 public names; no media is decoded.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Shows a player: a video area with the controller over it. A tap shows or hides the
 * controller. No video frames are drawn.
 */
public class PlayerView extends FrameLayout {
    private final FrameLayout contentFrame;
    private final PlayerControlView controller;
    private Player player;
    private int resizeMode;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlayerControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    /** How the video fits the view (fit, fixed width, fixed height, fill, zoom). */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void showController() {
        controller.show();
    }

    public void hideController() {
        controller.hide();
    }

    /** Called from the activity's onResume; nothing to restart here. */
    public void onResume() {
    }

    /** Called from the activity's onPause; nothing to stop here. */
    public void onPause() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (controller.isVisible()) {
                hideController();
            } else {
                showController();
            }
        }
        return true;
    }
}
