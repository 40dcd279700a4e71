package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.mvp.ui.activity.DoQuestions.QuestionsShareActivity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareUpgradeTest {

    @BeforeClass
    public static void pointAtServer() {
        QuestionsTest.server = Host.server();
    }

    @Before
    public void logIn() throws Exception {
        QuestionsTest.freshTaps();
        QuestionsTest.logInAs("oWX_zhang");
    }

    @Test
    public void scoreCardSavedToTheAlbum() {
        // The score report opens the card with the paper's result, as HomeworkPresenter does.
        HomeworkResult result = new HomeworkResult();
        result.setAccuracy("85.5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsShareActivity.class)
                .putExtra("HomeworkResult", result).putExtra("headingStr", "货币银行学练习");
        QuestionsShareActivity card = Host.launch(QuestionsShareActivity.class, intent);
        assertTrue(Host.texts(card.getWindow().getDecorView()).contains("货币银行学练习"));
        card.findViewById(R.id.view_box).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        // The device's media store got a JPEG in the app's album.
        ShadowContentResolver resolver = shadowOf(card.getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues v = inserts.get(0).getContentValues();
        assertEquals("image/jpeg", v.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(v.getAsString(MediaStore.Images.Media.RELATIVE_PATH).endsWith("/JRQCN"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
