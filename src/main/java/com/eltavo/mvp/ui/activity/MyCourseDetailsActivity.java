/*
 * Shows a course's details: header text, a red count badge, and a list of course nodes inside a
 * pull-to-refresh layout. The presenter fills the header through showInfo and fills the list and
 * badge through showPage. A pull calls loadCourseModules(false), and showPage ends the refresh
 * spinner. A scroll listener enables the refresh gesture only while the list sits at its very top.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.mvp.ui.adapter.CourseDetailsAdapter;
import com.eltavo.mvp.view.PagedItemView;
import com.eltavo.ohters.views.TopRightCornerRedNumberView;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;
import com.eltavo.presenter.CourseDetailPresenter3;
import com.eltavo.util.CourseNode;
import com.eltavo.util.DateUtil;

import java.util.List;

public class MyCourseDetailsActivity extends BaseActivity<CourseDetailPresenter3> implements PagedItemView {

    private ImageView backButton;
    private TextView titleText, detailTitleText, detailTimeText;
    private TopRightCornerRedNumberView redNumberView;
    private ListView listView;
    private CourseDetailsAdapter adapter;
    private VpSwipeRefreshLayout refreshLayout;

    @Override
    protected CourseDetailPresenter3 createPresenter() {
        return new CourseDetailPresenter3<>(this);
    }

    @Override
    protected void initFromIntent() {

        backButton = findViewById(R.id.goback);
        titleText = findViewById(R.id.mycoursetitle);
        detailTitleText = findViewById(R.id.coursedetailtitle);
        detailTimeText = findViewById(R.id.coursedetailtime);
        redNumberView = findViewById(R.id.numberiamge);
        redNumberView.setImageViewBackgound(R.mipmap.my_course_details_after_class_rednumber);
        listView = findViewById(R.id.mydetaillistview);
        // ListView shows the no_list view whenever its adapter is absent or empty, so it covers
        // the time before the first showPage.
        listView.setEmptyView(findViewById(R.id.no_list));

        findViewById(R.id.after_class_work_ll).setOnClickListener(v -> presenter.openHomework());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.theme_bar_title);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until the presenter calls showPage, which turns it off.
                presenter.loadCourseModules(false);
            }
        });
        // Only allow pull-to-refresh while the list is scrolled to the very top
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                // Defaults to false, so a list with no children disables refresh. The list counts
                // as at the top only when position 0 is the first visible item and its top edge is
                // at 0. Scrolled down by 1 px, getTop returns -1 and refresh is disabled.
                boolean isTop = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    isTop = firstItemVisible && topOfFirstItemVisible;
                }

                refreshLayout.setEnabled(isTop);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course_details;
    }

    @Override
    public void showPage(int page, int unreadNumber, List<CourseNode> courseNodeList) {

        // The badge is reset first. unreadNumber is then added only when positive, so 0 or a
        // negative value leaves the badge at its reset state. Any exception from addCount is
        // caught and only printed, so the list below still loads.
        redNumberView.reset();
        if (unreadNumber > 0) {
            try {
                redNumberView.addCount(unreadNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new adapter is built for every page delivered, and page is passed in two argument
        // positions.
        adapter = new CourseDetailsAdapter(page, listView, this, courseNodeList, page, true);
        listView.setAdapter(adapter);

        // Nodes without data are ignored. Any other node is cast to MyCourseDetails and goes to
        // the presenter's showUnlockTip.
        adapter.setItemClickListener((node, position) -> {
            if (node.data != null) {
                MyCourseDetails item = (MyCourseDetails) node.data;
                presenter.showUnlockTip(item);
            }
        });
        // Ends the spinner on every showPage, whether or not the load came from a pull.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showInfo(String title, String detailTitle, String detailTimeString) {
        titleText.setText(title);
        detailTitleText.setText(detailTitle);
        // The expiry text is built the same way as on the course screen: the formatted date after
        // the 有效期至： label.
        detailTimeText.setText("有效期至：" + DateUtil.formatDate(detailTimeString));
    }

}
