/*
 * Drives the app's own-questions screens under Robolectric against the shared stub server, whose
 * "qa" rows the tests both seed and inspect. question() inserts a row and hands back the object
 * the server holds, so the tests poll that same JsonObject to see the app's requests change its
 * state, replies, judge or complaint. openFromList() and tab() locate rows and tab pages on
 * screen, while tap() and freshTaps() clear the app's static tap filter so consecutive simulated
 * taps are not dropped. The server must be set by pointAtServer before question() or
 * openFromList() runs, and rows persist between tests, so a test that adds rows another test
 * cannot tolerate removes them.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltavo.api.StudyQuestionApi;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.ComplainActivity;
import com.eltavo.mvp.ui.activity.MyQuestionActivity;
import com.eltavo.mvp.ui.activity.MyQuestionsDetailsActivity;
import com.eltavo.mvp.ui.activity.SubmitQuestionsActivity;
import com.eltavo.ohters.utils.photopicker.PhotoPickerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /**
     * Static so the static helpers, and other test classes through this field, reach the same
     * server.
     */
    static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        server = Host.server();
    }

    @Before
    public void logIn() throws Exception {
        // Cleared before logging in, so a tap time left over from an earlier test cannot swallow
        // this test's first tap.
        freshTaps();
        logInAs("oWX_zhang");
    }

    /** Logs in through the server's WeChat binding (thirdauth). */
    static Account logInAs(String openid) {
        // Form body with only the openid varying; uuid and from stay fixed for every login.
        return Host.logIn("/bindThird/thirdauth", "openid=" + openid + "&uuid=test-device&from=androidapp");
    }

    /** A question of the logged-in user as the backend holds it; the teacher's answer, if any, is the backend's part. */
    static JsonObject question(String state, String teacherAnswer) {
        // The id comes from the server's counter, so ids and the titles built from them are
        // unique: a counter value of 7 gives "qt7" and the title "问题qt7", which openFromList can
        // match without ambiguity.
        String id = "qt" + server.state().nextId();
        // The uid is fixed at 10001, the same uid the ask test filters on, and replies starts
        // empty so a follow-up can be counted.
        JsonObject q = JsonParser.parseString("{\"uid\":\"10001\",\"courseid\":\"1791\",\"categoryid\":\"1424\",\"isRead\":\"0\","
                + "\"addtime\":\"2024-04-01 09:00:00\",\"workername\":\"王老师\",\"masterName\":\"王老师\",\"replies\":[]}").getAsJsonObject();
        q.addProperty("orderid", id);
        q.addProperty("state", state);
        q.addProperty("problem_title", "问题" + id);
        q.addProperty("problem_description", "问题" + id + "的描述");
        // With a null answer, replies stays empty; the follow-up test relies on this so its own
        // reply is the first one.
        if (teacherAnswer != null) {
            JsonObject r = new JsonObject();
            r.addProperty("who", "teacher");
            r.addProperty("content", teacherAnswer);
            r.addProperty("time", "2024-04-01 10:00:00");
            q.getAsJsonArray("replies").add(r);
        }
        return server.state().insert("qa", q);
    }

    /** Opens the question's conversation from the list, as a user taps its row. */
    static MyQuestionsDetailsActivity openFromList(String title) {
        MyQuestionActivity list = Host.launch(MyQuestionActivity.class, null);
        View root = list.getWindow().getDecorView();
        // The list loads asynchronously, so the title is polled for up to 10 s before the row is
        // searched.
        Host.waitFor("the question list", () -> Host.texts(root).contains(title), 10000);
        View row = Host.find(root, title);
        while (row.getId() != R.id.twLy) row = (View) row.getParent();
        tap(row);
        // The row's tap starts the conversation screen; its intent is taken and then started,
        // which yields the live activity.
        Intent next = Host.nextStarted(list);
        return Host.follow(next);
    }

    /** The app's tap filter (a static on the wall clock) has seen no tap for a while. */
    static void freshTaps() throws Exception {
        // The field is private and static, so it is read by reflection and set with a null
        // receiver; a value of 0 makes the last tap look long past.
        java.lang.reflect.Field f = com.eltavo.click.DebouncedClickListener.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /** Taps a view as a user does, a moment after the last tap (the app drops taps within 1 s). */
    static void tap(View v) {
        // Moves the clock forward 1000 ms and also clears the stored time, so the tap passes the
        // filter however the time is compared.
        Host.advance(1000);
        try {
            freshTaps();
        } catch (Exception e) {
            // Wrapped so tap() needs no throws clause and can be called from any test.
            throw new RuntimeException(e);
        }
        v.performClick();
    }

    /** The tab whose list filters by the given state, once it is on screen. */
    static View tab(MyQuestionActivity act, String state) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose arguments carry this state and whose view has been created
            // counts, because a tab's view is null until it is shown.
            if (state.equals(f.getArguments().getString("state")) && f.getView() != null) return f.getView();
        }
        // When no matching tab is showing, an activity view is returned instead, so a text check
        // still runs against something rather than a null view.
        return act.findViewById(R.id.gobcak_iv);
    }

    /** A conversation row without a time sorts first instead of stopping the conversation from showing. */
    @Test
    public void conversationRowWithoutTimeSortsFirst() {
        com.eltavo.mvp.bean.QuestionDetailsList untimed = new com.eltavo.mvp.bean.QuestionDetailsList();
        untimed.setWorkerid("-1");
        com.eltavo.mvp.bean.QuestionDetailsList timed = new com.eltavo.mvp.bean.QuestionDetailsList();
        timed.setWorkerid("-1");
        timed.setAddtime("2024-03-01 10:00:00");
        com.eltavo.mvp.ui.adapter.QuestionDetailsAdapter adapter = new com.eltavo.mvp.ui.adapter.QuestionDetailsAdapter();
        adapter.setQuestions(new ArrayList<>(java.util.Arrays.asList(untimed, timed)), false);
        assertEquals(2, adapter.getCount());
        // Identity check: the row with no time must be the very object placed first, not merely an
        // equal one.
        assertTrue(adapter.getItem(0) == untimed);
    }

    @Test
    public void questionListShowsOwnQuestionsPerTab() {
        // The title override changes the stored row itself, because question() returns the object
        // the server holds.
        question("4", "已解答").addProperty("problem_title", "已结束的问题");
        question("2", "请看第三章。").addProperty("problem_title", "待您反馈的问题");
        MyQuestionActivity act = Host.launch(MyQuestionActivity.class, null);
        View root = act.getWindow().getDecorView();
        Host.waitFor("the question list", () -> Host.texts(root).contains("待您反馈的问题"), 10000);
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("王老师:"));
        act.findViewById(R.id.my_quiz_ing).performClick();
        // The tab filtered by "1" is expected to list the state-2 question next to the seed
        // question, while the state-4 one shows only under tab "4".
        Host.waitFor("the ongoing tab", () -> Host.texts(tab(act, "1")).containsAll(java.util.Arrays.asList("货币职能的顺序", "待您反馈的问题")), 10000);
        assertFalse(Host.texts(tab(act, "1")).contains("已结束的问题"));
        act.findViewById(R.id.my_quiz_complete).performClick();
        Host.waitFor("the completed tab", () -> Host.texts(tab(act, "4")).contains("已结束的问题"), 10000);
        assertFalse(Host.texts(tab(act, "4")).contains("货币职能的顺序"));
    }

    @Test
    public void conversationShowsAnswerAndConfirmEndsIt() {
        // State "2" with a teacher's reply gives the conversation an answer to show and a confirm
        // button to end it.
        JsonObject q = question("2", "实际利率=(1+名义利率)/(1+通胀率)-1");
        MyQuestionsDetailsActivity det = openFromList(q.get("problem_title").getAsString());
        View root = det.getWindow().getDecorView();
        Host.waitFor("the conversation", () -> Host.texts(root).contains("实际利率=(1+名义利率)/(1+通胀率)-1"), 10000);
        assertTrue(Host.texts(root).contains(q.get("problem_description").getAsString()));
        tap(det.findViewById(R.id.question_details_sure_done));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
        // Polls the server's own row: confirming must move its state to "4" and record the
        // resolution as "solved".
        Host.waitFor("the question to end", () -> "4".equals(q.get("state").getAsString()), 10000);
        assertEquals("solved", q.get("resolution").getAsString());
    }

    /** A photo that can't be read is named by its place in the list, counted from 1. */
    @Test
    public void unreadablePhotoIsNamedByItsPlace() {
        String[] shown = new String[1];
        // A null image at index 0 fails to read; the message counts from 1, so index 0 is reported
        // as picture 1.
        new StudyQuestionApi(RuntimeEnvironment.getApplication(), "test").uploadImage(null, 0, (ok, text) -> shown[0] = text);
        assertEquals("第1张图片读取失败~", shown[0]);
    }

    @Test
    public void askNewQuestionWithPhotoAndRefuseEmpty() throws Exception {
        MyQuestionActivity list = Host.launch(MyQuestionActivity.class, null);
        list.findViewById(R.id.act_myquestion_mores).performClick();
        SubmitQuestionsActivity ask = Host.follow(Host.nextStarted(list));
        // Counted first so the empty submission can be shown to add no row.
        int before = server.state().where("qa", "uid", "10001").size();
        tap(ask.findViewById(R.id.submit_btn));
        // An extra second lets any request the empty submit might have sent reach the server
        // before the recount.
        Host.advance(1000);
        assertEquals(before, server.state().where("qa", "uid", "10001").size());

        EditText text = ask.findViewById(R.id.describe_et);
        // The surrogate pair is an emoji; the assertion after it expects the field to drop it and
        // keep the rest of the text.
        text.setText("汇率怎么算\uD83D\uDE00？");
        assertEquals("汇率怎么算？", text.getText().toString());
        // The photo tile asks for storage and camera first; once granted it opens the picker.
        GridView grid = ask.findViewById(R.id.pic_view_mgv);
        // The first click only asks for permissions; after they are granted the same click starts
        // the picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Host.grantStorageAndCamera(ask);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent picker = Host.nextStarted(ask);
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker hands back the chosen photo's path.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream o = new FileOutputStream(photo)) {
            // A real 4×4 JPEG so the upload reads a decodable file rather than an empty one.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The picker's result carries the chosen paths under "select_result"; here one path.
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        assertEquals(2, grid.getAdapter().getCount());
        tap(ask.findViewById(R.id.submit_btn));
        // Allowed 15 s because the photo is uploaded before the question is created.
        Host.waitFor("the new question", () -> server.state().where("qa", "uid", "10001").size() == before + 1, 15000);
        java.util.List<JsonObject> all = server.state().where("qa", "uid", "10001");
        // The newest row for the user sits last in the list.
        JsonObject q = all.get(all.size() - 1);
        assertEquals("汇率怎么算？", q.get("problem_description").getAsString());
        assertTrue(q.get("problem_attachment").getAsString().contains("/files/up/"));
    }

    @Test
    public void followUpGoesToTheQuestion() {
        // State "1" with no replies, so the follow-up becomes reply number one.
        JsonObject q = question("1", null);
        MyQuestionsDetailsActivity det = openFromList(q.get("problem_title").getAsString());
        tap(det.findViewById(R.id.question_details_go_on));
        Intent next = Host.nextStarted(det);
        SubmitQuestionsActivity ask = Host.follow(next);
        ((EditText) ask.findViewById(R.id.describe_et)).setText("补充：是名义汇率");
        tap(ask.findViewById(R.id.submit_btn));
        Host.waitFor("the follow-up", () -> q.getAsJsonArray("replies").size() == 1, 10000);
        assertEquals("补充：是名义汇率", q.getAsJsonArray("replies").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void rateTheAnswerThenComplain() {
        JsonObject q = question("4", "看课本第三章。");
        MyQuestionsDetailsActivity det = openFromList(q.get("problem_title").getAsString());
        View root = det.getWindow().getDecorView();
        Host.waitFor("the conversation", () -> Host.texts(root).contains("看课本第三章。"), 10000);
        tap(det.findViewById(R.id.question_comment));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pv = popup.getContentView();
        ViewGroup stars = pv.findViewById(R.id.question_details_star);
        // Submitting before any star is picked must store no judge, checked after 500 ms of clock.
        tap(pv.findViewById(R.id.submit_assess));
        Host.advance(500);
        assertFalse(q.has("judge"));
        // The second star gives starrank "2"; the first tag supplies the judge text.
        stars.getChildAt(1).performClick();
        GridView tags = pv.findViewById(R.id.gridview);
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        tap(pv.findViewById(R.id.submit_assess));
        Host.waitFor("the rating", () -> q.has("judge"), 10000);
        assertEquals("2", q.getAsJsonObject("judge").get("starrank").getAsString());
        assertEquals("答非所问", q.getAsJsonObject("judge").get("judge").getAsString());

        tap(det.findViewById(R.id.question_comment));
        pv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) pv.findViewById(R.id.question_details_star)).getChildAt(0).performClick();
        TextView link = pv.findViewById(R.id.complaint_tv);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent complainIntent = Host.nextStarted(det);
        ComplainActivity complain = Host.follow(complainIntent);
        ((EditText) complain.findViewById(R.id.edit_complain)).setText("老师答非所问，请换人解答");
        tap(complain.findViewById(R.id.submit_assess));
        Host.waitFor("the complaint", () -> q.has("complaint"), 10000);
        assertEquals("老师答非所问，请换人解答", q.getAsJsonObject("complaint").get("content").getAsString());
    }

    /** The first shown view with this id under v. */
    static View shown(View v, int id) {
        // A hidden view ends the search below it, so a visible child of a hidden parent is never
        // returned; the search is depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void questionPictureOpensFullScreenAndLongPressSavesIt() throws Exception {
        JsonObject q = question("2", null);
        // The picture path includes the orderid, so each run's file name is unique.
        String pic = server.state().url("/files/qpic_" + q.get("orderid").getAsString() + ".jpg");
        q.addProperty("problem_attachment", pic);
        MyQuestionsDetailsActivity det = openFromList(q.get("problem_title").getAsString());
        View root = det.getWindow().getDecorView();
        Host.waitFor("the question's picture", () -> shown(root, R.id.right_pic_iv) != null, 10000);
        shown(root, R.id.right_pic_iv).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.viewpager);
        Host.waitFor("the full-screen page", () -> pager.getChildCount() > 0, 10000);
        com.android.volley.toolbox.NetworkImageView page = (com.android.volley.toolbox.NetworkImageView) pager.getChildAt(0);
        // The page keeps its URL in a private field, read by reflection to check the viewer got
        // the question's picture.
        java.lang.reflect.Field url = page.getClass().getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals(pic, url.get(page));
        // Waits for the bitmap to load so the long-press save has an image to write.
        Host.waitFor("the picture", () -> page.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10000);

        page.performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_button_confirm).performClick();
        // The first media-store insert is the saved picture; its name ends "_1.jpg" and it goes
        // under Pictures in a folder named after the app.
        android.content.ContentValues saved = shadowOf(det.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME).endsWith("_1.jpg"));
        assertEquals("Pictures/" + det.getString(R.string.app_name), saved.getAsString(android.provider.MediaStore.Images.Media.RELATIVE_PATH));
        // Locked on the server state while the row is removed, since server threads may use the
        // same table.
        synchronized (server.state()) {
            server.state().table("qa").remove(q); // the list test expects the seed question on its first screen
        }
    }

    @Test
    public void imageLookShowsThePathItIsGiven() {
        String pic = server.state().url("/files/look.png");
        com.eltavo.mvp.ui.activity.ImageLookActivity look = Host.launch(com.eltavo.mvp.ui.activity.ImageLookActivity.class,
                new Intent().putExtra("path", pic));
        // Success is judged by the server's request log recording the fetch of the given path.
        Host.waitFor("the picture from the server", () -> server.requestLog().contains("/files/look.png"), 10000);
        assertFalse(look.isFinishing());
        look.findViewById(R.id.image_back).performClick();
        assertTrue(look.isFinishing());
    }
}
