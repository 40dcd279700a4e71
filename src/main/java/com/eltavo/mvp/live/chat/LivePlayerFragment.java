/*
 * Fragment that hosts a live video. On each view creation it inflates a layout and adds a new
 * texture-backed video view that fills its frame. It then hands that view to the player together
 * with the stored URL. The player and URL are set only through the three-argument constructor.
 */
package com.eltavo.mvp.live.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.eltavo.jrqcn.R;

import java.util.Objects;

public class LivePlayerFragment extends Fragment {
    private View rootView;
    private FrameLayout videoFrame;
    private LPPlayer player;
    private String videoUrl;

    /**
     * With this constructor the player stays null, so the video view is built but nothing is
     * played. Android also uses this constructor when it re-creates the fragment.
     */
    public LivePlayerFragment() {
    }

    /**
     * The context argument is not stored; the video view later uses getContext() instead.
     */
    public LivePlayerFragment(Context context, LPPlayer player, String videoUrl) {
        this.player = player;
        this.videoUrl = videoUrl;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the XML root's layout params are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_live_video,null);
        // The video view is rebuilt, and playback restarted when a player is set, every time this
        // fragment's view is created.
        initVideoView();
        return  rootView;
    }
    private void initVideoView() {
        // requireNonNull throws if the fragment is not yet attached to a context when the view is
        // built.
        LPVideoView lpPlayerView = new LPVideoView(Objects.requireNonNull(getContext()));
        lpPlayerView.setViewType(LPConstants.LPVideoViewType.TEXTURE_VIEW);//设置播放View类型，可设置为TEXTURE_VIEW
        lpPlayerView.setMixModeAspectRatio(LPConstants.LPAspectRatio.Fill);
        videoFrame = rootView.findViewById(R.id.videoFrame);
        videoFrame.addView(lpPlayerView);
        if (player != null) {
            player.playVideo(videoUrl,lpPlayerView);
        }
    }
}
