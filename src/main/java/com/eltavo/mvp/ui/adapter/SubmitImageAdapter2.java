/*
 * Shows a grid of image paths loaded with Glide, where an entry equal to "paizhao" gets the
 * add-image drawable and no remove control. Every other entry shows a remove icon that deletes its
 * path from the list and refreshes. The list is trimmed to the limit at construction and in
 * setPaths. It is held by reference, so removals and trimming also change the caller's list.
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
import com.eltavo.jrqcn.R;

import java.util.ArrayList;

public class SubmitImageAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;
    private int maxCount;

    public SubmitImageAdapter2(Context context, ArrayList<String> paths, int maxCount) {
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;

        trimToMaxCount();
    }

    // Keeps at most maxCount entries plus the trailing last one
    private void trimToMaxCount() {
        // With maxCount 3 and six paths, indices 4 and then 3 are removed, leaving indices 0, 1, 2
        // and the last path, four entries in all.
        if (paths != null && paths.size() > maxCount + 1) {
            for (int i = paths.size() - 2; i > maxCount - 1; i--) {
                paths.remove(i);
            }
        }
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_submit_question, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.pic_iv);
            holder.removeView = (ImageView) convertView.findViewById(R.id.remove);
            holder.addImageView = (TextView) convertView.findViewById(R.id.id_add_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // Each bind resets visibility because recycled rows may carry a hidden state, and the
        // add-image text is always hidden here.
        holder.addImageView.setVisibility(View.GONE);
        holder.picView.setVisibility(View.VISIBLE);
        holder.removeView.setVisibility(View.VISIBLE);

        final String path = getItem(position);

        if (!"paizhao".equals(path)) {
            holder.removeView.setVisibility(View.VISIBLE);
            holder.removeView.setOnClickListener((View v) -> {
                // Removal uses the position captured at bind time; notifyDataSetChanged rebinds
                // every row so later rows get their shifted positions.
                paths.remove(position);
                notifyDataSetChanged();
            });
        } else {
            holder.removeView.setVisibility(View.GONE);
        }

        // The "paizhao" entry gets the add-image drawable both while loading and on failure, and
        // other paths fall back to the default error image.
        Glide.with(context)
                .load(path)
                .placeholder("paizhao".equals(path) ? R.mipmap.find_add_img_old : R.mipmap.default_error)
                .error("paizhao".equals(path) ? R.mipmap.find_add_img_old : R.mipmap.default_error)
                .into(holder.picView);

        return convertView;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;

        trimToMaxCount();

        notifyDataSetChanged();
    }

    class ImageViewHolder {
        private ImageView picView;
        private ImageView removeView;
        private TextView addImageView;
    }
}
