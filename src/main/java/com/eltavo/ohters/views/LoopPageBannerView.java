/*
 * Pages through banner images and reports touch start and end to a listener, turning a short,
 * nearly still touch into an item click and optionally blocking drag paging. BannerPagerAdapter
 * reports Integer.MAX_VALUE pages and maps each position onto the URL list modulo its size, so
 * paging appears to loop. Click detection and noScroll only take effect while a touch-state
 * listener is set, because onTouchEvent checks it before looking at the action.
 */
package com.eltavo.ohters.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltavo.App;

import java.util.ArrayList;
import java.util.List;

public class LoopPageBannerView extends ViewPager {

    private OnTouchStateListener touchListener;
    private OnItemClickListener itemClickListener = null;
    private long downTime;
    private float downX, downY;
    private boolean noScroll = false;

    public LoopPageBannerView(Context context) {
        this(context, null);
    }

    public LoopPageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a touch listener every event goes straight to ViewPager, so no click is reported
        // and noScroll is ignored.
        if (this.touchListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouchStateChanged(true);
                    downX = ev.getX();
                    downY = ev.getY();
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onTouchStateChanged(false);

                    // Movement is measured per axis from the DOWN point; CANCEL runs the same
                    // click check as UP.
                    float upX = Math.abs(ev.getX() - downX);
                    float upY = Math.abs(ev.getY() - downY);

                    long curTime = System.currentTimeMillis();
                    long timeInterval = curTime - downTime;

                    // A click means at most 5 px of movement on each axis and release within 1000
                    // ms: 3 px of drift in 400 ms counts, a 20 px swipe does not.
                    boolean isClick = (upY <= 5) && (upX <= 5) && (timeInterval <= 1000);
                    if (isClick && itemClickListener != null) {
                        // Reports the raw pager position, not reduced modulo the number of URLs.
                        itemClickListener.onItemClick(getCurrentItem());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returning false for MOVE keeps the pager from dragging; DOWN and UP still
                    // reach ViewPager through the return after the switch.
                    if (noScroll) {
                        return false;
                    } else {
                        return super.onTouchEvent(ev);
                    }
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setOnLoopPagerViewItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLoopPagerViewTouchListener(final OnTouchStateListener touchListener) {
        this.touchListener = touchListener;
    }

    public static class BannerPagerAdapter extends PagerAdapter {

        private List<String> imageUrls = new ArrayList<>();

        @Override
        public int getCount() {
            // A near-endless count lets the user page forward almost indefinitely, so the banner
            // seems to loop.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every live page, so new URLs show
            // at once.
            return POSITION_NONE;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Pages are not reused; a fresh view is built for each position.
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RoundImageView2 imageView = new RoundImageView2(container.getContext());
            imageView.setCurrRound(20);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // With no URLs the view is returned without being added to the container.
            if (imageUrls.size() > 0) {
                // Wraps the huge position onto the list: position 7 with 3 URLs shows URL index 1.
                int pos = position % imageUrls.size();
                String imageUrl = imageUrls.get(pos);
                imageView.loadImage(imageUrl, App.imageLoader);

                if (imageView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                }
                container.addView(imageView);
            }
            return imageView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnTouchStateListener {
        void onTouchStateChanged(boolean isTouching);
    }
}
