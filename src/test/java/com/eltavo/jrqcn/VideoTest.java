/*
 * Drives the app's course-video and public-class screens under Robolectric against one local
 * server, checking which player page each lesson opens on and how its tabs, controls, gestures and
 * watch logging behave. Each test logs in through Host, launches a page, follows the Intent that
 * page starts into the next activity, then waits on shown texts or player positions before
 * asserting. Side effects are read back from the server's state and request log. Some tests change
 * that state or app config in place and undo only part of it, so tests that share the server can
 * see each other's changes.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltavo.App;
import com.eltavo.mvp.bean.VideoHistory;
import com.eltavo.mvp.ui.activity.BJYPublicVideoActivity;
import com.eltavo.mvp.ui.activity.BJYVideoPlaybackPageActivity;
import com.eltavo.mvp.ui.activity.CommodityDetailActivity;
import com.eltavo.mvp.ui.activity.OpenClassActivity;
import com.eltavo.mvp.ui.activity.PublicVideoActivity;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;
import com.eltavo.mvp.ui.activity.StartPageActivity;
import com.eltavo.mvp.ui.activity.VideoPlaybackPageActivity;
import com.eltavo.ohters.exoplayer.ExoVideoView;
import com.eltavo.util.VideoJumpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Course video (lesson menu → player, chapter and exercise tabs) and public-class video. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Assigned once for the whole class, so rows a test inserts or edits stay visible to later
     * tests unless that test restores them.
     */
    private static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        // @BeforeClass runs once before any test, so every test talks to the same server that Host
        // gives.
        server = Host.server();
    }

    /** 10001, who owns course 1791, by WeChat. */
    static void logInZhang() {
        // The openid picks the user; exerciseTabGates relies on this user having the purchases row
        // for course 1791.
        Host.logIn("/bindThird/thirdauth", "openid=oWX_zhang");
    }

    /**
     * Reads only the activity's own window; dialogs and popups live in other windows, which is why
     * the tests reach them through ShadowDialog and the popup shadow instead.
     */
    static List<String> texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /** Taps the view that shows the text (or its nearest clickable parent). */
    static void clickText(Activity a, String text) {
        View v = Host.find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Gives work posted by the click 100 ms of clock before the caller looks for the next
        // view.
        Host.advance(100);
    }

    /** Taps the row of a list whose texts hold the text; false when no row does. */
    static boolean clickRow(ListView list, String text) {
        // The adapter is re-read on every pass and may still be null before data arrives; then the
        // method returns false, so a waitFor around it can retry until the list fills.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A fresh row is built from the adapter rather than read from laid-out children, so
            // rows that are not on screen are found too; performItemClick gets i as both position
            // and id.
            View row = list.getAdapter().getView(i, null, list);
            if (Host.texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                return true;
            }
        }
        return false;
    }

    /** From the commodity page's lesson menu, the free first lesson: module m1 plays on Baijiayun. */
    static BJYVideoPlaybackPageActivity openFirstLesson() {
        CommodityDetailActivity page = Host.launch(CommodityDetailActivity.class, new Intent().putExtra("commodityId", "501"));
        // The title text shows the commodity's details have loaded, which the lesson menu needs
        // before it can be opened.
        Host.waitFor("the commodity", () -> texts(page).contains("金融基础全程班"), 15000);
        page.findViewById(R.id.class_menu).performClick();
        Host.advance(100);
        // Chapter, then section, then lesson: each tap expands the next level, so the order cannot
        // change.
        clickText(page, "第一章 货币的起源");
        clickText(page, "1.1 货币的职能");
        clickText(page, "货币的职能");
        Intent next = Host.started(page);
        assertEquals(BJYVideoPlaybackPageActivity.class.getName(), next.getComponent().getClassName());
        BJYVideoPlaybackPageActivity player = Host.follow(next);
        // A shown time of 00:00:02 means the playback clock has moved, not just that the page
        // opened.
        Host.waitFor("the lesson playing", () -> texts(player).contains("00:00:02"), 15000);
        return player;
    }

    @Test
    public void lessonMenuPlaysCourseVideoWithChapterList() {
        logInZhang();
        BJYVideoPlaybackPageActivity player = openFirstLesson();
        assertTrue(texts(player).contains("货币的职能"));
        // the chapter list plays another lesson
        ListView chapters = player.findViewById(R.id.videoplaylistview);
        // Retried inside waitFor because the chapter list fills after the page's own requests
        // answer.
        Host.waitFor("the next lesson", () -> clickRow(chapters, "货币的五大职能详解"), 15000);
        TextView title = player.findViewById(R.id.zhanshi_video_title); // the controller's title bar, shown in fullscreen
        Host.waitFor("the next lesson playing", () -> "货币的五大职能详解".equals(title.getText().toString()), 15000);
        // kpid changes to the tapped lesson's id, and the server's watch row for that id confirms
        // the switch was reported.
        assertEquals("v102", player.kpid);
        assertNotNull(server.state().find("watch", "uid", "10001", "vid", "v102"));
    }

    /** Taps the first lesson's row on the exercise tab. */
    static void openExercise(BJYVideoPlaybackPageActivity player) {
        player.findViewById(R.id.worklayout).performClick();
        ViewPager pager = player.findViewById(R.id.viewpager);
        // The exercise list is on the pager's second page (index 1) and uses the same list id as
        // the chapter list, so it is looked up inside that page's view, not the activity's.
        ListView work = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.videoplaylistview);
        Host.waitFor("the exercise list", () -> clickRow(work, "货币的职能"), 15000);
    }

    /** The exercise tab: errcode 20004 (course not bought) asks to log in; 10003 opens the agreement. */
    @Test
    public void exerciseTabGates() {
        // A newly registered mobile user with no purchases; the free first lesson still plays, so
        // only the exercise tab is gated.
        Host.logIn("/userInfo/getLocalMobileAndRegister", "AccessToken=" + server.state().issueOneKeyToken("13800000002"));
        openExercise(openFirstLesson());
        // The prompt is in a dialog window, so it is read from the latest dialog, not from the
        // activity's texts.
        Host.waitFor("the login prompt", () -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未登录，请先登录"), 15000);

        // The row is edited in place; the test expects the server to answer from this same object.
        JsonObject purchase = server.state().find("purchases", "uid", "10001", "courseid", "1791");
        purchase.addProperty("agreestate", "2");
        try {
            logInZhang();
            BJYVideoPlaybackPageActivity player = openFirstLesson();
            openExercise(player);
            Intent next = Host.started(player);
            assertEquals(SignAgreementActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1791", next.getStringExtra("courseId"));
        } finally {
            // Restored in finally so later tests that open lessons as 10001 are not sent to the
            // agreement page even when an assertion above fails.
            purchase.addProperty("agreestate", "1");
        }
    }

    /** As 10001, lesson v104 of module m2, whose source is not Baijiayun: it opens on the ExoPlayer page. */
    static VideoPlaybackPageActivity openExoLesson() {
        logInZhang();
        CommodityDetailActivity page = Host.launch(CommodityDetailActivity.class, new Intent().putExtra("commodityId", "501"));
        // Starts the player directly with course 1791, module m2 and lesson v104, skipping the
        // lesson menu.
        VideoJumpUtil.startClassVideo(page, "yitiku", "1791", "m2", "金融基础全程班", "股票是什么", "v104");
        Intent next = Host.started(page);
        assertEquals(VideoPlaybackPageActivity.class.getName(), next.getComponent().getClassName());
        VideoPlaybackPageActivity player = Host.follow(next);
        // A position past 1000 ms shows ExoPlayer is really advancing.
        Host.waitFor("the video playing", () -> player.exoVideoView.getCurrentPosition() > 1000, 15000);
        return player;
    }

    @Test
    public void moduleOnExoPlayerPlaysItsVideoCode() {
        // deepCopy keeps v104's own row unchanged while the copy becomes lesson v105 in the same
        // module, giving the chapter list a second row.
        JsonObject next = server.state().find("vodLessons", "vid", "v104").deepCopy();
        next.addProperty("vid", "v105");
        next.addProperty("title", "股票的分类");
        next.addProperty("videocode", "/files/video_v105.mp4");
        server.state().insert("vodLessons", next);
        VideoPlaybackPageActivity player = openExoLesson();
        // The player's URL is the server's base URL joined with v104's videocode path.
        assertEquals(server.baseUrl() + "/files/video_v104.mp4", player.exoVideoView.getDownloadUrl());
        assertTrue(player.isPlaying);
        // the chapter list switches to another lesson while this one plays; it plays from its start
        ListView chapters = player.findViewById(R.id.videoplaylistview);
        Host.waitFor("the next lesson", () -> clickRow(chapters, "股票的分类"), 15000);
        Host.waitFor("the next lesson's source", () -> player.exoVideoView.getDownloadUrl().endsWith("/files/video_v105.mp4"), 15000);
        Host.advance(2000);
        assertTrue(player.isPlaying);
        // After 2000 ms of clock, a position within 300 ms of 1800 shows v105 started near zero
        // instead of carrying over v104's position, which was already past 1000 ms.
        assertEquals(1800, player.exoVideoView.getCurrentPosition(), 300);
    }

    /** On the ExoPlayer page the player's own controls change speed and definition, and go fullscreen and back, where the system bars show again. */
    @Test
    public void exoControlsChangeSpeedAndDefinition() {
        VideoPlaybackPageActivity player = openExoLesson();
        ExoVideoView view = player.exoVideoView;
        view.findViewById(R.id.exo_speed).performClick();
        view.findViewById(R.id.exo_speed_1_5).performClick();
        Host.advance(100);
        // Speed 1.5 over 2000 ms of clock should move the position 2000 × 1.5 = 3000 ms, give or
        // take 300.
        long before = view.getCurrentPosition();
        Host.advance(2000);
        assertEquals(3000, view.getCurrentPosition() - before, 300);

        // Only requests made after this point are searched, so the earlier video code fetch at
        // page start does not count.
        int served = server.requestLog().size();
        view.findViewById(R.id.exo_definition).performClick();
        view.findViewById(R.id.exo_definition_sd_text).performClick();
        Host.waitFor("the video code fetched again", () -> server.requestLog().subList(served, server.requestLog().size()).contains("/video/getvideocode"), 15000);
        Host.waitFor("playing again", () -> player.isPlaying, 15000);
        // 标清 is the label shown once standard definition is chosen.
        assertEquals("标清", ((TextView) view.findViewById(R.id.exo_definition)).getText().toString());

        // fullscreen hides the system bars; back in portrait they show again and stay shown
        View decor = player.getWindow().getDecorView();
        view.findViewById(R.id.exo_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // assertEquals compares the whole flag value, so any other flag left set fails too.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        // Robolectric does not rotate by itself; the qualifier puts the app in landscape before
        // the second tap leaves fullscreen.
        RuntimeEnvironment.setQualifiers("+land"); // the screen turns as asked
        view.findViewById(R.id.exo_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
        // The page must not hide the bars again when told they became visible.
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE); // the user pulls the bars down
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
    }

    /** A finger on the screen at the view's centre moved by dx, at the given time (uptime ms). */
    static void touch(Activity a, View v, int action, float dx, long downTime, long time) {
        int[] at = new int[2];
        // Window coordinates are needed because the event is sent through the activity, which
        // routes it down the whole view tree.
        v.getLocationInWindow(at);
        MotionEvent e = MotionEvent.obtain(downTime, time, action, at[0] + v.getWidth() / 2f + dx, at[1] + v.getHeight() / 2f, 0);
        a.dispatchTouchEvent(e);
        // The event goes back to the pool once it has been sent.
        e.recycle();
    }

    /** On the ExoPlayer page a double tap pauses (the watch history keeps the position), the paused toast resumes, and a sideways swipe seeks. */
    @Test
    public void exoGesturesPauseResumeAndSeek() {
        VideoPlaybackPageActivity player = openExoLesson();
        ExoVideoView view = player.exoVideoView;
        // Six seconds of play leave the paused position well away from zero.
        Host.advance(6000);
        long t = SystemClock.uptimeMillis();
        // Two 50 ms taps 150 ms apart fall inside Android's 300 ms double-tap timeout.
        touch(player, view, MotionEvent.ACTION_DOWN, 0, t, t);
        touch(player, view, MotionEvent.ACTION_UP, 0, t, t + 50);
        touch(player, view, MotionEvent.ACTION_DOWN, 0, t + 150, t + 150);
        touch(player, view, MotionEvent.ACTION_UP, 0, t + 150, t + 200);
        Host.advance(100);
        assertFalse(player.isPlaying);
        long paused = view.getCurrentPosition();
        Host.advance(2000);
        // An unchanged position after 2000 ms of clock shows playback really stopped.
        assertEquals(paused, view.getCurrentPosition());
        // the watch history holds the lesson's link with the paused position
        VideoHistory saved = new Gson().fromJson(VideoHistory.getSharedPreferences(player, false)
                .getString(server.baseUrl() + "/files/video_v104.mp4", null), VideoHistory.class);
        assertNotNull(saved);
        assertEquals(paused, saved.getProgress());
        View toast = view.findViewById(R.id.exo_toast);
        assertTrue(Host.texts(toast).contains("已暂停"));
        toast.performClick();
        Host.waitFor("playing again", () -> player.isPlaying && view.getCurrentPosition() > paused, 15000);

        // a drag across half the view's width moves half the 60 s source on
        long before = view.getCurrentPosition();
        t = SystemClock.uptimeMillis();
        touch(player, view, MotionEvent.ACTION_DOWN, 0, t, t);
        // Moves go to 1/8, 2/8, 3/8 and 4/8 of the width, 20 ms apart, so the drag looks like a
        // steady sideways swipe rather than a tap.
        for (int i = 1; i <= 4; i++) touch(player, view, MotionEvent.ACTION_MOVE, view.getWidth() / 8f * i, t, t + 20 * i);
        touch(player, view, MotionEvent.ACTION_UP, view.getWidth() / 2f, t, t + 100);
        // Half the width times the 60 s source gives +30000 ms, allowed 1500 ms of slack.
        assertEquals(before + 30000, view.getCurrentPosition(), 1500);
    }

    /** On the Baijiayun page the controller's button pauses and resumes, its bar seeks and its popup sets the speed. */
    @Test
    public void bjyControlsPauseSeekAndSpeed() {
        logInZhang();
        BJYVideoPlaybackPageActivity player = openFirstLesson();
        assertFalse(texts(player).contains("bjy replay button")); // the completed view waits for the end
        TextView now = player.findViewById(R.id.palynowtime);
        View button = player.findViewById(R.id.pauseresumeplay);
        button.performClick();
        // The shown time is kept as a string and compared after 3000 ms of clock; equal text means
        // it paused.
        String paused = now.getText().toString();
        Host.advance(3000);
        assertEquals(paused, now.getText().toString());
        button.performClick();
        // Any change in the shown time means playback resumed.
        Host.waitFor("playing again", () -> !paused.equals(now.getText().toString()), 15000);

        // the bar is dragged to its middle: the player goes to 00:00:30
        SeekBar bar = player.findViewById(R.id.seekbarpalyviedo);
        long t = SystemClock.uptimeMillis();
        // Down and up both land on the bar's centre; the 1-pixel move in between makes it a drag,
        // and the centre of the 60 s source is 00:00:30.
        touch(player, bar, MotionEvent.ACTION_DOWN, 0, t, t);
        touch(player, bar, MotionEvent.ACTION_MOVE, 1, t, t + 20);
        touch(player, bar, MotionEvent.ACTION_UP, 0, t, t + 40);
        Host.advance(100);
        assertEquals("00:00:30", now.getText().toString());

        player.findViewById(R.id.seed_cut_text).performClick();
        // The speed choices are in a popup, found through the application shadow's latest popup
        // window.
        PopupWindow speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        speeds.getContentView().findViewById(R.id.zhanshi_2_0).performClick();
        assertEquals("2.0X", ((TextView) player.findViewById(R.id.seed_cut_text)).getText().toString());
        Host.advance(2000);
        // At 2.0X, 2000 ms of clock moves the video 4 s on, from 00:00:30 to 00:00:34.
        assertEquals("00:00:34", now.getText().toString());
    }

    /** With logging on in getClientInfo, the playing lesson's watch time goes to the log server through StudyLogger. */
    @Test
    public void watchTimeIsLoggedWhileTheLessonPlays() throws InterruptedException {
        // Turns on uploads every 1 s to the server's own log endpoint; the app reads these from
        // the client info.
        server.state().config.addProperty("isuploadlog", true);
        server.state().config.addProperty("uploadlog_timespan_second", 1);
        server.state().config.addProperty("uploadlogurl", server.baseUrl() + "/log/upload");
        logInZhang();
        // The start page fetches the client info, which sets App.isUploadLogEnabled before the
        // lesson opens.
        Host.launch(StartPageActivity.class, null);
        Host.waitFor("the client info", () -> App.isUploadLogEnabled, 15000);
        VideoPlaybackPageActivity player = openExoLesson();
        Host.waitFor("a watch record", () -> server.state().find("studyLogs", "uid", "10001", "kpid", "v104") != null, 15000);
        JsonObject log = server.state().find("studyLogs", "uid", "10001", "kpid", "v104");
        assertEquals("watchvod", log.get("action").getAsString());
        assertEquals("m2", log.get("module").getAsString());
        assertEquals("1791", log.get("courseid").getAsString());
        // The timespan equals the configured 1 s interval.
        assertEquals("1", log.get("timespan").getAsString());
        // a paused screen logs nothing more
        player.exoVideoView.pausePlayback();
        Host.advance(100);
        // Real sleeps, not clock advances: the test waits in wall time for logging to stop. 1200
        // ms lets any upload already under way land, then the next 2500 ms must add no rows.
        Thread.sleep(1200);
        int logged = server.state().rows("studyLogs").size();
        Thread.sleep(2500);
        assertEquals(logged, server.state().rows("studyLogs").size());
        // Reset at the end so later tests do not log; this does not run if an assertion above
        // fails.
        server.state().config.addProperty("isuploadlog", false);
        App.isUploadLogEnabled = false;
    }

    @Test
    public void openClassListenPlaysPublicVideos() throws InterruptedException {
        logInZhang();
        OpenClassActivity page = Host.launch(OpenClassActivity.class, new Intent()
                .putExtra("zyTrainingId", "1792").putExtra("zyTrainingTitle", "理财入门训练营"));
        ListView previews = page.findViewById(R.id.id_my_list_preview);
        // Retried until the preview list has rows from the server.
        Host.waitFor("the preview list", () -> previews.getAdapter().getCount() > 0, 15000);
        // The button is taken from a fresh view of row 0 rather than from the laid-out list.
        Host.tap(previews.getAdapter().getView(0, null, previews).findViewById(R.id.id_to_listen_class));
        Intent next = Host.started(page);
        // livesource 1: the video code plays on ExoPlayer
        assertEquals(PublicVideoActivity.class.getName(), next.getComponent().getClassName());
        PublicVideoActivity exo = Host.follow(next);
        ExoVideoView view = (ExoVideoView) exo.findViewById(R.id.exo_video_player);
        Host.waitFor("the preview playing", () -> view.getCurrentPosition() > 1000, 15000);
        // The preview's video code path is joined to the server's base URL.
        assertEquals(server.baseUrl() + "/files/video_pv1.mp4", view.getDownloadUrl());
        assertTrue(texts(exo).contains("课前预习：什么是理财"));

        // livesource 3: vid and token play on Baijiayun
        ListView videos = page.findViewById(R.id.id_my_list_video_course);
        Host.tap(videos.getAdapter().getView(0, null, videos).findViewById(R.id.id_to_listen_class));
        next = Host.started(page);
        assertEquals(BJYPublicVideoActivity.class.getName(), next.getComponent().getClassName());
        // vid 201 is passed to the Baijiayun page as an extra.
        assertEquals("201", next.getStringExtra("vid"));
        BJYPublicVideoActivity bjy = Host.follow(next);
        Host.waitFor("the video playing", () -> texts(bjy).contains("00:00:02"), 15000);
        assertTrue(texts(bjy).contains("第一讲：记账与预算"));
    }
}
