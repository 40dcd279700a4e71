/*
 * Pages a caller-supplied list of fragments for a ViewPager through FragmentStatePagerAdapter. The
 * list is held by reference. Returning POSITION_NONE makes every page rebuild through getItem
 * after notifyDataSetChanged.
 */
package com.eltavo.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter2 extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public FragmentListPagerAdapter2(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据更新时让旧页面失效，重新走 getItem
        return POSITION_NONE;
    }
}
