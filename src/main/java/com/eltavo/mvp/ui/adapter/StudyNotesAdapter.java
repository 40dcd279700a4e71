/*
 * Lists study notes as a vertical timeline. addNotes prepends each batch before the notes already
 * held. Each row shows content and update time. The connector line above the first row and the one
 * below the last row are hidden so the timeline has clean ends. A click on the details text passes
 * that note and its position to the listener, which may be set at any time.
 */
package com.eltavo.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.NotesDataBean;

import java.util.ArrayList;
import java.util.List;

public class StudyNotesAdapter extends BaseAdapter {

    private List<NotesDataBean> notes = new ArrayList<>();

    private NoteDetailsClickListener listener = null;

    public void addNotes(Context context, List<NotesDataBean> newNotes) {
        // Prepends in the given order: holding [A,B] and adding [C,D] gives [C,D,A,B], so earlier
        // positions shift.
        this.notes.addAll(0, newNotes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when notes are prepended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotesDataBean bean = notes.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_notes, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // With one note, both connector lines are hidden.
        if (position == notes.size() - 1) {
            viewHolder.mLineViewBottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mLineViewBottom.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            viewHolder.mLineViewTop.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mLineViewTop.setVisibility(View.VISIBLE);
        }

        viewHolder.mNotesContentTv.setText(bean.getContent());
        viewHolder.mNotesTimeTv.setText(bean.getUpdateTime());
        // Rebound on every bind so that reused rows report their current note. The listener is
        // read at click time, so one set later still applies.
        viewHolder.mNotesDetailsTv.setOnClickListener(view -> {
            if (listener != null) listener.onDetailsClick(bean, position);
        });
        return convertView;
    }


    @SuppressLint("NonConstantResourceId")
    static
    class ViewHolder {
        View mLineViewTop;
        View mLineViewBottom;
        TextView mNotesTimeTv;

        TextView mNotesDetailsTv;

        TextView mNotesContentTv;

        /**
         * The holder fills the same fields that the generated binding fills.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            mLineViewTop = view.findViewById(R.id.study_notes_lineview_top);
            mLineViewBottom = view.findViewById(R.id.study_notes_lineview_bottom);
            mNotesTimeTv = view.findViewById(R.id.study_notes_time_tv);
            mNotesDetailsTv = view.findViewById(R.id.study_notes_details_tv);
            mNotesContentTv = view.findViewById(R.id.study_notes_content_tv);
        }
    }

    public void setOnNoteDetailsClickListener(NoteDetailsClickListener listener) {
        this.listener = listener;
    }

    public interface NoteDetailsClickListener {
        void onDetailsClick(NotesDataBean bean, int position);
    }
}
