/*
 * Robolectric tests of the agreement screens, driven through Host against a stub server whose JSON
 * state the tests read and change directly. Each test first logs in through HomeTest.loginZhang,
 * then clicks through the real activities and checks both the started intents and the server-side
 * rows. The signing test changes the rows of course 1793 and puts them back in a finally block,
 * because the other two tests expect that course to be unsigned. The helpers find views inside
 * dialogs and popups by text or by the latest one shown.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.mvp.ui.activity.AgreementDetailsActivity;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.MyAgreementActivity;
import com.eltavo.mvp.ui.activity.PayResultActivity;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** My agreements (both tabs) and signing a course agreement. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {

    /**
     * Runs once before the first test. The returned server is not kept here; the signing test asks
     * Host.server() again for its state.
     */
    @BeforeClass
    public static void pointAtServer() {
        Host.server();
    }

    /** Clicks the view under root whose text is the given one. */
    private static void clickText(View root, String text) {
        // Walks depth-first and does not stop at the first hit, so every matching view under root
        // is clicked. contentEquals compares characters only, so a styled label still matches. A
        // null root matches neither check and nothing happens.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }

    /**
     * A dialog that has already been dismissed counts as none, so a dialog left from an earlier
     * step is not read as a new one. That is why the waits below test for null.
     */
    private static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The test fails here if the latest popup is not showing.
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /**
     * The first tab lists unsigned agreements, where the row opens the signing form. The second
     * tab lists signed ones, where the same row view opens the signed text.
     */
    @Test
    public void myAgreementsFromMineOpenSigningOrTheSignedText() throws Exception {
        HomeTest.loginZhang();
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.id_main_radio_mine).performClick();
        HomeTest.debounce();
        main.findViewById(R.id.id_mine_agreement).performClick();
        MyAgreementActivity mine = Host.follow(Host.started(main));

        RecyclerView list = mine.findViewById(R.id.agreement_rv);
        // Exactly one row is expected: the stub account has a single unsigned agreement.
        Host.waitFor("the unsigned agreements", () -> list.getChildCount() == 1, 10000);
        assertEquals("私教班", ((TextView) list.getChildAt(0).findViewById(R.id.agreement_title_tv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.signe_rl).performClick();
        Intent sign = Host.nextStarted(mine);
        assertEquals(SignAgreementActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("8003", sign.getStringExtra("supplementId"));
        assertEquals("1793", sign.getStringExtra("courseId"));

        TabLayout tabs = mine.findViewById(R.id.agreement_type_tbl);
        // Selecting the tab reloads the list. Until the reload lands, the old unsigned row may
        // still be there, and a click on it would open the signing form.
        tabs.getTabAt(1).select();
        Intent[] shown = new Intent[1];
        // The click is repeated until it starts the details screen, so a click that hits the stale
        // row only retries. The intent is kept in a one-element array because the lambda can only
        // capture effectively final locals.
        Host.waitFor("the signed agreement", () -> {
            if (list.getChildCount() == 0) return false;
            list.getChildAt(0).findViewById(R.id.signe_rl).performClick();
            shown[0] = Host.nextStarted(mine);
            return AgreementDetailsActivity.class.getName().equals(shown[0].getComponent().getClassName());
        }, 10000);
        assertEquals("7001", shown[0].getStringExtra("agreementId"));
        assertEquals("全程班", ((TextView) list.getChildAt(0).findViewById(R.id.agreement_title_tv)).getText().toString());
        AgreementDetailsActivity details = Host.follow(shown[0]);
        WebView web = details.findViewById(R.id.agreement_webview);
        Host.waitFor("the signed text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("张同学") && html.contains("金融基础全程班") && html.contains("2025-05"));
        // For an agreement that is already signed, the details screen hides agreement_rl.
        assertEquals(View.GONE, details.findViewById(R.id.agreement_rl).getVisibility());
    }

    @Test
    public void signingFromTheStudyListRefusesEmptyFieldsThenLiftsTheGate() throws Exception {
        HomeTest.loginZhang();
        // These are the live JSON objects in the stub state, so later reads see what the app's
        // requests changed, and the finally block can reset them.
        State st = Host.server().state();
        JsonObject row = st.find("userAgreements", "uid", "10001", "courseid", "1793");
        JsonObject purchase = st.find("purchases", "uid", "10001", "courseid", "1793");
        try {
            SignAgreementActivity form = Host.launch(SignAgreementActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SignAgreementActivity.class).putExtra("courseId", "1793"));
            EditText name = form.findViewById(R.id.et_name);
            // The form fills in the details saved on the server after it loads, so the test waits
            // for the name before editing.
            Host.waitFor("the saved details", () -> "张同学".contentEquals(name.getText()), 10000);
            assertEquals("身份证", ((TextView) form.findViewById(R.id.id_type)).getText().toString());

            // The ID card needs the mobile number too.
            EditText mobile = form.findViewById(R.id.et_mobile_number);
            // Only the mobile number is cleared. Submitting must show the reminder dialog and
            // start nothing, and the old value is then put back so that only the next rule is
            // tested.
            String saved = mobile.getText().toString();
            mobile.setText("");
            form.findViewById(R.id.tv_submit).performClick();
            assertTrue(Host.texts(latestDialog()).contains("别忘记填写手机号哦!"));
            assertNull(Host.nextStarted(form));
            mobile.setText(saved);
            Host.advance(100);

            // A passport needs the class period, which is empty until picked.
            form.findViewById(R.id.id_type).performClick();
            View types = popup();
            ListView typeList = types.findViewById(R.id.identifier_lv);
            // Position 1 of the ID-type list is the one the next assertion shows as the passport
            // label.
            typeList.performItemClick(null, 1, 1);
            Host.advance(100);
            types.findViewById(R.id.identifier_submit).performClick();
            assertEquals("护照", ((TextView) form.findViewById(R.id.id_type)).getText().toString());
            Host.advance(100);
            // With the passport picked, the still-empty class period becomes the field that blocks
            // the submit.
            form.findViewById(R.id.tv_submit).performClick();
            assertTrue(Host.texts(latestDialog()).contains("别忘记填写正确的开班期数哦!"));
            assertNull(Host.nextStarted(form));

            Host.advance(100);
            form.findViewById(R.id.number_of_periods_tv).performClick();
            View periods = popup();
            ((ListView) periods.findViewById(R.id.class_opened_num_lv)).performItemClick(null, 0, 0);
            Host.advance(100);
            periods.findViewById(R.id.class_opened_num_submit).performClick();
            // The label joins the picked period's two text parts with a space.
            assertEquals("2025-05 2025-05上课", ((TextView) form.findViewById(R.id.number_of_periods_tv)).getText().toString());
            Host.advance(100);
            form.findViewById(R.id.text_usercity).performClick();
            View cities = popup();
            android.widget.GridView top = cities.findViewById(R.id.id_my_grid);
            top.performItemClick(null, 0, 0);
            ((ListView) cities.findViewById(R.id.id_my_list)).performItemClick(null, 3, 3);
            cities.findViewById(R.id.address_submit).performClick();
            assertEquals("北京市 北京市 海淀区", ((TextView) form.findViewById(R.id.text_usercity)).getText().toString());
            ((EditText) form.findViewById(R.id.et_address)).setText("学院路1号");
            Host.advance(100);
            // With every field filled, submitting starts the details screen instead of showing a
            // dialog.
            form.findViewById(R.id.tv_submit).performClick();
            Intent next = Host.nextStarted(form);
            assertEquals(AgreementDetailsActivity.class.getName(), next.getComponent().getClassName());

            AgreementDetailsActivity details = Host.follow(next);
            WebView web = details.findViewById(R.id.agreement_webview);
            Host.waitFor("the agreement text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            // The generated text carries the entered name with the passport number, confirming
            // that the picked ID type reaches the server.
            assertTrue(html, html.contains("学员：张同学，护照：110101199001011234") && html.contains("一对一私教班"));
            TextView signButton = details.findViewById(R.id.sign_agreement_tv);
            // The clock is moved 11000 ahead before the label is checked; the test expects this
            // sign label only after that time has passed.
            Host.advance(11000);
            assertEquals("同意在线签署协议", signButton.getText().toString());
            signButton.performClick();
            Host.waitFor("the signed message", () -> latestDialog() != null && Host.texts(latestDialog()).contains("协议签署成功"), 10000);
            // Signing sets the agreement row's state to 2 and the purchase's agreestate to 1. The
            // stored address is the city label and the street joined with no separator.
            assertEquals("2", row.get("state").getAsString());
            assertEquals("1", purchase.get("agreestate").getAsString());
            assertEquals("北京市 北京市 海淀区学院路1号", row.getAsJsonObject("signed").get("address").getAsString());
            // Closing the success dialog ends the details screen with RESULT_OK.
            clickText(latestDialog(), "知道啦");
            assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
            assertTrue(details.isFinishing());
            // the signed text names the picked period by its title
            AgreementDetailsActivity signed = Host.launch(AgreementDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    AgreementDetailsActivity.class).putExtra("agreementId", row.get("agreementid").getAsString()));
            WebView signedWeb = signed.findViewById(R.id.agreement_webview);
            Host.waitFor("the signed text", () -> shadowOf(signedWeb).getLastLoadDataWithBaseURL() != null, 10000);
            assertTrue(shadowOf(signedWeb).getLastLoadDataWithBaseURL().data, shadowOf(signedWeb).getLastLoadDataWithBaseURL().data.contains("考期：2025-05"));
        } finally {
            // These values match the unsigned starting state: state 1, no agreement id, no signed
            // block, and agreestate 2.
            row.addProperty("state", "1");
            row.addProperty("agreementid", "");
            row.remove("signed");
            purchase.addProperty("agreestate", "2");
        }
    }

    /**
     * Depends on course 1793 being unsigned, which the signing test restores. With isBuy false,
     * the screen shows the agreement prompt, and its sign button opens the form for the same
     * course.
     */
    @Test
    public void unsignedCourseReplyOffersSigningThatCourse() throws Exception {
        HomeTest.loginZhang();
        PayResultActivity teacher = Host.launch(PayResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayResultActivity.class).putExtra("isBuy", false).putExtra("courseId", "1793"));
        Host.waitFor("the agreement prompt", () -> latestDialog() != null
                && Host.texts(latestDialog()).contains("您还未签署相关协议，\n请签署后再来学习。"), 10000);
        clickText(latestDialog(), "立即签署");
        Intent sign = Host.nextStarted(teacher);
        assertEquals(SignAgreementActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("1793", sign.getStringExtra("courseId"));
    }
}
