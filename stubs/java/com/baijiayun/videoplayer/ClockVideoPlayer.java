// Stand-in for the Baijiayun video player SDK (com.baijiayun.videoplayer), which no registry serves.
// Plain: a player that runs on the main Looper's clock without decoding; written from the app's calls.
package com.baijiayun.videoplayer;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player the factory makes. A source moves it through initialized and prepared, then it
 * starts by itself; while started it reports the playing time every second and completes at the
 * end of the source. No video is decoded: every source lasts SOURCE_DURATION_S seconds.
 */
class ClockVideoPlayer implements IBJYVideoPlayer {
    /** Length given to every source, in seconds. */
    static final int SOURCE_DURATION_S = 60;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<OnPlayerStatusChangeListener> statusListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnPlayingTimeChangeListener> timeListeners = new CopyOnWriteArrayList<>();
    private final Lifecycle lifecycle;
    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                release();
            }
        }
    };

    private boolean looping;
    private float rate = 1f;
    /** Null when no source is set up, or after stop and release. */
    private PlayerStatus status;
    private long videoId;
    private String token;
    private BJYPlayerView playerView;
    private String userName;
    private String userIdentity;
    private long positionMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status != PlayerStatus.STATE_STARTED) {
                return;
            }
            positionMs = Math.min(SOURCE_DURATION_S * 1000L, positionMs + (long) (TICK_MS * rate));
            reportTime();
            if (positionMs >= SOURCE_DURATION_S * 1000L) {
                if (looping) {
                    rePlay();
                } else {
                    setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    ClockVideoPlayer(Lifecycle lifecycle, boolean looping) {
        this.lifecycle = lifecycle;
        this.looping = looping;
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    /** Takes the source; the states follow on the main Looper. */
    @Override
    public void setupOnlineVideoWithId(long videoId, String token) {
        this.videoId = videoId;
        this.token = token;
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        status = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                setStatus(PlayerStatus.STATE_INITIALIZED);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setStatus(PlayerStatus.STATE_PREPARED);
                        // A listener may have paused the player on prepared.
                        if (status == PlayerStatus.STATE_PREPARED) {
                            play();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bindPlayerView(BJYPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void setUserInfo(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListeners.addIfAbsent(listener);
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        timeListeners.addIfAbsent(listener);
    }

    /** Starts or resumes; a completed player starts again from 0. */
    @Override
    public void play() {
        if (status == PlayerStatus.STATE_PREPARED || status == PlayerStatus.STATE_PAUSED) {
            setStatus(PlayerStatus.STATE_STARTED);
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        } else if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
            rePlay();
        }
    }

    @Override
    public void pause() {
        if (status == PlayerStatus.STATE_STARTED || status == PlayerStatus.STATE_PREPARED) {
            handler.removeCallbacks(tick);
            setStatus(PlayerStatus.STATE_PAUSED);
        }
    }

    /** Stops playing and goes back to 0; the source has to be set up again. */
    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        status = null;
    }

    /** Plays again from 0. */
    @Override
    public void rePlay() {
        if (status == null) {
            return;
        }
        handler.removeCallbacks(tick);
        positionMs = 0;
        reportTime();
        status = PlayerStatus.STATE_PAUSED;
        play();
    }

    /** Moves to the position in seconds and reports it. */
    @Override
    public void seek(int position) {
        if (status == null) {
            return;
        }
        positionMs = Math.max(0, Math.min(SOURCE_DURATION_S, position)) * 1000L;
        reportTime();
    }

    @Override
    public void setPlayRate(float rate) {
        if (rate > 0) {
            this.rate = rate;
        }
    }

    @Override
    public void supportLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isPlaying() {
        return status == PlayerStatus.STATE_STARTED;
    }

    /** Stops and drops the listeners and the view. */
    @Override
    public void release() {
        stop();
        statusListeners.clear();
        timeListeners.clear();
        playerView = null;
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
        }
    }

    private void setStatus(PlayerStatus newStatus) {
        status = newStatus;
        for (OnPlayerStatusChangeListener listener : statusListeners) {
            listener.onStatusChange(newStatus);
        }
    }

    private void reportTime() {
        int current = (int) (positionMs / 1000);
        for (OnPlayingTimeChangeListener listener : timeListeners) {
            listener.onPlayingTimeChange(current, SOURCE_DURATION_S);
        }
    }
}
