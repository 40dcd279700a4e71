/*
 * Pages through a caller-supplied list of NetworkImageView instances. setData supplies the
 * context, the pages and an optional dialog, then refreshes the pager. Because getItemPosition
 * returns POSITION_NONE, each refresh drops every page and instantiates it again. A tap on a page
 * dismisses the dialog, and a long press opens a confirm prompt whose OK button gets a save
 * listener built from the page and its position.
 */
package com.eltavo.mvp.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.List;

//图片切换View的适配器
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * The caller builds and owns these page views; instantiateItem adds them to the container
     * directly.
     */
    private List<NetworkImageView> images;
    Context context;

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object removed here is the same view that instantiateItem returned as the page key.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, so instantiateItem is not reached before setData
        // supplies images.
        return images != null && images.size() > 0 ? images.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself serves as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
            NetworkImageView networkImageView = images.get(position);
            // Dismisses the dialog passed to setData; with no dialog, a tap does nothing.
            networkImageView.setOnClickListener(view -> {
                if(dialog != null)
                    dialog.dismiss();
            });
        networkImageView.setOnLongClickListener(v -> {
            // Uses the context stored by setData, so setData must have been called before a long
            // press.
            MessageDialogHelper messageDialogHelper = new MessageDialogHelper(context);
            messageDialogHelper.showTwoButtonsCancelable("提示","是否保存当前图片？",0,"确定", new SaveImageClickListener(this,networkImageView,position),"取消",new EmptyItemClickListener(this),true);
            // Returning true consumes the long press, so the click handler does not run when the
            // finger lifts.
            return true;
        });
            if(container.getParent() != null)
                container.removeView(networkImageView);
            container.addView(networkImageView);
            return networkImageView;
    }

    /**
     * Optional; when it is null, tapping a page does not dismiss anything.
     */
    private Dialog dialog;
    public void setData(Context context, List<NetworkImageView> images,Dialog dialog){
        this.context = context;
        this.images = images;
        this.dialog = dialog;
        notifyDataSetChanged();
    }
}
