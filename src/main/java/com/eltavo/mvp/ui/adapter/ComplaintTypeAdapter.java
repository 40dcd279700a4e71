/*
 * Shows a fixed list of five complaint categories in a RecyclerView and reports taps by position.
 * A tap does not change the highlight by itself. The listener receives the position and must call
 * setSelectedPosition, which stores it and rebinds every row so only that row's title is marked
 * selected.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.jrqcn.R;

public class ComplaintTypeAdapter extends RecyclerView.Adapter<ComplaintTypeAdapter.ComplaintViewHolder> {

    private OnComplaintTypeSelectedListener listener = null;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;

    public ComplaintTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because both the old and the new selected rows must be rebound.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, final int position) {

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onTypeSelected(position);
                }
            }
        });

        // Selection is set on both branches because holders are recycled and may carry the
        // previous row's state.
        if(position == selectedPosition) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }

        holder.titleView.setText(getTypeName(position));
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the parent's layout params are not applied to the row
        // root.
        View view = inflater.inflate(R.layout.adapter_complaints_recycler, null);
        ComplaintViewHolder holder = new ComplaintViewHolder(view);
        return holder;
    }

    public void setOnTypeSelectedListener(OnComplaintTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Must match the cases in getTypeName; position 4 and any higher value fall to its default
        // label.
        return 5;
    }

    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public ComplaintViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.id_tv_title);
        }
    }

    public String getTypeName(int position)
    {
        switch (position){
            case 0:
                return "建议";
            case 1:
                return "投诉销售";
            case 2:
                return "投诉班主任";
            case 3:
                return "投诉课程";
            default:
                return "其他投诉";
        }

    }

    public interface OnComplaintTypeSelectedListener {
        void onTypeSelected(int position);
    }
}
