/*
 * Holds the client-info reply as plain fields, with getters and setters that store and return each
 * value unchanged.
 */
package com.eltavo.mvp.bean;

/**
 * Reply of /userInfo/getClientInfo: the client's IP as the server sees it and the log-upload and
 * API-gateway switches.
 */
public class StartPageClientInfo {
    private String clientip;
    /**
     * The boolean getters are named getIsuploadlog and getUseapigateway rather than in the
     * is-style; both flags are false until set.
     */
    private boolean isuploadlog;
    private boolean useapigateway;
    /**
     * An int that is 0 until set, stored without any range check, so a zero or negative value
     * passes through as is.
     */
    private int uploadlog_timespan_second;
    private String uploadlogurl;

    public String getClientip() {
        return clientip;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public boolean getIsuploadlog() {
        return isuploadlog;
    }

    public void setIsuploadlog(boolean isuploadlog) {
        this.isuploadlog = isuploadlog;
    }

    public boolean getUseapigateway() {
        return useapigateway;
    }

    public void setUseapigateway(boolean useapigateway) {
        this.useapigateway = useapigateway;
    }

    public int getUploadlog_timespan_second() {
        return uploadlog_timespan_second;
    }

    public void setUploadlog_timespan_second(int uploadlog_timespan_second) {
        this.uploadlog_timespan_second = uploadlog_timespan_second;
    }

    public String getUploadlogurl() {
        return uploadlogurl;
    }

    public void setUploadlogurl(String uploadlogurl) {
        this.uploadlogurl = uploadlogurl;
    }
}
