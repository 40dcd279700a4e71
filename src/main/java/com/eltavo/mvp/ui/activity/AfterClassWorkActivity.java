/*
 * Lists a course's videos and decides what tapping one leads to: a notice, the report page or a
 * homework paper. createPresenter reads the course and module ids from the intent and hands them
 * to CoursePaperPresenter, and the nodes arrive through showList. Each showList call builds a new
 * adapter whose click listener runs its checks in a fixed order. The list and back-arrow fields
 * are filled by AfterClassWorkActivity_ViewBinding.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.CoursePaperPresenter;
import com.eltavo.mvp.view.ItemListView;
import com.eltavo.util.CourseNode;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.mvp.ui.adapter.MyCourseDetailsAdapter;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class AfterClassWorkActivity extends BaseActivity<CoursePaperPresenter> implements ItemListView {

    ListView myWorkLv;
    ImageView goBackIv;

    private String moduleId;
    private String courseId;
    MyCourseDetailsAdapter adapter;


    @Override
    protected CoursePaperPresenter createPresenter() {
        if (getIntent() != null) {
            Intent in = getIntent();
            courseId = in.getStringExtra("courseId");
            moduleId = in.getStringExtra("moduleId");
            // An empty or absent moduleId falls back to the fixed "461", which is also passed to
            // ReportActivity as learnType.
            if (TextUtils.isEmpty(moduleId))
                moduleId = "461";
        }
        return new CoursePaperPresenter(this, courseId, moduleId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_class_work;
    }

    @Override
    protected void initFromIntent() {


        // The binding class also sets a click listener on this view; a view keeps only the last
        // one set, and both lead to onBackPressed.
        goBackIv.setOnClickListener(v -> {
            onBackPressed();
        });
        myWorkLv.setEmptyView(findViewById(R.id.no_content_class_work));
    }

    @Override
    public void showList(int count, int index, List<CourseNode> res) {
        adapter = new MyCourseDetailsAdapter(count, myWorkLv, this, res, count, false);
        myWorkLv.setAdapter(adapter);
        adapter.setItemClickListener((item, position) -> {
            // Checks run in order and the first match wins: no homework, locked, under 80 percent
            // watched, fully watched, then bought or free. For example, rate "85" with isbuy "1"
            // and paperId "12" calls openPaper, while rate "100" opens the report whatever the
            // purchase state.
            if (item.data != null) {
                MyCourseDetails my = (MyCourseDetails) item.data;
                if ("0".equals(my.getJobDisplay())) {
                    new MessageDialogHelper(self()).showMessageWithAction("提示", "该视频无课后作业哦~", "知道啦", null);
                } else if ("1".equals(my.getIsUnlock())) {
                    if (!TextUtils.isEmpty(my.getUnLockDate())) {
                        new MessageDialogHelper(self()).showMessageWithAction("提示", "本课程将于" + my.getUnLockDate() + "解锁", "知道啦", null);
                    } else {
                        new MessageDialogHelper(self()).showMessageWithAction("提示", "本课程将于" + my.getUnlockDays() + "天后解锁", "知道啦", null);
                    }
                } else if (Integer.parseInt(my.getRate()) < 80) {
                    new MessageDialogHelper(self()).showMessageWithAction("提示", "您观看视频时间过短,暂无法进行练习\n请先观看视频后练习", "继续观看视频", null);
                } else {
                    if (Integer.parseInt(my.getRate()) == 100) {
                        startActivity(new Intent(AfterClassWorkActivity.this, ReportActivity.class).putExtra("unitid", my.getVid()).putExtra("learnType", moduleId).putExtra("courseId", courseId));
                        return;
                    } else if ("1".equals(my.getIsbuy()) || "1".equals(my.getIsfree())) {
                        // A paperId of "0" or an empty one sends the tap to openAnalysisPaper
                        // instead.
                        if (!"0".equals(my.getPaperId()) && !TextUtils.isEmpty(my.getPaperId())) {
                            presenter.openPaper(my);
                        } else {
                            presenter.openAnalysisPaper(my);
                        }
                        Log.d(activityName, "setInitView: ----------点击了底层列表");
                    }
                }
            }
        });
    }

    public void goback() {
        onBackPressed();
    }

}
