/*
 * Shows a bought course as an expandable tree of modules and lessons, with shortcuts to questions,
 * notes, homework and reflections. createPresenter reads the course title and id from the intent
 * and clears the static selected node. The presenter's showCourse builds the top-level nodes and
 * the adapter, then asks for the first module. appendModules, showNewCourses and updateCourseNodes
 * then merge child nodes into the shared list and reopen the branch leading to that static node.
 * Pull-to-refresh and onRestart both depend on data and nodes already being set, and index them
 * with currentIndex.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.util.CourseNode;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.CoursePresenter;
import com.eltavo.mvp.view.MyCourseView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyCourseListBean;
import com.eltavo.mvp.bean.MyCourseNew;
import com.eltavo.mvp.ui.adapter.MyCourseListAdapter;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCourseNewActivity extends BaseActivity<CoursePresenter<MyCourseView>> implements MyCourseView,
        View.OnClickListener {

    /**
     * Red dot next to the questions entry, shown only when the course reports a question count
     * above zero; it is assigned by MyCourseNewActivity_ViewBinding, not in this class.
     */
    TextView queNumberRedPoint; //待答疑
    VpSwipeRefreshLayout mRefreshLayout;

    /**
     * Course data from the last showCourse call that had at least one module; it stays null until
     * then.
     */
    private MyCourseNew data;

    private MyCourseListAdapter adapter;
    private String courseTitle;
    private String courseId;
    /**
     * Index used on both nodes and data.getVideomodulelist(), so the leading entries of nodes must
     * line up with the module list position for position.
     */
    private int currentIndex = 0;

    private TextView courseTitleView;
    private ListView courseListView;
    /**
     * Last tapped or default-selected node; it is static, so it outlives this instance until
     * createPresenter resets it, and it steers which branch is re-expanded after a rebuild.
     */
    private static CourseNode node = null;
    /**
     * Flat list backing the tree, with the module-level nodes first and loaded children appended
     * after them.
     */
    private List<CourseNode> nodes;

    /**
     * Pull-to-refresh handler; it needs showCourse to have set data and nodes, and passes false as
     * the last argument where onRestart passes true.
     */
    private void loadCurrentModule() {
        presenter.refreshCourse();
        presenter.updateModuleState(nodes.get(currentIndex), data.getVideomodulelist().get(currentIndex), false);
    }

    @Override
    protected void initFromIntent() {
        mRefreshLayout.setColorSchemeResources(R.color.theme_bar_title);
        mRefreshLayout.setOnRefreshListener(this::loadCurrentModule);
        ImageView backBtn = (ImageView) findViewById(R.id.goback);
        courseTitleView = findViewById(R.id.my_course_title);
        courseListView = findViewById(R.id.mycourselistview);
        backBtn.setOnClickListener(this);
        findViewById(R.id.course_answer_all_the_questions).setOnClickListener(this);
        findViewById(R.id.course_learning_notes).setOnClickListener(this);
        findViewById(R.id.course_homework_after_class).setOnClickListener(this);
        findViewById(R.id.course_learning_lessons).setOnClickListener(this);
        courseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only when the list is at its very top, so a downward swipe in
                // mid-list scrolls the list instead of triggering a reload.
                boolean enable = false;
                if (courseListView != null && courseListView.getChildCount() > 0) {
                    boolean firstItemVisible = courseListView.getFirstVisiblePosition() == 0;

                    // The first row counts as fully visible only if its top edge is at zero; a row
                    // scrolled 10 pixels up has top -10, which keeps refresh disabled.
                    boolean topOfFirstItemVisible = courseListView.getChildAt(0).getTop() == 0;

                    enable = firstItemVisible && topOfFirstItemVisible;

                }
                mRefreshLayout.setEnabled(enable);
            }
        });
    }


    /**
     * Only toggles the question red dot; the course tree is left untouched.
     */
    @Override
    public void hideCourse(MyCourseNew myCourseNew) {
        if (myCourseNew.getQueNum() <= 0) {
            queNumberRedPoint.setVisibility(View.GONE);
        } else {
            queNumberRedPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the refresh spinner, then merges newly loaded children the same way updateCourseNodes
     * does.
     */
    @Override
    public void showNewCourses(List<CourseNode> newNodes, CourseNode current) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Fresh children start collapsed; current must be non-null here because its positionIndex
        // is read for every child.
        if (newNodes.size() > 0) {
            for (CourseNode node : newNodes) {
                node.setExpanded(false);
                node.setLevel(current.positionIndex);
            }
        } else {
            // With nothing loaded, the tapped node is just collapsed and the list is not rebuilt.
            if (current != null) {
                current.setExpanded(false);
                current.setLevel(current.positionIndex);
            }
            return;
        }

        // The list is rebuilt from the module data plus only these new children, so children
        // appended by earlier loads are not carried over.
        nodes.clear();
        nodes = CourseNode.fromModules(data);
        if (nodes.size() > 0) {
            nodes.addAll(newNodes);
            // Reopens the path to the stored node and collapses everything else: an expanded
            // parent keeps itself and its parent open, a collapsed parent keeps only its parent
            // open, and a leaf keeps its parent and its parent's parent open.
            if (node != null) {
                for (CourseNode node1 : nodes) {
                    if (!node.isLeaf()) {
                        if (node.isExpanded()) {
                            if (TextUtils.equals(node.getKey(), node1.getKey()) || TextUtils.equals(node.getParentKey(), node1.getKey())) {
                                node1.setExpanded(true);
                            } else {
                                node1.setExpanded(false);
                                node1.setLevel(current.positionIndex);
                            }
                        } else {
                            if (TextUtils.equals(node.getParentKey(), node1.getKey())) {
                                node1.setExpanded(true);
                            } else {
                                node1.setExpanded(false);
                                node1.setLevel(current.positionIndex);
                            }
                        }
                    } else {
                        if (TextUtils.equals(node.getParent().getParentKey(), node1.getKey()) || TextUtils.equals(node.getParentKey(), node1.getKey())) {
                            node1.setExpanded(true);
                        } else {
                            node1.setExpanded(false);
                            node1.setLevel(current.positionIndex);
                        }
                    }
                }
            }
            adapter.refreshAll(nodes, 2);
        }
    }

    /**
     * Same rebuild and re-expansion as showNewCourses, except that the refresh spinner is left as
     * it is.
     */
    @Override
    public void updateCourseNodes(List<CourseNode> newNodes, CourseNode current) {
        if (newNodes.size() > 0) {
            for (CourseNode node : newNodes) {
                node.setExpanded(false);
                node.setLevel(current.positionIndex);
            }
        } else {
            if (current != null) {
                current.setExpanded(false);
                current.setLevel(current.positionIndex);
            }
            return;
        }

        nodes.clear();
        nodes = CourseNode.fromModules(data);
        if (nodes.size() > 0) {
            nodes.addAll(newNodes);
            if (node != null) {
                for (CourseNode node1 : nodes) {
                    if (!node.isLeaf()) {
                        if (node.isExpanded()) {
                            if (TextUtils.equals(node.getKey(), node1.getKey()) || TextUtils.equals(node.getParentKey(), node1.getKey())) {
                                node1.setExpanded(true);
                            } else {
                                node1.setExpanded(false);
                                node1.setLevel(current.positionIndex);
                            }
                        } else {
                            if (TextUtils.equals(node.getParentKey(), node1.getKey())) {
                                node1.setExpanded(true);
                            } else {
                                node1.setExpanded(false);
                                node1.setLevel(current.positionIndex);
                            }
                        }
                    } else {
                        if (TextUtils.equals(node.getParent().getParentKey(), node1.getKey()) || TextUtils.equals(node.getParentKey(), node1.getKey())) {
                            node1.setExpanded(true);
                        } else {
                            node1.setExpanded(false);
                            node1.setLevel(current.positionIndex);
                        }
                    }
                }
            }
            adapter.refreshAll(nodes, 2);
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The homework and reflection entries open the same activity and differ only in which
        // boolean extra they set.
        switch (view.getId()) {
            case R.id.goback:
                onBackPressed();
                break;
            case R.id.course_answer_all_the_questions:
                //全部答疑
                startActivity(new Intent(this, MyQuestionActivity.class));
                break;
            case R.id.course_learning_notes:
                //学习笔记
                startActivity(new Intent(this, StudyNotesActivity.class).putExtra("courseId", courseId));
                break;
            case R.id.course_homework_after_class:
                //课后作业
                startActivity(new Intent(this, AfterClassWorkNewActivity.class).putExtra("AfterClassWorkNew", true).putExtra("courseId", courseId));
                break;
            case R.id.course_learning_lessons:
                //学习感悟
                startActivity(new Intent(this, AfterClassWorkNewActivity.class).putExtra("LearningPerception", true).putExtra("courseId", courseId));
                break;
        }

    }

    /**
     * On returning to the screen, recomputes which module was last used from the stored node's
     * keys and reloads that module's state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Nothing is reloaded until a course has been shown and some node has been selected.
        if (node == null || data == null || nodes == null)
            return;
        // The keys must parse as integers, or parseInt throws; a leaf whose parent has parent key
        // "2" gives currentIndex 2.
        if (node.isLeaf()) {
            currentIndex = Integer.parseInt(node.getParent().getParentKey());
        } else {
            // A parent key of "-1" marks a second-level node, whose own key is the module index; a
            // third-level node uses its parent key instead.
            if (Integer.parseInt(node.getParentKey()) == -1) {  //点击第二级
                currentIndex = Integer.parseInt(node.getKey());
            } else {  //点击第三级
                currentIndex = Integer.parseInt(node.getParentKey());
            }
        }
        presenter.refreshCourse();
        presenter.updateModuleState(nodes.get(currentIndex), data.getVideomodulelist().get(currentIndex), true);
    }


    @Override
    protected CoursePresenter<MyCourseView> createPresenter() {
        // The title and id are read here, before the presenter exists, and are later passed to
        // every screen this one opens.
        if (getIntent() != null) {
            Intent intent = getIntent();
            courseTitle = intent.getStringExtra("courseTitle");
            courseId = intent.getStringExtra("courseId");
        }
        // A node left over from an earlier course must not steer this one.
        node = null;
        return new CoursePresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course_new;
    }

    @Override
    public void showCourse(MyCourseNew myCourseNew) {
        // An empty module list is ignored entirely, so data, nodes and the adapter keep whatever
        // they held before.
        if (myCourseNew.getVideomodulelist().size() == 0)
            return;
        data = myCourseNew;
        if (myCourseNew.getQueNum() <= 0) {
            queNumberRedPoint.setVisibility(View.GONE);
        } else {
            queNumberRedPoint.setVisibility(View.VISIBLE);
        }
        nodes = CourseNode.fromModules(myCourseNew);
        // A new adapter is created on every accepted call, replacing the previous one on the list
        // view.
        adapter = new MyCourseListAdapter(3, courseListView, this, nodes, 3, true);

        courseListView.setAdapter(adapter);
        // The first module is loaded right away, so the tree is not left with only collapsed
        // module rows.
        presenter.loadVideoModuleData(0, nodes.get(0), myCourseNew.getVideomodulelist().get(0), true);
        adapter.setItemClickListener((node, pos) -> {//模块点击
            // The tap is saved in the static field so that later rebuilds and onRestart know which
            // branch to reopen.
            MyCourseNewActivity.node = node;
            if ("-1".equals(node.getParentKey())) {  //点击第二级
                // A second-level node is loaded only when it has no children yet; the key is its
                // module index.
                if (node.getChildren() == null || node.getChildren().size() == 0) {//点击的那一项子级为零时
                    currentIndex = Integer.parseInt(node.getKey());
                    presenter.loadVideoModuleData(currentIndex, nodes.get(currentIndex), data.getVideomodulelist().get(currentIndex), false);
                }
            } else {//点击第三级
                // Level is the number of underscores in the key, and only level-2 leaf nodes open
                // a lesson or show a lock message.
                int level = getNodeLevel(node);
                if (level == 2 && node.isLeaf()) {
                    MyCourseListBean myCourseListBean1 = null;
                    // Finds the chapter bean by matching parent keys across the whole list; if
                    // several nodes match, the last one wins.
                    for (CourseNode nodeData : nodes) {
                        if (nodeData.getKey().equals(node.getParentKey())) {
                            myCourseListBean1 = (MyCourseListBean) nodeData.data;
                        }
                    }
                    if (node.data != null && myCourseListBean1 != null) {
                        MyCourseListBean.ListBean listBean = (MyCourseListBean.ListBean) node.data;
                        // An unlock flag of "0" opens the lesson detail; moduleId comes from
                        // currentIndex, which is the last selected module, not one derived from
                        // this node's key.
                        if (TextUtils.equals(listBean.getIsUnlock(), "0")) {//判断是否上锁
                            startActivity(new Intent(MyCourseNewActivity.this, MyBoughtCourseDetailActivity.class)
                                    .putExtra("Title", listBean.getTitle())
                                    .putExtra("Id", listBean.getId())
                                    .putExtra("ChildId", listBean.getChildId())
                                    .putExtra("catalogId", myCourseListBean1.getId())
                                    .putExtra("chapterTitle", myCourseListBean1.getTitle())
                                    .putExtra("type", listBean.getType() + "")
                                    .putExtra("lock", listBean.getIsUnlock())
                                    .putExtra("courseId", courseId)
                                    .putExtra("courseTitle", courseTitle)
                                    .putExtra("moduleId", data.getVideomodulelist().get(currentIndex).getModule())
                                    .putExtra("myCourseListBean", listBean));
                        } else {
                            // When the lesson is not opened, the chapter's unlock date picks the
                            // message: on or after that day, earlier lessons must be finished
                            // first; before it, the date itself is shown; with no date set, no
                            // study period has been assigned.
                            if (!TextUtils.isEmpty(myCourseListBean1.getUnLockDate())) {//判断时间
                                long currentMillis = System.currentTimeMillis();  //当前时间戳
                                int compareDate = compareDate(currentMillis, myCourseListBean1.getUnLockDate());//比较时间
                                if (compareDate >= 0) {
                                    new MessageDialogHelper(self())
                                            .showMessageWithAction(" ", "本节课尚未解锁,请先学习上节课吧!", "确定", null);
                                } else {
                                    new MessageDialogHelper(self())
                                            .showMessageWithAction("提示", "本课程将于" + myCourseListBean1.getUnLockDate() + "解锁", "知道啦", null);
                                }
                            } else {
                                new MessageDialogHelper(self())
                                        .showMessageWithAction("提示", "您暂未分配期次，请联系班主任！", "知道啦", null);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * 比较两个日期的大小，日期格式为yyyy-MM-dd
     *
     * @param date1_time 时间戳
     * @param date2      目标日期
     * @return Integer 1代表date1大，0代表相等，-1代表date2大
     */
    @SuppressLint("SimpleDateFormat")
    public static int compareDate(long date1_time, String date2) {
        // Formatting the timestamp to a day string and parsing it back drops the time of day, so
        // an afternoon timestamp on the same day as date2 compares as 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//用来解析的日期时间格式化参数
        String time1 = dateFormat.format(date1_time);
        Calendar calendar = Calendar.getInstance();
        Calendar ca2 = Calendar.getInstance();
        try {
            Date date1 = dateFormat.parse(time1);
            Date date2_time = dateFormat.parse(date2);
            calendar.setTime(date1);//当前的系统时间
            ca2.setTime(date2_time);//目标时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.compareTo gives a negative, zero or positive result depending on which instant
        // is earlier.
        return calendar.compareTo(ca2);
    }


    @Override
    public void showCoursePair(String category, String title) {
        // Only the category is displayed; the title argument is not used.
        courseTitleView.setText(category);
    }

    /**
     * Appends a module's loaded children under it; with none, the tapped node is collapsed
     * instead.
     */
    @Override
    public void appendModules(List<CourseNode> nodeList, CourseNode current, boolean needUpdate) {
        if (nodeList.size() > 0) {
            current.setExpanded(true);
            // On the initial load, node "0_0" is opened and lesson "0_0_0" becomes the default
            // selection that later rebuilds and onRestart steer by.
            if (needUpdate) {
                //默认展开第一个模块
                for (CourseNode node : nodeList) {
                    if (TextUtils.equals(node.getKey(), "0_0")) {
                        node.setExpanded(true);
                    }
                    //默认第一个课程对象
                    if (TextUtils.equals(node.getKey(), "0_0_0")) {
                        MyCourseNewActivity.node = node;
                    }
                }
            }
            if (nodeList.size() > 0) {
                // Children are added both to this list and to the adapter, so the two stay in step
                // until the next full rebuild.
                this.nodes.addAll(nodeList);
                adapter.addNodes(nodeList);
            }
        } else {
            current.setExpanded(false);
            current.setLevel(current.positionIndex);
        }
    }

    /**
     * Counts underscores in the key: "3" gives 0, "3_1" gives 1 and "3_1_4" gives 2.
     */
    public int getNodeLevel(CourseNode node) {
        int level = 0;
        String key = node.getKey();
        while (key.contains("_")) {
            key = key.substring(key.indexOf("_") + 1);
            level++;
        }
        return level;
    }


}
