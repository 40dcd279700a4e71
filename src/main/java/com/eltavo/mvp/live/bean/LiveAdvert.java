/*
 * Serializable holder for one live advert. It has a title, content, link, a long duration, and
 * integer type and sequence, each with a plain getter and setter.
 */
package com.eltavo.mvp.live.bean;

import java.io.Serializable;

public class LiveAdvert implements Serializable {

    private String title;
    private String content;
    private String link;
    private long duration;
    /**
     * type and sequence are plain ints with no meaning defined in this class; if never set, they
     * stay 0.
     */
    private int type;
    private int sequence;

    public String getLink() { return link; }

    public int getSequence() {
        return sequence;
    }

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
