package com.eltavo.mvp.bean;

/**
 * Reply of /video/getvideocode. videosource "1" plays videocode (a URL) with ExoPlayer, "3" plays with
 * Baijiayun from the "parameters" JSON string, which callers read themselves. lastposition is in
 * seconds.
 */
public class MotionVideoData {
    private String videosource;
    private String videocode;
    private String title;
    private String cover;
    private int lastposition;

    public String getVideosource() {
        return videosource;
    }

    public void setVideosource(String videosource) {
        this.videosource = videosource;
    }

    public String getVideocode() {
        return videocode;
    }

    public void setVideocode(String videocode) {
        this.videocode = videocode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLastposition() {
        return lastposition;
    }

    public void setLastposition(int lastposition) {
        this.lastposition = lastposition;
    }
}
