/*
 * Shows the user's courses in a list whose adapter and item-click handling come from
 * CourseListPresenter. Courses are reloaded on every resume and when the no-network layout is
 * tapped. The presenter reports back through setLoadingVisible, which here shows or hides that
 * no-network layout. initViews reads rootView, so it relies on createView having inflated it
 * first.
 */
package com.eltavo.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.view.LoadingView2;
import com.eltavo.presenter.CourseListPresenter;

public class StudyFragment extends BaseFragment<CourseListPresenter> implements LoadingView2 {

    private View rootView;
    private ListView studyList;
    private LinearLayout noNetworkLayout;

    /**
     * show true reveals the no-network layout, which doubles as a retry button.
     */
    @Override
    public void setLoadingVisible(boolean show) {
        if (show) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initViews() {
        // Relies on createView having already set rootView.
        studyList = (ListView) rootView.findViewById(R.id.id_my_list_buy);
        studyList.setAdapter(presenter.getAdapter());
        studyList.setOnItemClickListener(presenter.getItemClickListener());
        // The list shows this layout instead of itself while the adapter has no items.
        studyList.setEmptyView(rootView.findViewById(R.id.id_rl_no_content));
        noNetworkLayout = rootView.findViewById(R.id.no_network);

        // A tap on the no-network layout asks the presenter to load the courses again.
        noNetworkLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                presenter.loadCourses();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display, so the list is reloaded each time the
        // fragment returns.
        presenter.loadCourses();

    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_study, null);
        return rootView;
    }

    @Override
    protected CourseListPresenter createPresenter() {
        // The presenter is built with the host activity.
        return new CourseListPresenter<>(getActivity());
    }
}
