/*
 * Shows a full-width pop-up that cannot be cancelled and pages through the ads whose position is
 * "modalBanner", with one indicator dot per ad when there are two or more. The constructor filters
 * the list, show() opens nothing when that list is empty, and onCreate wires the pager, the close
 * icon and item clicks. The pager's absolute page index maps to an ad by index modulo the list
 * size, and currentPosition tracks that mapped index for the close icon. Closing or clicking an ad
 * reports it through the AdAndCourseApi, removes it and its dot, and dismisses the dialog once the
 * list is empty.
 */
package com.eltavo.ohters.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.eltavo.util.BannerConverter;
import com.eltavo.util.JumpManager;
import com.eltavo.api.AdAndCourseApi;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.AdListData.ListBean;
import com.eltavo.mvp.bean.JumpParam;
import com.eltavo.mvp.bean.ViewPagerBanner;
import com.eltavo.mvp.ui.adapter.AdPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdDialog extends Dialog {

    private Context context;
    private LinearLayout indicatorLayout;
    /**
     * Holds only the ads kept by the constructor; it shrinks as ads are closed or clicked, and its
     * indices match the indicator dots one for one.
     */
    private List<ListBean> adList = new ArrayList<>();
    /**
     * Index into adList of the ad on screen; onPageSelected and both removal handlers keep it
     * between 0 and size - 1, or 0 when the list is empty.
     */
    private int currentPosition = 0;
    private AdAndCourseApi adEventReporter;

    public AdDialog(Context context, List<ListBean> adList, AdAndCourseApi adReporter) {
        super(context);
        this.context = context;
        this.adEventReporter = adReporter;
        // Null or empty input leaves an empty list, and show() then does nothing.
        if (adList != null && adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {
                // Ads for any other position are dropped, so every index in this dialog counts
                // modal banners only.
                if ("modalBanner".equals(adList.get(i).getPosition())) {
                    this.adList.add(adList.get(i));
                }
            }
        }
    }

    @Override
    public void show() {
        // Without a modal-banner ad nothing shows; dismiss() in onCreate comes too early.
        if (!adList.isEmpty()) {
            super.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_advertisement);
        if (adList == null || adList.isEmpty()) {
            dismiss();
            return;
        }
        // The window is stretched to full width with a transparent, unpadded decor view, so only
        // the layout's own background shows.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Neither outside taps nor the back key close it, so it ends through the close icon, an ad
        // click or a caller's dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        AdPagerAdapter adapter = new AdPagerAdapter();

        indicatorLayout = findViewById(R.id.pop_up_pager_indicator);
        ImageView cancelIv = findViewById(R.id.id_dialog_cancel);
        PopUpsViewPager viewPager = findViewById(R.id.pop_up_pager);
        viewPager.setAdapter(adapter);
        // The dots are built from the same list the adapter receives, so dot i always stands for
        // adList item i.
        adapter.setItems(adList);
        initIndicator();
        if (adList != null && adList.size() > 0) {
            // Walks down from Integer.MAX_VALUE / 2 to the first index divisible by the list size,
            // so the start page maps to ad 0. With 2 ads, 1073741823 is odd and the loop stops at
            // 1073741822; with 3 ads it stops at once, since 1073741823 % 3 is 0.
            for (int i = Integer.MAX_VALUE / 2; i > adList.size(); i--) {
                if (i % adList.size() == 0) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the ad being closed, then removes it and its dot at the same index. The
                // selection then moves to the dot of the ad now shown.
                adEventReporter.addAdRecord(adList.get(currentPosition).getId(), "3", "1");
                adList.remove(currentPosition);

                // Dots exist only for two or more ads, so with a single ad there is no view at
                // that index to remove.
                if (indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
                    indicatorLayout.removeViewAt(currentPosition);
                }
                adapter.notifyDataSetChanged();
                // Recomputed from the pager's absolute page after the list shrinks: with the page
                // at 1073741824 and 2 ads left, 1073741824 % 2 gives 0.
                currentPosition = adList.size() != 0 ? viewPager.getCurrentItem() % adList.size() : 0;
                if (adList.size() != 0 && indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
                    indicatorLayout.getChildAt(currentPosition)
                            .setBackground(getContext().getResources().getDrawable(R.drawable.shape_rootads_point_selected));
                }

                if (adList.size() == 0) {
                    dismiss();
                }
            }
        });
        viewPager.setOnPopUpsPagerItemClickListener(new PopUpsViewPager.OnPopUpsItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adList != null && adList.size() > 0) {
                    // Maps the pager's absolute position to an ad index, the same way
                    // currentPosition is derived for the close icon.
                    int currentpos = position % adList.size();
                    ListBean info = adList.get(currentpos);
                    if (info != null) {
                        // The click is reported first. If the banner carries a push value, its
                        // string form is handed to JumpManager; otherwise the whole banner is the
                        // jump target.
                        ViewPagerBanner banner = BannerConverter.convertToBanner(info);
                        adEventReporter.addAdRecord(banner.getId(), "2", "1");
                        if (banner.getPush() != null) {
                            String gtPush = banner.getPush().toString();
                            JumpManager.getInstance().jumpTo(context, new JumpParam().setGtPush(gtPush));
                        } else {
                            JumpManager.getInstance().jumpTo(context, new JumpParam(banner));
                        }
                    }
                    // A clicked ad is removed after the jump, so it is not offered again; the
                    // cleanup below matches the close icon's.
                    adList.remove(currentpos);
                    if (indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
                        indicatorLayout.removeViewAt(currentpos);
                    }
                    adapter.notifyDataSetChanged();
                    currentPosition = adList.size() != 0 ? viewPager.getCurrentItem() % adList.size() : 0;
                    if (adList.size() != 0 && indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
                        indicatorLayout.getChildAt(currentPosition).setBackground(getContext().getResources().getDrawable(R.drawable.shape_rootads_point_selected));
                    }

                    if (adList.size() == 0) {
                        dismiss();
                    }
                }
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int i, float v, int size) {

            }

            @Override
            public void onPageSelected(int position) {
                // With an empty list pos stays 0 instead of dividing by zero.
                int pos = 0;
                if (adList.size() != 0) {
                    pos = position % adList.size();
                }
                currentPosition = pos;
                updateIndicator(pos);
            }
        });
    }

    /**
     * Marks the dot at position as selected and every other dot as normal; with no dots the loop
     * does nothing.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            if (i == position) {
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    private void initIndicator() {
        // A single ad gets no dots. Child 0 is re-marked selected on each pass, so after the loop
        // only the first dot is selected, matching the start page chosen in onCreate.
        if (adList != null && adList.size() > 1) {
            for (int i = 0; i < adList.size(); i++) {
                View view = new View(getContext());
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_rootads_point_normal));
                // Each dot is 20 by 20 with 10 on each side, in raw pixels because LayoutParams
                // sizes are pixels.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
                lp.setMargins(10, 0, 10, 0);
                view.setLayoutParams(lp);
                indicatorLayout.addView(view);
                indicatorLayout.getChildAt(0)
                        .setBackground(getContext().getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            }
        }
    }
}
