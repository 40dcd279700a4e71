/*
 * Shows images loaded by URL and reports taps on them by position. The caller supplies the data
 * through setItems and the tap callback through setItemClickListener. The callback is attached
 * during binding, so it must be set before rows are bound.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.EditBoxData;

import java.util.List;

public class EditBoxAdapter extends RecyclerView.Adapter<EditBoxAdapter.EditBoxViewHolder> {

    private Context context;
    private List<EditBoxData> items;
    private EditBoxItemClickListener itemClickListener;

    public EditBoxAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row; null shows nothing.
     */
    public void setItems(List<EditBoxData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EditBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_edit_box_recycler, parent,false);
        return new EditBoxViewHolder(view);
    }

    public void setItemClickListener(EditBoxItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull EditBoxViewHolder holder, int position) {
        // default_error is shown while the image loads and also if loading fails.
        Glide.with(context)
                .load(items.get(position).getFileUrl())
                .placeholder(R.mipmap.default_error)
                .error(R.mipmap.default_error)
                .into(holder.imageView);

        // Attached only if a listener exists at bind time, so rows bound earlier get it on their
        // next bind. The position passed is the one the row was bound with.
        if (itemClickListener != null) {
            holder.imageView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface EditBoxItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The image view is looked up once, when the holder is created.
     */
    class EditBoxViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public EditBoxViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.id_image);
        }
    }
}
