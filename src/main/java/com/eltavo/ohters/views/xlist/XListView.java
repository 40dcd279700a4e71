/*
 * Adds a header with zero height and a footer row to a ListView and drives both from touch and
 * scroll. While the list is at its top, a downward drag grows the header at a reduced pace. On
 * release, a header at or past the trigger height locks into refreshing and calls onRefresh, and a
 * shorter one collapses. Scrolling to the end or tapping the footer calls loadData once until
 * stopLoadMore. The refreshing and loading flags block each other's start, and the host must clear
 * them.
 */
package com.eltavo.ohters.views.xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down-to-refresh and load-more at the bottom. Pulling the first row down past
 * the header's full height and letting go calls onRefresh; reaching the last row (or tapping the
 * footer) calls loadData. The host stops either indicator with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Pull distance is divided by this so the header follows the finger at a slower pace. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * Receives onRefresh and loadData. Both are skipped while it is null, but the flags still get
     * set.
     */
    private XListViewListener listener;
    /**
     * Caller's scroll listener. The list registers itself as the real one and forwards every event
     * here.
     */
    private OnScrollListener scrollListener;

    private LinearLayout headerView;
    private TextView headerHintView;
    private TextView headerTimeView;
    /**
     * Header height at which a release starts a refresh. It is also the height held while
     * refreshing.
     */
    private int headerTriggerHeight;

    private TextView footerView;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private boolean footerAdded = false;
    /**
     * -1 marks that no touch position is known yet.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The call goes through super because the overridden setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        headerTriggerHeight = dp(60);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHintView = new TextView(context);
        headerHintView.setTextColor(Color.GRAY);
        headerHintView.setText("下拉刷新");
        headerTimeView = new TextView(context);
        headerTimeView.setTextColor(Color.GRAY);
        headerTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerTimeView.setVisibility(View.GONE);
        headerView.addView(headerHintView);
        headerView.addView(headerTimeView);
        // Zero height keeps the header hidden until a pull grows it.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so it is never reported as a clickable item.
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setPadding(0, dp(12), 0, dp(12));
        footerView.setText("查看更多");
        footerView.setOnClickListener(v -> startLoadMore());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the adapter, so it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
            footerView.setVisibility(pullLoadEnabled ? View.VISIBLE : View.GONE);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            // Collapses any header left open, including one held for a refresh.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            // Turning load-more off also drops a pending load, so turning it back on lets the next
            // scroll trigger again.
            loading = false;
        }
        footerView.setText("查看更多");
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
        }
        headerHintView.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
        }
        footerView.setText("查看更多");
    }

    /**
     * Shows the time of the last successful refresh under the header hint.
     */
    public void setRefreshTime(String time) {
        headerTimeView.setText("最后更新：" + time);
        headerTimeView.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a move that arrives without a preceding ACTION_DOWN.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                // Tracks the last position so each move adds only its own step.
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // A pull-up is allowed while the header is open, so the user can shrink it back.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    // Example: with the header at 0, a 90px drag grows it to 50px.
                    setHeaderHeight((int) (height + deltaY / PULL_RATIO));
                    headerHintView.setText(headerView.getLayoutParams().height >= headerTriggerHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the header in view while the list content would otherwise scroll.
                    setSelection(0);
                    // Consumes the move so the ListView does not also scroll the rows.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture and clear the stored position.
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0) {
                    // Example: the trigger is dp(60), which is 120px at density 2. A header of
                    // 130px starts a refresh, while one of 100px collapses.
                    if (headerView.getLayoutParams().height >= headerTriggerHeight) {
                        refreshing = true;
                        headerHintView.setText("正在刷新...");
                        setHeaderHeight(headerTriggerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is the footer; reaching it while scrolling loads the next page.
        if (pullLoadEnabled && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && getChildCount() > 0 && getChildAt(0).getTop() < 0) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // Prevents repeat loadData calls from successive scroll events.
        if (!pullLoadEnabled || loading || refreshing) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.loadData();
        }
    }

    private void setHeaderHeight(int height) {
        // Clamps an upward pull that goes past zero.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Callbacks of the list: a pull-down refresh and a request for the next page.
     */
    public interface XListViewListener {
        void onRefresh();

        void loadData();
    }
}
