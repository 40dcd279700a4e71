/*
 * Shows a course's modules as an expandable list for either homework or learning reflections,
 * picked by intent flags read in createPresenter. Swipe-to-refresh calls presenter.loadCourse.
 * showNewCourses stops the spinner and hands the course to showCourses, which rebuilds sections
 * and the adapter and submits the first module. Root taps submit their module again, and chapter
 * taps open MyBoughtCourseDetailActivity when the mode's completion flag allows it. showItems
 * appends loaded child nodes to both sections and the adapter, so the two grow together.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.CourseDetailPresenter2;
import com.eltavo.mvp.view.MyCoursesView;
import com.eltavo.util.CourseNode;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyCourseListBean;
import com.eltavo.mvp.bean.MyCourseNew;
import com.eltavo.mvp.ui.adapter.MyCourseWorkAdapter;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class AfterClassWorkNewActivity extends BaseActivity<CourseDetailPresenter2<MyCoursesView>> implements MyCoursesView {

    ListView mAfterClassWorkLv;
    ImageView goback;
    TextView noContentTipsTv;
    TextView title_tv;
    VpSwipeRefreshLayout mRefreshLayout;

    private String courseId;
    /**
     * Set from the "AfterClassWorkNew" extra; it chooses the homework title and the isComplete
     * check on chapter taps.
     */
    private boolean isAfterClassWorkMode = false;
    private boolean isLearningPerception = false;
    /**
     * Kept as is when neither flag is set, and passed to the adapter and to submitWork.
     */
    private String titleText = "课后作业";
    private int selectedIndex = 0;

    private MyCourseWorkAdapter adapter;

    /**
     * Kept so click handlers can map a module index back to its video module entry.
     */
    private MyCourseNew courseData;
    private List<CourseNode> sections;

    @Override
    protected CourseDetailPresenter2<MyCoursesView> createPresenter() {
        if (getIntent() != null) {
            Intent in = getIntent();
            courseId = in.getStringExtra("courseId");
            isAfterClassWorkMode = in.getBooleanExtra("AfterClassWorkNew", false);
            isLearningPerception = in.getBooleanExtra("LearningPerception", false);
        }
        return new CourseDetailPresenter2<>(this);
    }

    /**
     * Reloads the course through the presenter; only the swipe-refresh listener calls it.
     */
    private void refreshData() {
        presenter.loadCourse();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_class_work_new;
    }

    /**
     * Fields are looked up here directly, using the same ids the binding class uses.
     */
    @Override
    protected void initFromIntent() {
        mAfterClassWorkLv = findViewById(R.id.myafterclasswork_lv);
        goback = findViewById(R.id.goback);
        noContentTipsTv = findViewById(R.id.no_content_tips);
        title_tv = findViewById(R.id.title_tv);
        mRefreshLayout = findViewById(R.id.myafterclasswork_srl);
        mRefreshLayout.setColorSchemeResources(R.color.theme_bar_title);
        //刷新
        mRefreshLayout.setOnRefreshListener(() -> refreshData());
        // Reflection mode wins when both flags are set; with neither, the layout's own title text
        // stays.
        if (isLearningPerception) {
            title_tv.setText("学习感悟");
            titleText = "学习感悟";
            noContentTipsTv.setText(R.string.feeling_no_content_str);
        } else if (isAfterClassWorkMode) {
            title_tv.setText("课后作业");
            titleText = "课后作业";
            noContentTipsTv.setText(R.string.after_class_work_new_no_content_str);
        }
        mAfterClassWorkLv.setEmptyView(findViewById(R.id.after_class_work_null_content));
        goback.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void showNewCourses(MyCourseNew mcn) {
        // Stops a pull-to-refresh spinner before the list is rebuilt, then shows the course with
        // the flag false.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        showCourses(mcn, false);
    }

    @Override
    public void showCourses(MyCourseNew mcn, boolean b) {
        // An empty module list returns before any state changes, so the previous adapter and click
        // handling stay.
        if (mcn.getVideomodulelist().size() == 0) return;
        courseData = mcn;
        sections = CourseNode.fromModules(mcn);
        adapter = new MyCourseWorkAdapter(titleText, mAfterClassWorkLv, this, sections, 2, true);
        mAfterClassWorkLv.setAdapter(adapter);
        presenter.submitWork(sections.get(0), mcn.getVideomodulelist().get(0), titleText, b);
        adapter.setItemClickListener((item, position) -> {
            // Counting underscores in the key gives the depth: "3" is level 0, "3_1" level 1,
            // "3_1_2" level 2.
            String key = item.getKey();
            int level = 0;
            while (key.contains("_")) {
                key = key.substring(key.indexOf("_") + 1);
                level++;
            }
            // Roots have parent key "-1", and their key is the module index; only a root with no
            // loaded children is submitted, so an expanded root does nothing here.
            if ("-1".equals(item.getParentKey())) {
                if (item.getChildren() == null || item.getChildren().size() == 0) {
                    // selectedIndex records the last root submitted. It stays 0
                    // until a root is tapped.
                    selectedIndex = Integer.parseInt(item.getKey());
                    presenter.submitWork(sections.get(selectedIndex),
                            courseData.getVideomodulelist().get(selectedIndex),
                            titleText, true);
                }
            } else if (level == 1) {
                if (item.data != null) {
                    MyCourseListBean catelog = (MyCourseListBean) item.data;
                    // The module index is the key's prefix before the first underscore, e.g. "3_1"
                    // gives 3.
                    int moduleIndex = Integer.parseInt(item.getKey().substring(0, item.getKey().indexOf("_")));
                    if (catelog.getList() != null && catelog.getList().size() > 0) {
                        // Only the first entry of the chapter's list decides whether and where to
                        // navigate.
                        MyCourseListBean.ListBean listBean = catelog.getList().get(0);
                        // Both branches send the same extras and differ only in the condition:
                        // isAddPerception 1 in reflection mode, isComplete 1 in homework mode.
                        if (isLearningPerception && listBean.getIsAddPerception() == 1) {

                            startActivity(new Intent(AfterClassWorkNewActivity.this, MyBoughtCourseDetailActivity.class)
                                    .putExtra("Title", listBean.getTitle())
                                    .putExtra("Id", listBean.getId())
                                    .putExtra("ChildId", listBean.getChildId())

                                    .putExtra("catalogId", catelog.getId())
                                    .putExtra("chapterTitle", catelog.getTitle())
                                    .putExtra("type", listBean.getType() + "")

                                    .putExtra("lock", listBean.getIsUnlock())
                                    .putExtra("courseId", courseId)
                                    .putExtra("moduleId", courseData.getVideomodulelist().get(moduleIndex).getModule())
                                    .putExtra("myCourseListBean", listBean)
                            );
                        } else if (isAfterClassWorkMode && listBean.getIsComplete() == 1) {

                            startActivity(new Intent(AfterClassWorkNewActivity.this, MyBoughtCourseDetailActivity.class)
                                    .putExtra("Title", listBean.getTitle())
                                    .putExtra("Id", listBean.getId())
                                    .putExtra("ChildId", listBean.getChildId())

                                    .putExtra("catalogId", catelog.getId())
                                    .putExtra("chapterTitle", catelog.getTitle())
                                    .putExtra("type", listBean.getType() + "")

                                    .putExtra("lock", listBean.getIsUnlock())
                                    .putExtra("courseId", courseId)
                                    .putExtra("moduleId", courseData.getVideomodulelist().get(moduleIndex).getModule())
                                    .putExtra("myCourseListBean", listBean)
                            );
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showItems(List<CourseNode> items, CourseNode node) {
        if (items.size() > 0) {
            node.setExpanded(true);
            // Appending keeps the earlier entries' positions, which the root lookups by index rely
            // on.
            sections.addAll(items);
            adapter.addNodes(items);
        } else {
            // An empty result leaves the node collapsed.
            node.setExpanded(false);
        }
    }
}
