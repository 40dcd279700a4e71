/*
 * Checks the study screens that store a learner's own writing: course notes, learning reflections,
 * homework answers with attachments, and three single-field screens. Each test starts signed in as
 * the WeChat account whose server uid is 10001. It drives screens launched through Host, then
 * confirms the result in the server's records, found by collection name and field pairs. The two
 * chapter-list tests first prove a tap starts nothing. They then write the missing record straight
 * to the server with Host.post and open the same list again through reopenedListOpensTheLesson.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.mvp.bean.EditBoxData;
import com.eltavo.mvp.ui.activity.AfterClassWorkActivity;
import com.eltavo.mvp.ui.activity.AfterClassWorkNewActivity;
import com.eltavo.mvp.ui.activity.LearningLessonsActivity;
import com.eltavo.mvp.ui.activity.MyAnswerActivity;
import com.eltavo.mvp.ui.activity.MyCourseDetailsActivity;
import com.eltavo.mvp.ui.activity.MyNotesActivity;
import com.eltavo.mvp.ui.activity.PlannerActivity;
import com.eltavo.mvp.ui.activity.EditBoxActivity;
import com.eltavo.mvp.ui.activity.MyBoughtCourseDetailActivity;
import com.eltavo.mvp.ui.activity.StudyNotesActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Taken once for the class; tests look up what the screens saved in its state.
     */
    private static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    @Before
    public void logIn() throws Exception {
        // Runs before each test: signs in with openid oWX_zhang, which the server maps to uid
        // 10001, the uid the record lookups below filter on.
        PapersTest.login("oWX_zhang");
    }

    /** The course's notes list, and a note opens its lesson. */
    @Test
    public void noteOpensItsLesson() {
        StudyNotesActivity notes = Host.launch(StudyNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyNotesActivity.class).putExtra("courseId", "1791"));
        ListView list = notes.findViewById(R.id.study_notes_rv);
        Host.waitFor("the note", () -> list.getChildCount() > 0, 10000);
        assertTrue(Host.texts(list).contains("货币的基本职能：价值尺度、流通手段。"));
        // The details link sits inside the row, so it is clicked directly rather than through the
        // list's item click.
        list.getChildAt(0).findViewById(R.id.study_notes_details_tv).performClick();
        // follow starts the lesson screen named by the intent the notes screen started.
        MyBoughtCourseDetailActivity lesson = Host.follow(Host.nextStarted(notes));
        // The lesson screen loads the note by the configureId it was handed.
        Host.waitFor("the lesson's note", () -> Host.texts(lesson.getWindow().getDecorView()).contains("货币的基本职能：价值尺度、流通手段。"), 10000);
    }

    /** A learning reflection written in the edit box (as the lesson's reflection card opens it); empty text is not sent. */
    @Test
    public void reflectionIsSaved() throws Exception {
        // Opened with empty content, as a new reflection for chapter c2 of course 1791.
        EditBoxActivity box = Host.launch(EditBoxActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditBoxActivity.class)
                .putExtra("state", "3").putExtra("courseId", "1791").putExtra("catalogId", "c2").putExtra("content", ""));
        Host.advance(100);
        box.findViewById(R.id.id_tv_commit).performClick();
        Thread.sleep(1100); // the commit button takes one click a second
        Host.advance(100);
        // No dialog after the empty commit shows nothing was saved; the advance gives any reply
        // time to appear.
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) box.findViewById(R.id.id_et_content)).setText("利率由资金供求决定");
        box.findViewById(R.id.id_tv_commit).performClick();
        Host.waitFor("the saved dialog", () -> ShadowDialog.getLatestDialog() != null, 10000);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存成功~"));
        // The server keeps the reflection under perceptions, keyed by the user and the chapter's
        // catalogId.
        JsonObject saved = server.state().find("perceptions", "uid", "10001", "catalogId", "c2");
        assertEquals("利率由资金供求决定", saved.get("content").getAsString());
    }

    /** The reflection list opens a chapter's lesson only once a reflection is written for it. */
    @Test
    public void reflectionListOpensOnlyReflectedChapters() throws Exception {
        AfterClassWorkNewActivity works = Host.launch(AfterClassWorkNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AfterClassWorkNewActivity.class).putExtra("LearningPerception", true).putExtra("courseId", "1791"));
        ListView list = works.findViewById(R.id.myafterclasswork_lv);
        // More than two rows must be present before row 1 is read; row 1 is the first chapter, as
        // the next line checks.
        Host.waitFor("the chapters", () -> list.getChildCount() > 2, 10000);
        assertEquals("第一章 货币的起源", Host.texts(list.getChildAt(1)).get(0));
        // Tapping chapter one before any reflection is written must start nothing.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Host.advance(100);
        assertNull(Host.nextStarted(works));

        // Writes a reflection for chapter c1 straight to the server, URL-encoding the Chinese text
        // for the form body, instead of going through the edit screen.
        Host.post("/zy/addPerception", "sessionid=" + App.getSessionId() + "&catalogId=c1&courseId=1791&content="
                + URLEncoder.encode("货币先于国家出现", "UTF-8"));
        // The list's own intent, extras included, is reused so the same reflection list opens
        // again.
        reopenedListOpensTheLesson(works.getIntent());
    }

    /** The chapter list, opened again, now opens chapter one's lesson (configureId cfg1). */
    private static void reopenedListOpensTheLesson(Intent listIntent) {
        // Shared by both chapter-list tests: a new screen from the same intent shows the chapters
        // again, and row 1 must now start the lesson with cfg1 as its Id extra.
        AfterClassWorkNewActivity again = Host.launch(AfterClassWorkNewActivity.class, listIntent);
        ListView list = again.findViewById(R.id.myafterclasswork_lv);
        Host.waitFor("the chapters", () -> list.getChildCount() > 2, 10000);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent lesson = Host.nextStarted(again);
        assertEquals(MyBoughtCourseDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("cfg1", lesson.getStringExtra("Id"));
    }

    private static MyBoughtCourseDetailActivity lesson(String id, String type) {
        // ChildId is ch plus the id after its first three characters: cfg2 gives ch2 and cfg1
        // gives ch1, while an id shorter than three characters makes substring throw.
        return Host.launch(MyBoughtCourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBoughtCourseDetailActivity.class)
                .putExtra("Title", "课节").putExtra("Id", id).putExtra("ChildId", "ch" + id.substring(3)).putExtra("catalogId", "c1")
                .putExtra("chapterTitle", "第一章 货币的起源").putExtra("type", type).putExtra("lock", "0").putExtra("courseId", "1791"));
    }

    /**
     * Sets the text, taps commit and waits for the confirmation dialog; saved is the text the
     * dialog must hold, which differs between a note (保存成功~) and a homework answer (提交成功~).
     */
    private static void commit(EditBoxActivity box, String text, String saved) {
        ((EditText) box.findViewById(R.id.id_et_content)).setText(text);
        Host.tap(box.findViewById(R.id.id_tv_commit));
        Host.waitFor("the saved dialog", () -> ShadowDialog.getLatestDialog() != null, 10000);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(saved));
    }

    /** A note written from the lesson's note card. */
    @Test
    public void noteIsSaved() {
        MyBoughtCourseDetailActivity lesson = lesson("cfg2", "0");
        // The note card appears only after the lesson loads, so its presence is polled.
        Host.waitFor("the note card", () -> lesson.findViewById(R.id.view_coursedetail_biji) != null, 10000);
        Host.tap(lesson.findViewById(R.id.view_coursedetail_biji));
        EditBoxActivity box = Host.follow(Host.nextStarted(lesson));
        commit(box, "纸币由国家发行", "保存成功~");
        // Notes are stored per user and configureId, whereas reflections are keyed by catalogId.
        assertEquals("纸币由国家发行", server.state().find("notes", "uid", "10001", "configureId", "cfg2").get("content").getAsString());
    }

    /** A homework answer with a document picked as its attachment, uploaded and handed in with the answer. */
    @Test
    public void homeworkAnswerCarriesItsAttachment() throws Exception {
        MyBoughtCourseDetailActivity lesson = lesson("cfg1", "3");
        // Waits until the server holds a paper for cfg1 and the homework button shows its write
        // text, so the tap below acts on loaded homework.
        Host.waitFor("the homework", () -> server.state().find("papers", "uid", "10001", "key", "cfg1") != null
                && "去写作业".contentEquals(((TextView) lesson.findViewById(R.id.lockzuoye)).getText()), 10000);
        Host.tap(lesson.findViewById(R.id.lockzuoye));
        EditBoxActivity box = Host.follow(Host.nextStarted(lesson));
        // The first tap on the attachment area asks for storage and camera; the user grants them and the menu opens.
        Host.tap(box.findViewById(R.id.id_rl_one));
        // grantStorageAndCamera returns the permissions the screen asked for; the grant array fed
        // back has three entries, one per asked permission, under the same request code 10.
        String[] asked = Host.grantStorageAndCamera(box);
        box.onRequestPermissionsResult(10, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // Choosing the file entry in the attachment menu must start the system document picker, as
        // the next check on its action confirms.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_file));
        Intent pick = Host.nextStarted(box);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Writes the file the picker will return into the screen's cache dir, then hands its file
        // URI back as the picker's result.
        File doc = new File(box.getCacheDir(), "answer.txt");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("M0=C".getBytes("UTF-8"));
        }
        shadowOf(box).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        ListView files = box.findViewById(R.id.up_data_list);
        // The upload is done once the list holds the one picked file and its entry has a non-empty
        // file URL.
        Host.waitFor("the upload", () -> files.getCount() == 1 && !((EditBoxData) files.getItemAtPosition(0)).getFileUrl().isEmpty(), 10000);
        // The server keeps the upload Base64-encoded; decoding it must give back the file's exact
        // bytes.
        assertEquals("M0=C", new String(java.util.Base64.getDecoder().decode(
                server.state().find("uploads", "filename", "answer.txt").get("data").getAsString()), "UTF-8"));
        commit(box, "现金即流通中的货币", "提交成功~");
        JsonObject paper = server.state().find("papers", "uid", "10001", "key", "cfg1");
        JsonObject answer = paper.getAsJsonObject("answers").getAsJsonObject("q1");
        assertEquals("现金即流通中的货币", answer.get("useranswer").getAsString());
        // enclosures holds the file name, a comma, then its uploaded URL.
        assertTrue(answer.get("enclosures").getAsString().startsWith("answer.txt,http"));
        // The reopened lesson shows the written answer, and no teacher's review until one is written.
        MyBoughtCourseDetailActivity again = lesson("cfg1", "3");
        Host.waitFor("the written homework", () -> again.findViewById(R.id.lockzuoye) != null
                && "编辑作业".contentEquals(((TextView) again.findViewById(R.id.lockzuoye)).getText()), 10000);
        assertEquals("现金即流通中的货币", ((TextView) again.findViewById(R.id.zuoye_edit)).getText().toString());
        assertFalse("0".contentEquals(((TextView) again.findViewById(R.id.teacher_reviews_edit)).getText()));
    }

    /** The homework list opens a chapter's lesson only once its paper is handed in. */
    @Test
    public void homeworkListOpensOnlyHandedInChapters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterClassWorkNewActivity.class)
                .putExtra("AfterClassWorkNew", true).putExtra("courseId", "1791");
        AfterClassWorkNewActivity works = Host.launch(AfterClassWorkNewActivity.class, intent);
        ListView list = works.findViewById(R.id.myafterclasswork_lv);
        Host.waitFor("the chapters", () -> list.getChildCount() > 2, 10000);
        // Chapter one has no handed-in paper yet, so tapping it must start nothing.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Host.advance(100);
        assertNull(Host.nextStarted(works));

        // Loads a paper for cfg1 through the server and reads its paperid, then hands that paper
        // in with state 1, as a learner's submission would.
        String paper = new com.google.gson.JsonParser().parse(Host.post("/zyMyCourse/loadnewpaper", "sessionid=" + App.getSessionId()
                + "&configureId=cfg1")).getAsJsonObject().get("paperid").getAsString();
        Host.post("/zyMyCourse/handinpaper", "sessionid=" + App.getSessionId() + "&paperid=" + paper + "&state=1");
        reopenedListOpensTheLesson(intent);
    }

    /** The single-field screens nothing starts, run from their own screens: empty text is not saved, text is. */
    @Test
    public void singleFieldScreensSaveOnlyText() {
        // The same checks run on each of the three screens, which share the save_btn and edit ids;
        // the class name is the assertion message, so a failure names the screen.
        for (Class<? extends Activity> cls : java.util.Arrays.asList(LearningLessonsActivity.class, MyAnswerActivity.class, MyNotesActivity.class)) {
            Activity screen = Host.launch(cls, null);
            // Kept so that an unchanged latest dialog after the empty save means the screen showed
            // nothing.
            Dialog before = ShadowDialog.getLatestDialog();
            screen.findViewById(R.id.save_btn).performClick();
            Host.advance(100);
            assertEquals(cls.getSimpleName(), before, ShadowDialog.getLatestDialog());
            ((EditText) screen.findViewById(R.id.edit)).setText("复习第一章");
            screen.findViewById(R.id.save_btn).performClick();
            Host.advance(100);
            // A save with text must show a new dialog, not the one kept before.
            assertTrue(cls.getSimpleName(), ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        }
        // The planner has only its back button to check: a tap on it must finish the screen.
        PlannerActivity planner = Host.launch(PlannerActivity.class, null);
        Host.tap(planner.findViewById(R.id.image_back));
        assertTrue(planner.isFinishing());
    }

    /** The older homework list, opened from the older module screen: a lesson not yet watched asks to watch first. */
    @Test
    public void olderHomeworkListAsksToWatchFirst() {
        MyCourseDetailsActivity module = Host.launch(MyCourseDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyCourseDetailsActivity.class).putExtra("courseTitle", "金融基础全程班").putExtra("detailTitle", "第一模块 货币与金融")
                .putExtra("courseId", "1791").putExtra("moduleId", "m1"));
        // The after-class-work entry on the module screen opens the older AfterClassWorkActivity
        // list for module m1.
        module.findViewById(R.id.after_class_work_ll).performClick();
        AfterClassWorkActivity works = Host.follow(Host.nextStarted(module));
        ListView list = works.findViewById(R.id.after_class_work_lv);
        Host.waitFor("the lessons", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000);
        // Rows are built with the adapter's getView rather than read from the list's children,
        // which cover only laid-out rows, so the lesson is found at any position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Host.texts(row).contains("货币的五大职能详解")) {
                list.performItemClick(row, i, i);
            }
        }
        Host.advance(100);
        // The dialog's texts are joined by toString so that the watch-first message can be matched
        // as a substring.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("请先观看视频后练习"));
    }
}
