package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import android.widget.PopupWindow;

import com.eltavo.App;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.mvp.ui.activity.ReportActivity;
import com.eltavo.mvp.ui.activity.DoQuestions.QuestionsShareActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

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

    // N1: the paper report's share sheet sends the app's image to a WeChat chat.
    @Test
    public void paperReportSharedToAWeChatChat() {
        LoginTest.installWeChat();
        // The course page's homework list opens the report as AfterClassWorkActivity does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("unitid", "1").putExtra("learnType", "461").putExtra("courseId", "1791");
        ReportActivity report = Host.launch(ReportActivity.class, intent);
        report.findViewById(R.id.share_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.vitamio_media_controller_share_wx).performClick();
        assertWeChatGotImage(report, SendMessageToWX.Req.WXSceneSession);
    }

    // N1: the score card's share dialog sends the card as an image to WeChat Moments.
    @Test
    public void scoreCardSharedToWeChatMoments() {
        LoginTest.installWeChat();
        HomeworkResult result = new HomeworkResult();
        result.setAccuracy("85.5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsShareActivity.class)
                .putExtra("HomeworkResult", result).putExtra("headingStr", "货币银行学练习");
        QuestionsShareActivity card = Host.launch(QuestionsShareActivity.class, intent);
        card.findViewById(R.id.view_box).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.friends_circle).performClick();
        assertWeChatGotImage(card, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** What the WeChat app received: the OpenSDK's intent to WeChat's entry activity with an image message. */
    private static void assertWeChatGotImage(Activity from, int scene) {
        Intent req = Host.nextStarted(from);
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("weixin://sendreq?appid=" + App.wxAppId, req.getStringExtra("_mmessage_content"));
        assertEquals(scene, req.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(WXMediaMessage.IMediaObject.TYPE_IMAGE, req.getIntExtra("_wxapi_sendmessagetowx_req_media_type", -1));
        assertTrue(req.getByteArrayExtra("_wximageobject_imageData").length > 0);
    }
}
