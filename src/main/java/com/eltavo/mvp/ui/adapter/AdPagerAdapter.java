/*
 * Feeds a ViewPager with image pages that cycle through the ad list, so paging appears endless.
 * getCount reports Integer.MAX_VALUE and instantiateItem folds any page position back onto the
 * list with a modulo. setItems must be called before the first page is built, because
 * instantiateItem reads the list's size.
 */
package com.eltavo.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavo.App;
import com.eltavo.mvp.bean.AdListData;
import com.eltavo.ohters.views.RoundImageView2;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {

    private List<AdListData.ListBean> items;

    public void setItems(List<AdListData.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // The huge count lets the user keep paging in one direction; each real position is mapped
        // onto the list in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a list passed
        // to setItems replaces pages already shown.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RoundImageView2 img = new RoundImageView2(container.getContext());
        img.setCurrRound(0);
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        // With an empty list the image view is returned without being added to the container, so
        // the page stays blank.
        if(items.size() > 0){
            // Example: with 3 ads, page position 7 gives 7 % 3 = 1 and shows the second ad.
            int index = position % items.size();
            img.loadImage(items.get(index).getImgUrl(), App.imageLoader);
            if (img.getParent() instanceof ViewGroup) {
                ((ViewGroup) img.getParent()).removeView(img);
            }
            container.addView(img);
        }
        return img;

    }

}
