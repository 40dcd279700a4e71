// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2), which no registry serves here.
// Only what the app uses, with the 2.11 public names; no media is decoded.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player driven by the main Looper's clock. prepare buffers briefly, then the player is ready
 * with a fixed duration; while ready and playWhenReady, the position runs with the clock (times
 * the speed) until it reaches the end, and the player ends. Seeks buffer briefly again.
 */
public class SimpleExoPlayer implements Player {
    /** Length given to every source, in ms. */
    static final long SOURCE_DURATION_MS = 60000;
    /** Time spent buffering after prepare and after a seek, in ms. */
    static final long BUFFERING_MS = 200;

    private interface Event {
        void send(EventListener listener);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Runnable> pendingEvents = new ArrayDeque<>();
    private boolean sendingEvents;

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
    private long durationMs = C.TIME_UNSET;
    /** Position at positionTimeMs (uptime). */
    private long positionMs;
    private long positionTimeMs;
    private boolean seekPending;

    private final Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            durationMs = SOURCE_DURATION_MS;
            if (positionMs > durationMs) {
                positionMs = durationMs;
            }
            setState(STATE_READY);
            if (seekPending) {
                seekPending = false;
                send(new Event() {
                    @Override
                    public void send(EventListener listener) {
                        listener.onSeekProcessed();
                    }
                });
            }
        }
    };

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes the source and starts buffering it from position 0. Buffering starts first (which
     * stops the end timer), so a playing source's position is read while its duration is known.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        handler.removeCallbacks(readyRunnable);
        setState(STATE_BUFFERING);
        durationMs = C.TIME_UNSET;
        positionMs = 0;
        positionTimeMs = SystemClock.uptimeMillis();
        handler.postDelayed(readyRunnable, BUFFERING_MS);
    }

    /** Prepares the last source again when the player went idle. */
    public void retry() {
        if (playbackState == STATE_IDLE && mediaSource != null) {
            long position = positionMs;
            prepare(mediaSource);
            positionMs = position;
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(final boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        boolean wasPlaying = isPlaying();
        syncPosition();
        this.playWhenReady = playWhenReady;
        sendState(wasPlaying);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0);
    }

    /** Moves to the position; a ready or ended player buffers briefly, then is ready there. */
    @Override
    public void seekTo(long positionMs) {
        if (positionMs < 0) {
            positionMs = 0;
        }
        if (durationMs != C.TIME_UNSET && positionMs > durationMs) {
            positionMs = durationMs;
        }
        this.positionMs = positionMs;
        this.positionTimeMs = SystemClock.uptimeMillis();
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            seekPending = true;
            setState(STATE_BUFFERING);
            handler.postDelayed(readyRunnable, BUFFERING_MS);
        } else if (playbackState == STATE_BUFFERING) {
            seekPending = true;
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        syncPosition();
        this.playbackParameters = playbackParameters == null ? new PlaybackParameters(1f) : playbackParameters;
        final PlaybackParameters parameters = this.playbackParameters;
        send(new Event() {
            @Override
            public void send(EventListener listener) {
                listener.onPlaybackParametersChanged(parameters);
            }
        });
        scheduleEnd();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        long played = (long) ((SystemClock.uptimeMillis() - positionTimeMs) * playbackParameters.speed);
        return Math.min(durationMs, positionMs + played);
    }

    /** The whole source counts as loaded once it is ready. */
    @Override
    public long getBufferedPosition() {
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            return durationMs;
        }
        return positionMs;
    }

    /** Stops everything; the player can't be used again. */
    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        pendingEvents.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
        playWhenReady = false;
    }

    private void setState(int state) {
        boolean wasPlaying = isPlaying();
        syncPosition();
        playbackState = state;
        sendState(wasPlaying);
    }

    private void sendState(boolean wasPlaying) {
        final boolean ready = playWhenReady;
        final int state = playbackState;
        send(new Event() {
            @Override
            public void send(EventListener listener) {
                listener.onPlayerStateChanged(ready, state);
            }
        });
        final boolean playing = isPlaying();
        if (playing != wasPlaying) {
            send(new Event() {
                @Override
                public void send(EventListener listener) {
                    listener.onIsPlayingChanged(playing);
                }
            });
        }
        scheduleEnd();
    }

    private void syncPosition() {
        positionMs = getCurrentPosition();
        positionTimeMs = SystemClock.uptimeMillis();
    }

    /** While playing, the end is due when the rest of the source has run at the current speed. */
    private void scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (isPlaying()) {
            long delay = (long) ((durationMs - positionMs) / playbackParameters.speed);
            handler.postDelayed(endRunnable, Math.max(0, delay));
        }
    }

    /** Events raised while listeners run are queued and sent after, in order. */
    private void send(final Event event) {
        pendingEvents.add(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
        if (sendingEvents) {
            return;
        }
        sendingEvents = true;
        try {
            while (!pendingEvents.isEmpty()) {
                pendingEvents.poll().run();
            }
        } finally {
            sendingEvents = false;
        }
    }
}
