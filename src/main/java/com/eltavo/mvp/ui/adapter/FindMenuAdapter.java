/*
 * Backs a RecyclerView menu with a fixed set of four entries. onBindViewHolder picks the icon and
 * title for each entry from its position. A tap on an entry passes that position to an optional
 * listener, and a debounced click listener filters out repeated taps.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;

public class FindMenuAdapter extends RecyclerView.Adapter<FindMenuAdapter.FindMenuViewHolder> {

    private LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener is called; taps made while it is null are ignored.
     */
    private OnFindMenuClickListener listener = null;

    public FindMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FindMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null root, so the layout's root layout params are not applied against
        // the RecyclerView.
        View view = inflater.inflate(R.layout.adapter_main_find_recycler,null);
        FindMenuViewHolder holder = new FindMenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FindMenuViewHolder holder, int position) {
        // A new listener is attached on every bind and captures that bind's position. The listener
        // field is read at tap time, so setting it after rows are bound still takes effect.
        holder.itemLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if(listener != null)
                    listener.onItemClick(position);
            }
        });
        // Positions 0 to 3 each map to one fixed icon and title.
        switch (position){

            case 0:
                holder.iconView.setImageResource(R.mipmap.main_find_registration);
                holder.titleView.setText("学籍登记");
                break;
            case 1:
                holder.iconView.setImageResource(R.mipmap.main_find_listen);
                holder.titleView.setText("悦学听书");
                break;
            case 2:
                holder.iconView.setImageResource(R.mipmap.main_find_calculator);
                holder.titleView.setText("理财计算器");
                break;
            case 3:
                holder.iconView.setImageResource(R.mipmap.mian_find_about_app);
                holder.titleView.setText("关于悦学");
                break;
            default:
                holder.iconView.setImageResource(R.mipmap.main_financial_novice);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 4, so onBindViewHolder only ever receives positions 0 to 3.
        return 4;
    }

    public void setOnItemClickListener(OnFindMenuClickListener listener){
        this.listener = listener;
    }

    /**
     * The view lookups run once for each holder, when it is created.
     */
    public static class FindMenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private LinearLayout itemLayout;
        public FindMenuViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_title);
            iconView = itemView.findViewById(R.id.id_image);
            itemLayout = itemView.findViewById(R.id.id_ll_one);
        }
    }
    /**
     * Receives the tapped position, which is a value from 0 to 3.
     */
    public interface OnFindMenuClickListener{
        void onItemClick(int position);
    }
}
