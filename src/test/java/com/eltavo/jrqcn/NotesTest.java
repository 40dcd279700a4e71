package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eltavo.App;
import com.eltavo.mvp.ui.activity.AfterClassWorkNewActivity;
import com.eltavo.mvp.ui.activity.EditBoxActivity;
import com.eltavo.mvp.ui.activity.MyBoughtCourseDetailActivity;
import com.eltavo.mvp.ui.activity.StudyNotesActivity;
import com.google.gson.JsonObject;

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
    private static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    @Before
    public void logIn() throws Exception {
        PapersTest.login("oWX_zhang");
    }

    /** J1: the course's notes list, and a note opens its lesson. */
    @Test
    public void noteOpensItsLesson() {
        StudyNotesActivity notes = Host.launch(StudyNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyNotesActivity.class).putExtra("courseId", "1791"));
        ListView list = notes.findViewById(R.id.study_notes_rv);
        Host.waitFor("the note", () -> list.getChildCount() > 0, 10000);
        assertTrue(Host.texts(list).contains("货币的基本职能：价值尺度、流通手段。"));
        list.getChildAt(0).findViewById(R.id.study_notes_details_tv).performClick();
        MyBoughtCourseDetailActivity lesson = Host.follow(Host.nextStarted(notes));
        // The lesson screen loads the note by the configureId it was handed.
        Host.waitFor("the lesson's note", () -> Host.texts(lesson.getWindow().getDecorView()).contains("货币的基本职能：价值尺度、流通手段。"), 10000);
    }

    /** H1: a learning reflection written in the edit box (as the lesson's reflection card opens it); empty text is not sent. */
    @Test
    public void reflectionIsSaved() throws Exception {
        EditBoxActivity box = Host.launch(EditBoxActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditBoxActivity.class)
                .putExtra("state", "3").putExtra("courseId", "1791").putExtra("catalogId", "c2").putExtra("content", ""));
        Host.advance(100);
        box.findViewById(R.id.id_tv_commit).performClick();
        Thread.sleep(1100); // the commit button takes one click a second
        Host.advance(100);
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) box.findViewById(R.id.id_et_content)).setText("利率由资金供求决定");
        box.findViewById(R.id.id_tv_commit).performClick();
        Host.waitFor("the saved dialog", () -> ShadowDialog.getLatestDialog() != null, 10000);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存成功~"));
        JsonObject saved = server.state().find("perceptions", "uid", "10001", "catalogId", "c2");
        assertEquals("利率由资金供求决定", saved.get("content").getAsString());
    }

    /** H2: the reflection list opens a chapter's lesson only once a reflection is written for it. */
    @Test
    public void reflectionListOpensOnlyReflectedChapters() throws Exception {
        AfterClassWorkNewActivity works = Host.launch(AfterClassWorkNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AfterClassWorkNewActivity.class).putExtra("LearningPerception", true).putExtra("courseId", "1791"));
        ListView list = works.findViewById(R.id.myafterclasswork_lv);
        Host.waitFor("the chapters", () -> list.getChildCount() > 2, 10000);
        assertEquals("第一章 货币的起源", Host.texts(list.getChildAt(1)).get(0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Host.advance(100);
        assertNull(Host.nextStarted(works));

        PapersTest.post("/zy/addPerception", "sessionid=" + App.getSessionId() + "&catalogId=c1&courseId=1791&content="
                + URLEncoder.encode("货币先于国家出现", "UTF-8"));
        AfterClassWorkNewActivity again = Host.launch(AfterClassWorkNewActivity.class, works.getIntent());
        ListView list2 = again.findViewById(R.id.myafterclasswork_lv);
        Host.waitFor("the chapters", () -> list2.getChildCount() > 2, 10000);
        list2.performItemClick(list2.getChildAt(1), 1, 1);
        Intent lesson = Host.nextStarted(again);
        assertEquals(MyBoughtCourseDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("cfg1", lesson.getStringExtra("Id"));
    }
}
