/*
 * Drives the app's answer-paper flows in Robolectric against a local stub server, then checks both
 * what the screens show and what the server's "papers" table recorded. The server handle is
 * fetched once per class, and before each test its papers table is emptied so every paper opens
 * fresh. Each test logs in, launches or follows screens, and taps answers through pick, option or
 * zyOption, which first wait until the page's views exist. After hand-in, tests compare the shown
 * score or accuracy with the stored row: curState "1" plus the per-question answers. next turns
 * each screen change into the started Intent.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltavo.App;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.mvp.bean.TestPaperBean;
import com.eltavo.mvp.ui.activity.DoQuestions.AnswerParsActivity;
import com.eltavo.mvp.ui.activity.DoQuestions.BrushQuestionsActivity;
import com.eltavo.mvp.ui.activity.DoQuestions.QuestionsShareActivity;
import com.eltavo.mvp.ui.activity.DoQuestions.ScoreReportActivity;
import com.eltavo.mvp.ui.activity.MyBoughtCourseDetailActivity;
import com.eltavo.mvp.ui.activity.OpenClassActivity;
import com.eltavo.mvp.ui.activity.QuestionActivity;
import com.eltavo.mvp.ui.activity.ReportActivity;
import com.eltavo.ohters.ZyQuestion.ZyQuestionActivity;
import com.eltavo.mvp.ui.activity.ZyReportActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PapersTest {
    /**
     * Shared by every test in the class; tests read and edit its state() tables directly rather
     * than going through requests.
     */
    private static StubServer server;

    @BeforeClass
    public static void pointAtServer() {
        // Runs once before any test, so every test below sees the same server and the same state.
        server = Host.server();
    }

    /** Each test starts with no attempts (the seed has none): a handed-in paper would open its report instead. */
    @Before
    public void noPapers() {
        // Removes from index 0 until the array is empty; each remove shrinks size, so the loop
        // always ends, and it works on the live table rather than a copy.
        JsonArray papers = server.state().table("papers");
        while (papers.size() > 0) papers.remove(0);
    }

    /** Logs in through the server's WeChat login. */
    static Account login(String openid) {
        // Every test logs in as the same openid, and the later lookups expect it to act as uid
        // 10001; the returned Account supplies the session id for direct posts.
        return Host.logIn("/bindThird/thirdauth", "openid=" + openid + "&uuid=test-device");
    }

    /**
     * Advances the clock 100 ms, finds the page's fragment by the "android:switcher:<pager
     * id>:<position>" tag a FragmentPagerAdapter gives, and clicks an option row; option is
     * 1-based, so option 1 clicks child 0.
     */
    static void pick(BrushQuestionsActivity brush, int page, int option) {
        Host.advance(100);
        androidx.fragment.app.Fragment f = brush.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.question_vp + ":" + page);
        android.view.ViewGroup list = f.getView().findViewById(R.id.answer_list);
        // Calling this several times on one page adds to the answer: picks 1, 2 and 4 on page 1
        // click children 0, 1 and 3, later stored as "ABD".
        list.getChildAt(option - 1).performClick();
    }

    /** The lesson's practice card, three answers, hand-in, report, analysis, share card, and "again". */
    @Test
    public void lessonPracticePaperIsScoredAndPractisedAgain() throws Exception {
        login("oWX_zhang");
        // "Id" cfg1 is the key the stored paper is found by after hand-in; the other extras are
        // what the lesson screen is opened with.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyBoughtCourseDetailActivity.class)
                .putExtra("Title", "1.1 货币的职能(视频)").putExtra("Id", "cfg1").putExtra("ChildId", "ch1")
                .putExtra("catalogId", "c1").putExtra("chapterTitle", "第一章 货币的起源").putExtra("type", "1")
                .putExtra("lock", "0").putExtra("courseId", "1791").putExtra("moduleId", "m1");
        MyBoughtCourseDetailActivity lesson = Host.launch(MyBoughtCourseDetailActivity.class, i);
        // Polls up to 10 s because the card is not guaranteed to exist when launch returns.
        Host.waitFor("the practice card", () -> lesson.findViewById(R.id.view_coursedetail_lianxi) != null, 10000);
        lesson.findViewById(R.id.view_coursedetail_lianxi).performClick();
        BrushQuestionsActivity brush = Host.follow(next(lesson));
        pick(brush, 0, 1);
        brush.findViewById(R.id.next_questions).performClick();
        pick(brush, 1, 1);
        pick(brush, 1, 2);
        pick(brush, 1, 4);
        brush.findViewById(R.id.next_questions).performClick();
        pick(brush, 2, 3);
        // Lets 3 s of clock time pass before hand-in, which the wasteTime check below needs to
        // reach at least 3.
        Host.advance(3000);
        brush.findViewById(R.id.submit_work).performClick();
        ScoreReportActivity report = Host.follow(next(brush));
        // Waits for the report's score text to read 66 before checking the server's row.
        Host.waitFor("the score", () -> "66".equals(((TextView) report.findViewById(R.id.score)).getText().toString()), 10000);
        JsonObject paper = server.state().find("papers", "uid", "10001", "key", "cfg1");
        // After hand-in the stored paper must have curState 1; the message argument prints the
        // actual wasteTime if the next check fails.
        assertEquals("1", paper.get("curState").getAsString());
        assertTrue(paper.get("wasteTime").getAsString(), Integer.parseInt(paper.get("wasteTime").getAsString()) >= 3);
        // The three picks on page 1 are stored as one letter string in option order.
        assertEquals("ABD", paper.getAsJsonObject("answers").getAsJsonObject("q2").get("letter").getAsString());

        report.findViewById(R.id.checkPars).performClick();
        // a result longer than the analysis strip
        Intent toPars = Host.nextStarted(report);
        // Appends 20 copies of the first entry, so the analysis gets 20 more pages and tabs than
        // the server sent.
        HomeworkResult result = (HomeworkResult) toPars.getSerializableExtra("HomeworkResult");
        for (int n = 0; n < 20; n++) result.getList().add(result.getList().get(0));
        // Built directly with the edited Intent instead of followed, so the longer result reaches
        // the screen; setup runs create, start and resume.
        ActivityController<AnswerParsActivity> pars = Robolectric.buildActivity(AnswerParsActivity.class, toPars.putExtra("HomeworkResult", result)).setup();
        assertTrue(Host.texts(pars.get().getWindow().getDecorView()).contains("价值尺度和流通手段是基本职能，首要是价值尺度。"));
        // scrolled by hand to the strip's end, a swipe to the second page brings its tab back into view
        HorizontalScrollView strip = pars.get().findViewById(R.id.tab_list);
        // Scrolling to 10000 is clamped to the strip's maximum; the poll retries until layout has
        // given the strip width to scroll.
        Host.waitFor("the strip scrolled to its end", () -> {
            strip.scrollTo(10000, 0);
            return strip.getScrollX() > 0;
        }, 10000);
        ((ViewPager) pars.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Child 1 of the strip's row is the tab for page 1, the page just selected.
        View second = ((ViewGroup) pars.get().findViewById(R.id.tab_list_linear)).getChildAt(1);
        // computeScroll is what each drawn frame calls to move a smooth scroll on
        Host.waitFor("the second tab in view", () -> {
            strip.computeScroll();
            // Passes once the strip's left edge has come back to or before the second tab's left
            // edge.
            return strip.getScrollX() <= second.getLeft();
        }, 5000);
        // turned and rebuilt by the system, the analysis keeps its pages
        pars.recreate();
        // Same check as before the rebuild, read from the recreated activity's window.
        Host.waitFor("the analysis again", () -> Host.texts(pars.get().getWindow().getDecorView()).contains("价值尺度和流通手段是基本职能，首要是价值尺度。"), 10000);
        report.findViewById(R.id.go_share).performClick();
        // The share card must show the chapter title passed to the lesson and the score.
        QuestionsShareActivity card = Host.follow(Host.nextStarted(report));
        assertTrue(Host.texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("第一章 货币的起源", "66")));

        report.findViewById(R.id.again).performClick();
        // "Again" opens a new answering screen for the same paper.
        BrushQuestionsActivity again = Host.follow(next(report));
        pick(again, 0, 2);
        again.findViewById(R.id.next_questions).performClick();
        // Reads the row fetched after the first hand-in, so it passes only when the server writes
        // the new answer into that same row object.
        Host.waitFor("the new answer", () -> "B".equals(paper.getAsJsonObject("answers").getAsJsonObject("q1").get("letter").getAsString()), 10000);
    }

    /** The open class's live homework, two answers, hand-in and the report. */
    @Test
    public void openClassHomeworkIsHandedInAndScored() throws Exception {
        login("oWX_zhang");
        // The training id and title are the extras the open-class screen is launched with.
        OpenClassActivity open = Host.launch(OpenClassActivity.class, new Intent(RuntimeEnvironment.getApplication(), OpenClassActivity.class)
                .putExtra("zyTrainingId", "1792").putExtra("zyTrainingTitle", "理财入门训练营"));
        android.widget.ListView lives = open.findViewById(R.id.id_my_list_live_course);
        // Waits until the live list has an adapter with at least one row.
        Host.waitFor("the live list", () -> lives.getAdapter() != null && lives.getAdapter().getCount() > 0, 10000);
        // Builds row 0's view from the adapter with no recycled view and taps its homework button.
        Host.tap(lives.getAdapter().getView(0, null, lives).findViewById(R.id.id_class_work));
        BrushQuestionsActivity brush = Host.follow(next(open));
        pick(brush, 0, 2);
        brush.findViewById(R.id.next_questions).performClick();
        pick(brush, 1, 1);
        brush.findViewById(R.id.submit_work).performClick();
        ScoreReportActivity report = Host.follow(next(brush));
        Host.waitFor("the score", () -> "50".equals(((TextView) report.findViewById(R.id.score)).getText().toString()), 10000);
        // The live homework's paper is stored under key pc-lv1 for the same uid.
        JsonObject paper = server.state().find("papers", "uid", "10001", "key", "pc-lv1");
        assertEquals("1", paper.get("curState").getAsString());
        // Option 2 on the first page is stored as letter B for q11.
        assertEquals("B", paper.getAsJsonObject("answers").getAsJsonObject("q11").get("letter").getAsString());
    }

    /**
     * The exam-point question bank (no caller in the first commit: run from QuestionActivity with the paper and extras its callers set):
     * the exam-point paper answered page by page, handed in from the answer card, and its report.
     */
    @Test
    public void examPointPaperIsAnsweredAndReported() throws Exception {
        Account acc = login("oWX_zhang");
        // The paper is loaded with a direct post using the logged-in session; type 461 matches the
        // learnType extra given below.
        TestPaperBean paper = TestPaperBean.parse(new org.json.JSONObject(Host.post("/study/loadnewpaper",
                "uid=10001&sessionid=" + acc.getSessionid() + "&courseid=1791&unitid=u1&type=461")));
        // The paper is set both on the App instance and as an extra, because the screen is
        // launched the way its callers would.
        App.getInstance().testPaper = paper;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("isAnalysisMode", "2")
                .putExtra("testpaper", paper).putExtra("learnType", "461").putExtra("unitid", "u1").putExtra("courseId", "1791");
        QuestionActivity qa = Host.launch(QuestionActivity.class, i);
        // option is 0-based, unlike pick: (0, 0) taps the first option of page 0, and (1, 1) the
        // second option of page 1, stored below as B for q22.
        option(qa, 0, 0).performClick();
        option(qa, 1, 1).performClick();
        // Answering the last page leaves the answer card as the latest dialog; its commit button
        // hands the paper in.
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        card.findViewById(R.id.id_commit).performClick();
        ReportActivity report = Host.follow(next(qa));
        // One right and one wrong answer give 50%, matching the "做对(1)" and "做错(1)" counts checked
        // below.
        Host.waitFor("the accuracy", () -> "50%".equals(((TextView) report.findViewById(R.id.correct_num_tv)).getText().toString()), 10000);
        // This paper is found by its paperid, not by uid and key.
        JsonObject saved = server.state().find("papers", "paperid", paper.getPaperid());
        assertEquals("1", saved.get("curState").getAsString());
        assertEquals("B", saved.getAsJsonObject("answers").getAsJsonObject("q22").get("letter").getAsString());
        assertTrue(Host.texts(report.getWindow().getDecorView()).containsAll(Arrays.asList("做对(1)", "做错(1)")));
        report.findViewById(R.id.share_iv).performClick();
        // The share button shows a popup window rather than starting a screen.
        assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        android.widget.GridView grid = report.findViewById(R.id.id_grid_choose);
        // Clicking grid position 1 opens the analysis of the second question, which the answer
        // above got wrong.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        QuestionActivity analysis = Host.follow(Host.nextStarted(report));
        Host.waitFor("the analysis of question 2", () -> Host.texts(analysis.getWindow().getDecorView())
                .containsAll(Arrays.asList("回答错误", "信用货币依靠国家信用。")), 10000);
    }

    /** The older question set (no caller in the first commit: run from ZyQuestionActivity with a public-class paper). */
    @Test
    public void olderQuestionSetIsAnsweredAndHandedIn() throws Exception {
        Account acc = login("oWX_zhang");
        // This set's paper is parsed with Gson straight into ZyTestPaperBean.
        com.eltavo.mvp.bean.ZyTestPaperBean paper = new Gson().fromJson(Host.post("/zypublicclass/loadnewpaper",
                "uid=10001&sessionid=" + acc.getSessionid() + "&uuid=pc-lv1&module=3"), com.eltavo.mvp.bean.ZyTestPaperBean.class);
        ZyQuestionActivity zq = Host.launch(ZyQuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZyQuestionActivity.class)
                .putExtra("testpaper", paper).putExtra("uuid", "pc-lv1").putExtra("module", "3").putExtra("courseId", "1792"));
        // zyOption is 0-based; option 1 here is stored as useranswer "2", and option 0 on page 1
        // as "1", so the stored values are 1-based option numbers.
        zyOption(zq, 0, 1).performClick();
        zyOption(zq, 1, 0).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.id_commit).performClick();
        // Only the class of the next screen is checked; it is not followed.
        Intent n = next(zq);
        assertEquals(ZyReportActivity.class.getName(), n.getComponent().getClassName());
        JsonObject saved = server.state().find("papers", "paperid", paper.getPaperid());
        assertEquals("1", saved.get("curState").getAsString());
        assertEquals("2", saved.getAsJsonObject("answers").getAsJsonObject("q11").get("useranswer").getAsString());
        assertEquals("1", saved.getAsJsonObject("answers").getAsJsonObject("q12").get("useranswer").getAsString());
    }

    /** A multi-choice question (type 2) of the older set is stored as 1-based option numbers, as a single choice is. */
    @Test
    public void olderQuestionSetStoresMultiChoiceAsOptionNumbers() throws Exception {
        Account acc = login("oWX_zhang");
        com.eltavo.mvp.bean.ZyTestPaperBean paper = new Gson().fromJson(Host.post("/zypublicclass/loadnewpaper",
                "uid=10001&sessionid=" + acc.getSessionid() + "&uuid=pc-lv1&module=3"), com.eltavo.mvp.bean.ZyTestPaperBean.class);
        // Turns the first question into type 2 before launch, so the screen treats it as
        // multi-choice.
        paper.getList().get(0).setType(2);
        ZyQuestionActivity zq = Host.launch(ZyQuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZyQuestionActivity.class)
                .putExtra("testpaper", paper).putExtra("uuid", "pc-lv1").putExtra("module", "3").putExtra("courseId", "1792"));
        // Options 1 and 2 on the same page are stored as "2,3": 1-based numbers joined by a comma.
        zyOption(zq, 0, 1).performClick();
        zyOption(zq, 0, 2).performClick();
        zq.mQuestionVp.setCurrentItem(1);
        zyOption(zq, 1, 0).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.id_commit).performClick();
        // The Intent is discarded; waiting for it makes sure hand-in has finished before the row
        // is read.
        next(zq);
        JsonObject saved = server.state().find("papers", "paperid", paper.getPaperid());
        assertEquals("2,3", saved.getAsJsonObject("answers").getAsJsonObject("q11").get("useranswer").getAsString());
    }

    /** AfterClassWorkQuestionActivity (no caller in the first commit): "start" opens the lesson's paper; answered and handed in. */
    @Test
    public void afterClassWorkStartsThePaperAndHandsItIn() throws Exception {
        login("oWX_zhang");
        com.eltavo.mvp.ui.activity.DoQuestions.AfterClassWorkQuestionActivity work = Host.launch(
                com.eltavo.mvp.ui.activity.DoQuestions.AfterClassWorkQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.eltavo.mvp.ui.activity.DoQuestions.AfterClassWorkQuestionActivity.class)
                        .putExtra("courseTitle", "金融基础全程班").putExtra("chapterHeadings", "第一章 货币的起源")
                        .putExtra("configureId", "cfg1").putExtra("courseId", "1791"));
        // The chapter heading shown comes from the extra.
        assertEquals("第一章 货币的起源", ((TextView) work.findViewById(R.id.chapterHeadings)).getText().toString());
        Host.advance(2000);
        work.findViewById(R.id.startingToWork).performClick();
        BrushQuestionsActivity brush = Host.follow(next(work));
        pick(brush, 0, 1);
        brush.findViewById(R.id.next_questions).performClick();
        pick(brush, 1, 1);
        brush.findViewById(R.id.next_questions).performClick();
        pick(brush, 2, 2);
        brush.findViewById(R.id.submit_work).performClick();
        ScoreReportActivity report = Host.follow(next(brush));
        Host.waitFor("the score", () -> "66".equals(((TextView) report.findViewById(R.id.score)).getText().toString()), 10000);
        // Uses the same cfg1 key as the lesson test, so the same paper is answered from the work
        // screen.
        assertEquals("1", server.state().find("papers", "uid", "10001", "key", "cfg1").get("curState").getAsString());
    }

    /**
     * Polls up to 10 s until the page's fragment has a view, its option root has more than option
     * children, and that child holds an option tab; the one-element array carries the found view
     * out of the lambda, since a lambda cannot assign a local.
     */
    private static View zyOption(ZyQuestionActivity zq, int page, int option) {
        View[] tab = new View[1];
        Host.waitFor("page " + page, () -> {
            View p = zq.fragments.get(page).getView();
            ViewGroup root = p == null ? null : p.findViewById(R.id.question_option_root);
            return root != null && root.getChildCount() > option
                    && (tab[0] = root.getChildAt(option).findViewById(R.id.question_option_tab)) != null;
        }, 10000);
        return tab[0];
    }

    /** The option tab of a QuestionActivity page, once its question is loaded. */
    private static View option(QuestionActivity qa, int page, int option) {
        // Same wait as zyOption, read from QuestionActivity's fragments.
        View[] tab = new View[1];
        Host.waitFor("page " + page, () -> {
            View p = qa.fragments.get(page).getView();
            ViewGroup root = p == null ? null : p.findViewById(R.id.question_option_root);
            return root != null && root.getChildCount() > option
                    && (tab[0] = root.getChildAt(option).findViewById(R.id.question_option_tab)) != null;
        }, 10000);
        return tab[0];
    }

    /**
     * Polls Host.nextStarted for up to 10 s until it returns an Intent, and returns that Intent.
     */
    private static Intent next(android.app.Activity from) {
        Intent[] n = new Intent[1];
        Host.waitFor("the next screen", () -> (n[0] = Host.nextStarted(from)) != null, 10000);
        return n[0];
    }
}
