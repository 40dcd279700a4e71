/*
 * Shows at most three submitted image paths in a grid. The entry "paizhao" draws an add-image
 * tile, and every other entry is loaded through Glide with centre crop and rounded corners, with a
 * remove button. Removing deletes from the list object the adapter holds and rebinds the rows.
 * Each bind also sets the optional SwitchView enabled when the list holds more than one entry.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.eltavo.mvp.view.SwitchView;
import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.RoundedCornersTransformation;

import java.util.ArrayList;

public class SubmitImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> imagePaths;
    /**
     * Enabled or disabled on every row bind, from the full list size.
     */
    private SwitchView listener;

    public SubmitImageAdapter(Context context2, ArrayList<String> imagePaths2) {
        this.context = context2;
        this.imagePaths = imagePaths2;
    }

    public void setCountChangedListener(SwitchView switchView) {
        this.listener = switchView;
    }

    /**
     * Returns the list size capped at 3, or 0 for a null list: 2 paths give 2 and 5 paths give 3.
     */
    public int getCount() {
        ArrayList<String> list = this.imagePaths;
        if (list == null || list.size() < 3) {
            ArrayList<String> list2 = this.imagePaths;
            if (list2 == null) {
                return 0;
            }
            return list2.size();
        }
        return 3;
    }

    public String getItem(int position) {
        return this.imagePaths.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        SubmitImageViewHolder submitImageViewHolder;
        View view2;
        if (view == null) {
            submitImageViewHolder = new SubmitImageViewHolder();
            view2 = LayoutInflater.from(this.context).inflate(R.layout.item_submit_question, null);
            submitImageViewHolder.picImage = (ImageView) view2.findViewById(R.id.pic_iv);
            submitImageViewHolder.removeButton = (ImageView) view2.findViewById(R.id.remove);
            submitImageViewHolder.addImageText = (TextView) view2.findViewById(R.id.id_add_image);
            view2.setTag(submitImageViewHolder);
        } else {
            submitImageViewHolder = (SubmitImageViewHolder) view.getTag();
            view2 = view;
        }
        String item = getItem(i);
        // This entry is a marker, not a file, so it gets no picture and no remove button.
        if ("paizhao".equals(item)) {
            submitImageViewHolder.addImageText.setVisibility(View.VISIBLE);
            submitImageViewHolder.picImage.setVisibility(View.GONE);
            submitImageViewHolder.removeButton.setVisibility(View.GONE);
        } else {
            submitImageViewHolder.addImageText.setVisibility(View.GONE);
            submitImageViewHolder.picImage.setVisibility(View.VISIBLE);
            submitImageViewHolder.removeButton.setVisibility(View.VISIBLE);
            submitImageViewHolder.removeButton.setOnClickListener(view3 -> {
                // Removes the index captured at bind time from the list held by the adapter, so
                // the caller's list shrinks too. The notify call rebinds with fresh indices.
                SubmitImageAdapter.this.imagePaths.remove(i);
                SubmitImageAdapter.this.notifyDataSetChanged();
            });
            // DiskCacheStrategy.DATA caches the source data, not the transformed bitmap.
            Glide.with(context).load(item).transform(new CenterCrop(), new RoundedCornersTransformation(context, 7)).diskCacheStrategy(DiskCacheStrategy.DATA).into(submitImageViewHolder.picImage);
        }
        SwitchView switchView = this.listener;
        if (switchView != null) {
            // Counts every entry, the marker included, and not just the three shown. Two entries
            // enable the switch and one disables it.
            if (this.imagePaths.size() > 1) {
                this.listener.setEnabledState(true);
            } else {
                this.listener.setEnabledState(false);
            }
        }
        return view2;
    }

    public void setImagePaths(ArrayList<String> arrayList) {
        // Replaces the list reference. Later removals change this new list.
        this.imagePaths = arrayList;
        notifyDataSetChanged();
    }

    public ArrayList<String> getImagePaths() {
        // Returns the live list, including any marker entry.
        return this.imagePaths;
    }

    class SubmitImageViewHolder {
        private TextView addImageText;
        private ImageView picImage;
        private ImageView removeButton;

        SubmitImageViewHolder() {
        }
    }
}
