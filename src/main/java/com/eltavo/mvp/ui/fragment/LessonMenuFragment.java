/*
 * Shows a commodity's chapters and lessons in a scrolling three-level menu and turns each tap into
 * either a hint or the lesson's video. The constructor packs the menu and ids into the arguments
 * bundle. createView builds a ScrollView around the menu layout. initViews reads the arguments
 * back, fills that layout and listens for taps, so it needs menuLayout to exist already. Each tap
 * is cast to its level's bean and passed to openLesson.
 */
package com.eltavo.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.ChaptersAndLessons;
import com.eltavo.ohters.views.CommodityMenuLinerLayout;
import com.eltavo.util.ToastUtil;
import com.eltavo.util.VideoJumpUtil;

/**
 * The lesson menu tab of a commodity: its chapters and lessons as a three-level list. A free or
 * bought lesson that is unlocked opens the course video of the commodity's video module.
 */
public class LessonMenuFragment extends BaseFragment {

    private ChaptersAndLessons chaptersAndLessons;
    private String courseId;
    private String vodModuleId;
    private String module;
    private CommodityMenuLinerLayout menuLayout;

    /**
     * The system needs a public no-argument constructor to recreate the fragment. It then gets its
     * data only from the saved arguments.
     */
    public LessonMenuFragment() {
    }

    /**
     * ChaptersAndLessons must be Serializable to go into the bundle. The fields below stay null
     * until initViews copies these values out.
     */
    public LessonMenuFragment(ChaptersAndLessons chaptersAndLessons, String courseId, String vodModuleId, String module) {
        Bundle args = new Bundle();
        args.putSerializable("chaptersAndLessons", chaptersAndLessons);
        args.putString("courseId", courseId);
        args.putString("vodModuleId", vodModuleId);
        args.putString("module", module);
        setArguments(args);
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        menuLayout = new CommodityMenuLinerLayout(inflater.getContext());
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        // The WRAP_CONTENT height lets the menu grow taller than the screen, so the ScrollView can
        // scroll it.
        scrollView.addView(menuLayout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    protected void initViews() {
        // The menu and its module are kept in the arguments, so a fragment rebuilt by the system has them too.
        chaptersAndLessons = (ChaptersAndLessons) getArguments().getSerializable("chaptersAndLessons");
        courseId = getArguments().getString("courseId");
        vodModuleId = getArguments().getString("vodModuleId");
        module = getArguments().getString("module");
        menuLayout.setData(chaptersAndLessons);
        menuLayout.setOnItemClickListener(new CommodityMenuLinerLayout.OnMenuItemClickListener<Object>() {
            @Override
            public void onItemClick(Object item, int type) {
                // type 1, 2 and 3 are the three menu levels.
                if (type == 1) {
                    // Each level delivers its own bean type, so the cast must match the type
                    // number or it throws ClassCastException. All three types give openLesson the
                    // same five values.
                    ChaptersAndLessons.ListBean lesson = (ChaptersAndLessons.ListBean) item;
                    openLesson(lesson.getTitle(), lesson.getVid(), lesson.getIsUnlock(), lesson.getIsfree(), lesson.getIsbuy());
                } else if (type == 2) {
                    ChaptersAndLessons.ListBean.OnelistBean lesson = (ChaptersAndLessons.ListBean.OnelistBean) item;
                    openLesson(lesson.getTitle(), lesson.getVid(), lesson.getIsUnlock(), lesson.getIsfree(), lesson.getIsbuy());
                } else if (type == 3) {
                    ChaptersAndLessons.ListBean.OnelistBean.TwolistBean lesson = (ChaptersAndLessons.ListBean.OnelistBean.TwolistBean) item;
                    openLesson(lesson.getTitle(), lesson.getVid(), lesson.getIsUnlock(), lesson.getIsfree(), lesson.getIsbuy());
                }
            }
        });
    }

    /**
     * A locked lesson ("1") and a lesson neither free nor bought only show a hint.
     */
    private void openLesson(String title, String vid, String isUnlock, String isfree, String isbuy) {
        // The lock check runs first, so a lesson with isUnlock "1" only shows the hint, even if
        // isbuy is "1".
        if ("1".equals(isUnlock)) {
            ToastUtil.makeText(getContext(), "该课程暂未解锁", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(isfree) || "1".equals(isbuy)) {
            // The lesson's title fills both title arguments, and the video is found by vid under
            // this fragment's courseId and module.
            VideoJumpUtil.startClassVideo(getContext(), "yitiku", courseId, module, title, title, vid);
        } else {
            ToastUtil.makeText(getContext(), "购买后即可观看", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This presenter does nothing, because the menu arrives complete in the arguments.
        return new BasePresenter() {
            @Override
            public void init() {
            }
        };
    }
}
