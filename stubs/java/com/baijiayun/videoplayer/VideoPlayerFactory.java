// Stand-in for the Baijiayun video player SDK (com.baijiayun.videoplayer), which no registry serves.
// Plain: a player that runs on the main Looper's clock without decoding; written from the app's calls.
package com.baijiayun.videoplayer;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.baijiayun.constant.VideoDefinition;

import java.util.List;

/** Makes players. */
public class VideoPlayerFactory {
    private VideoPlayerFactory() {
    }

    /** Options of a new player. */
    public static class Builder {
        private Context context;
        private Lifecycle lifecycle;
        private boolean supportLooping;
        private boolean supportBackgroundAudio;
        private boolean supportBreakPointPlay;
        private List<VideoDefinition> preferredDefinitions;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** The player releases itself when this lifecycle is destroyed. */
        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setSupportLooping(boolean supportLooping) {
            this.supportLooping = supportLooping;
            return this;
        }

        public Builder setSupportBackgroundAudio(boolean supportBackgroundAudio) {
            this.supportBackgroundAudio = supportBackgroundAudio;
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay) {
            this.supportBreakPointPlay = supportBreakPointPlay;
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay, Context context) {
            this.supportBreakPointPlay = supportBreakPointPlay;
            this.context = context;
            return this;
        }

        public Builder setPreferredDefinitions(List<VideoDefinition> preferredDefinitions) {
            this.preferredDefinitions = preferredDefinitions;
            return this;
        }

        public IBJYVideoPlayer build() {
            return new ClockVideoPlayer(lifecycle, supportLooping);
        }
    }
}
