// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2), which no registry serves here.
// Only what the app uses, with the 2.11 public names; no media is decoded.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The controls shown over the video. Their layout is the app's layout named
 * "exo_player_control_view" (the name the library lets apps override); without it the controller
 * is empty.
 */
public class PlayerControlView extends FrameLayout {
    /** Layout the controller inflates, found by name among the app's resources. */
    static final String LAYOUT_NAME = "exo_player_control_view";

    /** Told when the controller is shown or hidden. */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private VisibilityListener visibilityListener;

    public PlayerControlView(Context context) {
        super(context);
        int layoutId = context.getResources().getIdentifier(LAYOUT_NAME, "layout", context.getPackageName());
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        changeVisibility(VISIBLE);
    }

    public void hide() {
        changeVisibility(GONE);
    }

    private void changeVisibility(int visibility) {
        if (getVisibility() == visibility) {
            return;
        }
        setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }
}
