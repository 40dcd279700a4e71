package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.mvp.ui.activity.AfterClassWorkNewActivity;
import com.eltavo.mvp.ui.activity.EditBoxActivity;
import com.eltavo.mvp.ui.activity.MyBoughtCourseDetailActivity;
import com.eltavo.mvp.ui.activity.StudyNotesActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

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
}
