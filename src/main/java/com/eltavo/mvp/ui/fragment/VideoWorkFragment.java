/*
 * Lists a module's exercise items as a tree in a pull-to-refresh list and opens the paper of the
 * item that is clicked. Course and module ids come from the fragment arguments. The list is
 * reloaded on resume, on a pull, and each time the fragment becomes visible to the user.
 * showItemsPage and appendItems each install a new adapter with the same click rule: locked items
 * show a "watch the video first" dialog, and unlocked ones either open their paper or load it for
 * analysis. showItemError does nothing, so error replies leave the list as it is.
 */
package com.eltavo.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.base.TreeAdapter;
import com.eltavo.presenter.CoursePresenter2;
import com.eltavo.util.CourseNode;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.mvp.ui.adapter.MyCourseDetailsAdapter;
import com.eltavo.mvp.view.ItemPageView;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.List;

public class VideoWorkFragment extends BaseFragment<CoursePresenter2> implements ItemPageView {
    private View rootView;
    private ListView listView;
    private VpSwipeRefreshLayout refreshLayout;
    private MyCourseDetailsAdapter adapter;
    private String courseId;
    private String moduleId;

    @Override
    protected void initViews() {
        listView = rootView.findViewById(R.id.videoplaylistview);
        refreshLayout = rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.theme_bar_title);
        // A pull goes through refreshWorkList, the same path used when the fragment becomes
        // visible.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshWorkList();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Same top-of-list rule as the play list: refresh works only with the first row
                // fully shown at the top, and never on an empty list.
                boolean topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ? false
                                : ((listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() == 0));
                refreshLayout.setEnabled(topRowVerticalPosition);
            }
        });
    }

    /**
     * Passes null as the vid because this list does not track a current video.
     */
    public void refreshWorkList() {
        // 刷新课程章节列表
        presenter.loadSection(false, courseId, moduleId, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadChapters(courseId, moduleId, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            refreshWorkList();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_play_work, null);
        // Arguments are read without a null check, so the fragment must be created with a Bundle
        // holding courseId and moduleId.
        Bundle args = getArguments();
        courseId = args.getString("courseId");
        moduleId = args.getString("moduleId");

        return rootView;
    }

    @Override
    protected CoursePresenter2 createPresenter() {
        return new CoursePresenter2<>(getActivity());
    }

    @Override
    public void showItemsPage(int _id, List<CourseNode> nodes) {
        // Each call replaces the adapter and its listener.
        adapter = new MyCourseDetailsAdapter(_id, listView, getActivity(), nodes, _id, false);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        adapter.setItemClickListener(new TreeAdapter.ItemClickListener() {
            @Override
            public void onNodeClick(CourseNode node, int position) {
                Object data = node.data;
                if (data != null) {
                    MyCourseDetails details = (MyCourseDetails) data;
                    // An isUnlock value of "1" blocks the exercise with a dialog saying too little
                    // of the video was watched.
                    if (TextUtils.equals("1", details.getIsUnlock())) {
                        new MessageDialogHelper(getActivity()).showMessageWithAction("提示", "您观看视频时间过短，暂无法进行学习\n请先观看视频后练习", "继续观看视频", null);
                    } else {
                        // A paperId such as "12" opens the paper, while "0", an empty string or
                        // null loads it for analysis instead.
                        if (!TextUtils.equals("0", details.getPaperId()) && !TextUtils.isEmpty(details.getPaperId())) {
                            presenter.openTestPaper(details, courseId, moduleId);
                        } else {
                            presenter.loadTestPaperForAnalysis(details, courseId, moduleId);
                        }
                    }

                }
            }
        });
    }

    @Override
    public void showItemError(String json) {

    }

    @Override
    public void appendItems(int _id, List<CourseNode> nodes) {
        // Same adapter and click setup as showItemsPage, with no extra request afterwards.
        adapter = new MyCourseDetailsAdapter(_id, listView, getActivity(), nodes, _id, false);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        adapter.setItemClickListener(new TreeAdapter.ItemClickListener() {
            @Override
            public void onNodeClick(CourseNode node, int position) {
                Object data = node.data;
                if (data != null) {
                    MyCourseDetails details = (MyCourseDetails) data;
                    if (TextUtils.equals("1", details.getIsUnlock())) {
                        new MessageDialogHelper(getActivity()).showMessageWithAction("提示", "您观看视频时间过短，暂无法进行学习\n请先观看视频后练习", "继续观看视频", null);
                    } else {
                        if (!TextUtils.equals("0", details.getPaperId()) && !TextUtils.isEmpty(details.getPaperId())) {
                            presenter.openTestPaper(details, courseId, moduleId);
                        } else {
                            presenter.loadTestPaperForAnalysis(details, courseId, moduleId);
                        }
                    }

                }
            }
        });
    }
}
