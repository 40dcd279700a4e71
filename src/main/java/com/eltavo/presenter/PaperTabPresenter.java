/*
 * Builds and caches a pager adapter of three MyQuestionFragment tabs, each told which question
 * state to list through its state argument. The constructor's context is not kept, and init does
 * nothing.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.ui.adapter.FragmentListPagerAdapter2;
import com.eltavo.mvp.ui.fragment.MyQuestionFragment;
import com.eltavo.mvp.view.ListMarker;
import com.eltavo.mvp.view.MemberMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口调用层
 */
public class PaperTabPresenter<T extends ListMarker> extends BasePresenter<ListMarker> implements MemberMarker {
    private FragmentListPagerAdapter2 tabPagerAdapter;

    public PaperTabPresenter(Context context) {

    }

    @Override
    public void init() {

    }

    /**
     * The first call builds the tabs in the order state -1, 1, 4. Later calls return the cached
     * adapter and ignore the fragmentManager passed in.
     */
    public FragmentListPagerAdapter2 createTabAdapter(FragmentManager fragmentManager) {
        if (tabPagerAdapter == null) {
            List<Fragment> fragments = new ArrayList<>();
            Bundle data = new Bundle();
            Fragment fragment = new MyQuestionFragment();
            data.putString("state", "-1");
            fragment.setArguments(data);
            fragments.add(fragment);

            // A new Bundle for each fragment keeps each tab's state separate; a shared one would
            // leave every tab holding the last value put.
            data = new Bundle();
            fragment = new MyQuestionFragment();
            data.putString("state", "1");
            fragment.setArguments(data);
            fragments.add(fragment);

            data = new Bundle();
            fragment = new MyQuestionFragment();
            data.putString("state", "4");
            fragment.setArguments(data);
            fragments.add(fragment);

            tabPagerAdapter = new FragmentListPagerAdapter2(fragmentManager, 1, fragments);
        }
        return tabPagerAdapter;

    }
}
