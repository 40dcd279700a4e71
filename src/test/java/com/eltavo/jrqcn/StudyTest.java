/*
 * Tests the course and study screens against the stub server, each behind a session made by the
 * login that runs before every test. Screens are reached through the main tabs or launched
 * directly with the extras they read. Lists are driven by building rows from their adapters rather
 * than relying on what is laid out. Helpers at the bottom wait for lists to fill, find rows by
 * course id or visible text, and read or click the latest dialog. Tests that change server rows,
 * such as agreements or ratings, reset them so other tests see the seed state.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.mvp.bean.AlreadyBought;
import com.eltavo.mvp.ui.activity.AlreadyBoughtActivity;
import com.eltavo.mvp.ui.activity.ArticleDetailsActivity;
import com.eltavo.mvp.ui.activity.BJYPublicVideoActivity;
import com.eltavo.mvp.ui.activity.BJYVideoPlaybackPageActivity;
import com.eltavo.mvp.ui.activity.DoQuestions.BrushQuestionsActivity;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.MyBoughtCourseDetailActivity;
import com.eltavo.mvp.ui.activity.MyCourseActivity;
import com.eltavo.mvp.ui.activity.MyCourseDetailsActivity;
import com.eltavo.mvp.ui.activity.MyCourseNewActivity;
import com.eltavo.mvp.ui.activity.OpenClassActivity;
import com.eltavo.mvp.ui.activity.PayResultActivity;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;
import com.eltavo.mvp.ui.activity.StudyNotesActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** My courses and study. Each test starts behind a session the server issued. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    /**
     * Set once in pointAtServer; its state persists across tests, so tests that change rows clean
     * them up.
     */
    private static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    /** Logs 10001 in through the server's WeChat login. */
    @Before
    public void logIn() {
        // Runs before every test so that App.getSessionId returns a live session bound to this
        // device's id.
        Host.logIn("/bindThird/thirdauth", "openid=oWX_zhang&from=androidapp&uuid=" + App.getDeviceId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void studyTabListsBoughtCoursesAndRoutesThem() {
        MainActivity main = Host.launch(MainActivity.class, null);
        Host.waitFor("the study tab", () -> main.findViewById(R.id.id_main_radio_study).getVisibility() == View.VISIBLE, 15000);
        main.findViewById(R.id.id_main_radio_study).performClick();
        // Waits for at least four rows, covering the four course ids clicked below.
        ListView list = listOf(main, R.id.id_my_list_buy, 4);
        assertTrue(Host.texts(list).contains("全程班"));
        // Each bought course routes differently: 1791 to the module tree, 1792 to the open class
        // with its id, and 1793 to agreement signing with its id.
        assertEquals(MyCourseNewActivity.class.getName(), clickCourse(main, list, "1791").getComponent().getClassName());
        Intent open = clickCourse(main, list, "1792");
        assertEquals(OpenClassActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1792", open.getStringExtra("zyTrainingId"));
        Intent sign = clickCourse(main, list, "1793");
        assertEquals(SignAgreementActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("1793", sign.getStringExtra("courseId"));
        // the expired course opens nothing and says so
        assertNull(clickCourse(main, list, "1794"));
        assertTrue(dialogTexts().contains("您的课程已过期，请重新去购买"));
    }

    @Test
    public void mineTabOpensBoughtCoursesAndACourse() {
        MainActivity main = Host.launch(MainActivity.class, null);
        Host.waitFor("the study tab", () -> main.findViewById(R.id.id_main_radio_study).getVisibility() == View.VISIBLE, 15000);
        main.findViewById(R.id.id_main_radio_mine).performClick();
        // Gives the mine tab a moment to lay out before its bought-courses entry is clicked.
        Host.advance(100);
        main.findViewById(R.id.id_mine_bought).performClick();
        Intent next = Host.nextStarted(main);
        assertEquals(AlreadyBoughtActivity.class.getName(), next.getComponent().getClassName());
        AlreadyBoughtActivity bought = Host.follow(next);
        ListView list = listOf(bought, R.id.alreadyboughtlistview, 4);
        Intent course = clickCourse(bought, list, "1791");
        assertEquals(MyCourseNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1791", course.getStringExtra("courseId"));
        // Follows into the open class to check that its title loads from the server.
        OpenClassActivity open = Host.follow(clickCourse(bought, list, "1792"));
        Host.waitFor("the open class title", () -> Host.texts(open.getWindow().getDecorView()).contains("理财入门训练营"), 15000);
    }

    @Test
    public void signedPrivateCourseShowsTheTeachersWechat() throws Exception {
        // The agreement and purchase rows are held by reference; the finally block resets them so
        // the course reads as unsigned again for other tests.
        JsonObject agreement = server.state().find("userAgreements", "uid", "10001", "courseid", "1793");
        JsonObject purchase = server.state().find("purchases", "uid", "10001", "courseid", "1793");
        // A deep copy is needed because signing may change the stored object in place.
        JsonObject agreementBefore = agreement.deepCopy();
        try {
            // Signs through the server directly rather than through the signing screen, so
            // clicking 1793 now leads to the pay result.
            Host.post("/setting/signAgreement", "uid=10001&sessionid=" + App.getSessionId() + "&from=list&supplementid=8003"
                    + "&linkman=zhang&idcard=110101199001011234&mobile=13800000001");
            AlreadyBoughtActivity bought = Host.launch(AlreadyBoughtActivity.class, null);
            ListView list = listOf(bought, R.id.alreadyboughtlistview, 4);
            Intent next = clickCourse(bought, list, "1793");
            assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
            PayResultActivity result = Host.follow(next);
            Host.waitFor("the enrolment panel", () -> result.findViewById(R.id.puy_commodity_success).getVisibility() == View.VISIBLE, 10000);
            assertEquals("报名成功", ((TextView) result.findViewById(R.id.pay_title)).getText().toString());
            // The add-teacher button copies the teacher's WeChat id to the clipboard, as the next
            // assertion reads it back.
            result.findViewById(R.id.add_teacher_btn).performClick();
            ClipboardManager cm = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("wx_teacher_wang", cm.getPrimaryClip().getItemAt(0).getText().toString());
            // a course without its own teacher: the error reply ends in the dialog, whose button closes the screen
            PayResultActivity none = Host.launch(PayResultActivity.class, new Intent().putExtra("isBuy", false).putExtra("courseId", "1791"));
            Host.waitFor("the error dialog", () -> dialogTexts().contains("该课程没有专属老师"), 10000);
            clickInDialog("知道啦");
            assertTrue(none.isFinishing());
        } finally {
            // Writes back only the keys the agreement had before; keys added by signing stay
            // unless removed.
            for (String k : agreementBefore.keySet()) agreement.add(k, agreementBefore.get(k));
            // "signed" is one such added key, so it is removed explicitly.
            agreement.remove("signed");
            purchase.addProperty("agreestate", "2");
        }
    }

    @Test
    public void openClassListsLessonsAndPlaysOne() {
        OpenClassActivity open = Host.launch(OpenClassActivity.class, new Intent(RuntimeEnvironment.getApplication(), OpenClassActivity.class)
                .putExtra("zyTrainingId", "1792").putExtra("zyTrainingTitle", "理财入门训练营"));
        // At least one video row must be present before row 0 is tapped.
        ListView videos = listOf(open, R.id.id_my_list_video_course, 1);
        assertEquals("理财入门训练营", ((TextView) open.findViewById(R.id.id_tv_content)).getText().toString());
        assertTrue(rowTexts(open.findViewById(R.id.id_my_list_live_course)).contains("直播：基金怎么选"));
        // Taps the listen button inside the first video row, which row builds from the adapter if
        // it is not laid out.
        Host.tap(row(videos, 0).findViewById(R.id.id_to_listen_class));
        Intent next = Host.started(open);
        assertEquals(BJYPublicVideoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void moduleTreeOpensUnlockedLessonsOnly() {
        MyCourseNewActivity course = Host.launch(MyCourseNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCourseNewActivity.class)
                .putExtra("courseTitle", "金融基础全程班").putExtra("courseId", "1791").putExtra("courseTime", "2030-12-31"));
        ListView tree = course.findViewById(R.id.mycourselistview);
        // Waits until a lesson from the second module appears, which shows the tree has loaded
        // beyond its first module.
        Host.waitFor("the first module's lessons", () -> tree.getAdapter() != null && rowTexts(tree).contains("2.1 利率的决定(视频)"), 10000);
        assertEquals("第一模块 货币与金融", rowTexts(tree).get(0));
        clickText(tree, "1.1 货币的职能(视频)");
        Intent lesson = Host.nextStarted(course);
        assertEquals(MyBoughtCourseDetailActivity.class.getName(), lesson.getComponent().getClassName());
        // The lesson intent carries configure id cfg1 and catalog c1.
        assertEquals("cfg1", lesson.getStringExtra("Id"));
        assertEquals("c1", lesson.getStringExtra("catalogId"));
        clickText(tree, "2.1 利率的决定(视频)");
        // A locked lesson starts nothing and shows its unlock date in a dialog.
        assertNull(Host.nextStarted(course));
        assertTrue(dialogTexts().contains("本课程将于2099-01-01解锁"));
        course.findViewById(R.id.course_learning_notes).performClick();
        Intent notes = Host.nextStarted(course);
        assertEquals(StudyNotesActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("1791", notes.getStringExtra("courseId"));
    }

    /** The older module list, run from its own screen (nothing in the app starts it). */
    @Test
    public void olderModuleListOpensAModuleAndPlaysALesson() {
        MyCourseActivity course = Host.launch(MyCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class)
                .putExtra("courseTitle", "金融基础全程班").putExtra("courseId", "1791").putExtra("courseTime", "2030-12-31"));
        // Both module rows must load before one is clicked.
        ListView modules = listOf(course, R.id.mycourselistview, 2);
        clickText(modules, "第一模块 货币与金融");
        Intent next = Host.nextStarted(course);
        assertEquals(MyCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("moduleId"));
        MyCourseDetailsActivity details = Host.follow(next);
        ListView lessons = details.findViewById(R.id.mydetaillistview);
        Host.waitFor("the lessons", () -> lessons.getAdapter() != null && rowTexts(lessons).contains("货币的职能"), 10000);
        clickText(lessons, "货币的职能");
        Intent[] play = new Intent[1];
        Host.waitFor("the player", () -> (play[0] = Host.nextStarted(details)) != null, 10000);
        assertEquals(BJYVideoPlaybackPageActivity.class.getName(), play[0].getComponent().getClassName());
    }

    /**
     * Builds the extras MyBoughtCourseDetailActivity reads. ChildId is "ch" plus id from its
     * fourth character on, so "cfg1" gives "ch1". The type picks the card tested: "1" video, "0"
     * article, "3" homework.
     */
    private static Intent lessonIntent(String id, String type, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), MyBoughtCourseDetailActivity.class)
                .putExtra("Title", title).putExtra("Id", id).putExtra("ChildId", "ch" + id.substring(3))
                .putExtra("catalogId", "c1").putExtra("chapterTitle", "第一章 货币的起源").putExtra("type", type)
                .putExtra("lock", "0").putExtra("courseId", "1791").putExtra("courseTitle", "金融基础全程班").putExtra("moduleId", "m1");
    }

    @Test
    public void lessonPlaysItsVideoAndTakesARating() {
        // Removes any earlier rating of cfg1 by this user, so the wait below can only be satisfied
        // by this test's rating.
        server.state().where("evaluations", "uid", "10001", "configureId", "cfg1").forEach(e -> server.state().table("evaluations").remove(e));
        MyBoughtCourseDetailActivity lesson = Host.launch(MyBoughtCourseDetailActivity.class, lessonIntent("cfg1", "1", "1.1 货币的职能(视频)"));
        Host.waitFor("the video card", () -> lesson.findViewById(R.id.play_video) != null, 10000);
        lesson.findViewById(R.id.play_video).performClick();
        Host.waitFor("the video", () -> lesson.findViewById(R.id.fragment_video_layout).getVisibility() == View.VISIBLE
                && server.state().find("watch", "uid", "10001", "vid", "cfg1") != null, 10000);
        ViewGroup stars = lesson.findViewById(R.id.evaluation_start);
        // Child index 3 is the fourth star, so the stored star value is "4".
        stars.getChildAt(3).performClick();
        clickInDialog("确定");
        Host.waitFor("the rating", () -> server.state().find("evaluations", "uid", "10001", "configureId", "cfg1") != null, 10000);
        assertEquals("4", server.state().find("evaluations", "uid", "10001", "configureId", "cfg1").get("star").getAsString());
    }

    @Test
    public void articleCardOpensTheArticleAndItsTask() {
        MyBoughtCourseDetailActivity lesson = Host.launch(MyBoughtCourseDetailActivity.class, lessonIntent("cfg2", "0", "1.2 货币的演变(图文)"));
        Host.waitFor("the article card", () -> lesson.findViewById(R.id.view_coursedetail_wenzhang) != null, 10000);
        lesson.findViewById(R.id.view_coursedetail_wenzhang).performClick();
        Intent next = Host.nextStarted(lesson);
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        ArticleDetailsActivity article = Host.follow(next);
        Host.waitFor("the article", () -> "货币的演变".contentEquals(((TextView) article.findViewById(R.id.id_article_title)).getText()), 10000);
        assertEquals(View.VISIBLE, article.findViewById(R.id.id_scroll).getVisibility());
        Host.tap(article.findViewById(R.id.id_to_study));
        Intent[] task = new Intent[1];
        Host.waitFor("the task", () -> (task[0] = Host.nextStarted(article)) != null, 10000);
        assertEquals(BrushQuestionsActivity.class.getName(), task[0].getComponent().getClassName());
    }

    /** The saved homework's enclosure is listed; a tap downloads it into the "zy" cache and opens it through the FileProvider. */
    @Test
    public void homeworkAttachmentIsDownloadedAndOpened() throws Exception {
        String sid = "sessionid=" + App.getSessionId();
        // Loads a paper for cfg1 so an answer with an enclosure can be saved to it.
        String paper = com.google.gson.JsonParser.parseString(Host.post("/zyMyCourse/loadnewpaper", sid + "&configureId=cfg1"))
                .getAsJsonObject().get("paperid").getAsString();
        Host.post("/zyMyCourse/saveanswerinfo", sid + "&paperid=" + paper + "&qid=q1&useranswer=x&enclosures="
                + java.net.URLEncoder.encode("notes.txt," + server.baseUrl() + "/files/notes.txt", "UTF-8"));
        MyBoughtCourseDetailActivity lesson = Host.launch(MyBoughtCourseDetailActivity.class, lessonIntent("cfg1", "3", "1.1 货币的职能(视频)"));
        Host.waitFor("the attachment", () -> lesson.findViewById(R.id.zuoye_attachment) != null
                && Host.texts(lesson.findViewById(R.id.zuoye_attachment)).contains("notes.txt"), 10000);
        // The download is expected under the external cache dir, in "zy", named after the
        // enclosure.
        java.io.File saved = new java.io.File(lesson.getExternalCacheDir(), "zy/notes.txt");
        ((ViewGroup) lesson.findViewById(R.id.zuoye_attachment)).getChildAt(0).performClick();
        Intent[] open = new Intent[1];
        Host.waitFor("the viewer", () -> (open[0] = Host.nextStarted(lesson)) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        // The viewer's Uri must come from the same FileProvider authority and file as the saved
        // download.
        assertEquals(androidx.core.content.FileProvider.getUriForFile(lesson, "com.eltavo.jrqcn.fileProvider", saved), open[0].getData());
        assertEquals("stand-in file /files/notes.txt", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    // ---- helpers ----

    /** Clicks the row of the study list whose course id is given; returns the screen it starts. */
    private static Intent clickCourse(Activity main, ListView list, String courseId) {
        // Looks the course up by its bean's course id, not its position. After clicking a freshly
        // built row, advances 100 ms so the click's work runs, then returns the started intent or
        // null. Throws AssertionError when no row has that id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AlreadyBought.MyCourseListBean b = (AlreadyBought.MyCourseListBean) list.getAdapter().getItem(i);
            if (courseId.equals(b.getCourseid())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Host.advance(100);
                return Host.nextStarted(main);
            }
        }
        throw new AssertionError("no course " + courseId + " in the study list");
    }

    private static ListView listOf(Activity a, int id, int count) {
        ListView[] list = new ListView[1];
        // findViewById is repeated on each poll because the list may be inflated after launch;
        // count is a minimum, not an exact size.
        Host.waitFor("list " + id, () -> (list[0] = a.findViewById(id)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getCount() >= count, 15000);
        return list[0];
    }

    private static View row(ListView list, int i) {
        // Uses the laid-out child when there is one, which matches adapter position only while the
        // list is scrolled to the top; otherwise builds the row from the adapter.
        return list.getChildCount() > i ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
    }

    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        // Builds a view for every adapter row, so rows off screen are included, with texts in row
        // order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    private static void clickText(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // Clicks the first row with a text equal to the given string; the match is exact,
            // since contains compares whole elements.
            if (Host.texts(v).contains(text)) {
                list.performItemClick(v, i, i);
                Host.advance(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> dialogTexts() {
        // Reads the most recently shown dialog and fails if none has been shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return Host.texts(d.getWindow().getDecorView());
    }

    private static void clickInDialog(String text) {
        // Finds the view showing the given text in the latest dialog, clicks it, then advances 100
        // ms so the click's effects run.
        View v = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        v.performClick();
        Host.advance(100);
    }
}
