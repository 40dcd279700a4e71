package com.eltavo.ohters.exoplayer;

import android.app.Activity;
import android.widget.Toast;

import com.eltavo.util.ToastUtil;

/**
 * What the ExoPlayer pages (PublicVideoActivity, VideoPlaybackPageActivity) do on the events of
 * their ExoVideoView. The view plays, pauses, turns the screen and switches quality by itself;
 * these pages add nothing to those events. Sharing and downloading are not offered for these
 * videos, which the user is told.
 */
public class ExoPlayerHelper {

    private ExoPlayerHelper() {
    }

    public static void handlePlayRequest(Activity activity) {
        // The view starts playback itself.
    }

    public static void handlePlayerAction(Activity activity) {
        // The view plays on after its notice is tapped.
    }

    public static void handleStopRequest(Activity activity) {
        // The view has already stopped.
    }

    public static void handleOrientationChange(Activity activity, OrientationHelper.Orientation orientation) {
        // The view requests the orientation and resizes itself.
    }

    public static void handleDefinitionChange(Activity activity, int definition) {
        // The page plays one address, so there is no other quality to load.
    }

    public static void handleShareRequest(Activity activity) {
        ToastUtil.makeText(activity, "该视频暂不支持分享", Toast.LENGTH_SHORT).show();
    }

    public static void handleDownloadRequest(Activity activity, boolean isMobileNetwork) {
        ToastUtil.makeText(activity, "该视频暂不支持下载", Toast.LENGTH_SHORT).show();
    }
}
