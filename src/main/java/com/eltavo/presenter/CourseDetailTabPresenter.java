/*
 * Holds two titles read from the launch intent and the pager adapter for a course detail screen.
 * The screen has a video-play tab and a video-work tab. onNewIntent must run before init, which
 * pushes both titles to the view. createTabAdapter builds its adapter once and returns that same
 * instance on every later call.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.ui.adapter.FragmentListPagerAdapter2;
import com.eltavo.mvp.ui.fragment.VideoPlayFragment;
import com.eltavo.mvp.ui.fragment.VideoWorkFragment;
import com.eltavo.mvp.view.BannerMarker;
import com.eltavo.mvp.view.KeyValueView;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口调用层
 */
public class CourseDetailTabPresenter<T extends KeyValueView> extends BasePresenter<KeyValueView> implements BannerMarker {

    String                       courseTitle;
    String                       detailTitle;
    private FragmentListPagerAdapter2 tabPagerAdapter;



    /**
     * The context is not kept and nothing is set up here.
     */
    public CourseDetailTabPresenter(Context context) {

    }



    @Override
    public void init() {
        viewRef.get().showKeyValue(courseTitle,detailTitle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra leaves its title null; the intent itself must be non-null here.
        courseTitle = intent.getStringExtra("courseTitle");
        detailTitle = intent.getStringExtra("detailTitle");


    }

    /**
     * Both fragments receive the same Bundle instance. Later calls return the cached adapter and
     * ignore the fragmentManager and data passed in.
     */
    public FragmentListPagerAdapter2 createTabAdapter(FragmentManager fragmentManager, Bundle data) {
        if (tabPagerAdapter == null) {
            List<Fragment> fragments = new ArrayList<>();
            Fragment       fragment  = new VideoPlayFragment();
            fragment.setArguments(data);
            fragments.add(fragment);

            fragment = new VideoWorkFragment();
            fragment.setArguments(data);
            fragments.add(fragment);

            tabPagerAdapter = new FragmentListPagerAdapter2(fragmentManager, 1, fragments);
        }
        return tabPagerAdapter;

    }
}
