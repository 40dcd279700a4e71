/*
 * Home tab fragment whose presenter supplies the adapters for the shortcut grid and course list,
 * and whose banner is filled through the AdListView callbacks. Each onResume asks the presenter to
 * load data; the presenter then answers with showAds or hideAds. The ads field is shared between
 * showAds and the banner's click listener, so a tapped page always opens the ad that was last
 * shown.
 */
package com.eltavo.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.bean.AdListData;
import com.eltavo.mvp.bean.JumpParam;
import com.eltavo.mvp.bean.ViewPagerBanner;
import com.eltavo.mvp.view.AdListView;
import com.eltavo.ohters.views.LoopPageBannerView;
import com.eltavo.presenter.HomeFindPresenter;
import com.eltavo.util.BannerConverter;
import com.eltavo.util.JumpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: the top banner ads, the four shortcut entries (mini programs and about) and the list
 * of courses on sale. Everything is loaded again each time the tab resumes.
 */
public class MainFindFragment extends BaseFragment<HomeFindPresenter> implements AdListView {

    private View rootView;
    private LoopPageBannerView bannerView;
    private LoopPageBannerView.BannerPagerAdapter bannerAdapter;
    /**
     * Starts empty and is replaced by showAds, so a tap before any ads arrive opens nothing.
     */
    private List<AdListData.ListBean> ads = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_find, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        bannerView = rootView.findViewById(R.id.id_banner);
        bannerAdapter = new LoopPageBannerView.BannerPagerAdapter();
        bannerView.setAdapter(bannerAdapter);
        // The banner stays hidden until showAds receives at least one ad.
        bannerView.setVisibility(View.GONE);
        // Taps are reported only while a touch listener is set, so an empty one is installed.
        bannerView.setOnLoopPagerViewTouchListener(isTouching -> {
        });
        bannerView.setOnLoopPagerViewItemClickListener(position -> {
            if (ads.size() > 0) {
                // The position is wrapped into the list; for example, with 3 ads, position 5 opens
                // ads.get(2).
                openAd(ads.get(position % ads.size()));
            }
        });

        RecyclerView menuView = rootView.findViewById(R.id.id_find_menu);
        menuView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The presenter owns both adapters and their data, so this fragment only attaches them.
        menuView.setAdapter(presenter.getMenuAdapter());

        ListView courseList = rootView.findViewById(R.id.id_find_course_list);
        courseList.setAdapter(presenter.getCourseAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data loads here rather than in initViews, so coming back to the tab refreshes the
        // banner and the lists.
        presenter.loadData();
    }

    @Override
    protected HomeFindPresenter createPresenter() {
        return new HomeFindPresenter<>(getActivity());
    }

    @Override
    public void showAds(AdListData bean) {
        // A null bean, a null list and an empty list all hide the banner and leave ads as it was.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            hideAds();
            return;
        }
        ads = bean.getList();
        // The URLs follow the order of ads, so page i shows the image of ads.get(i).
        List<String> urls = new ArrayList<>();
        for (AdListData.ListBean ad : ads) {
            urls.add(ad.getImgUrl());
        }
        bannerAdapter.setImageUrls(urls);
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAds() {
        bannerView.setVisibility(View.GONE);
    }

    /**
     * An ad with push data jumps as a push message would; any other ad jumps to its page or link.
     */
    private void openAd(AdListData.ListBean ad) {
        ViewPagerBanner banner = BannerConverter.convertToBanner(ad);
        if (banner.getPush() != null) {
            JumpManager.getInstance().jumpTo(getContext(), new JumpParam().setGtPush(banner.getPush().toString()));
        } else {
            JumpManager.getInstance().jumpTo(getContext(), new JumpParam(banner));
        }
    }
}
