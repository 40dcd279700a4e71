/*
 * Binds the five views of a study-note row into the holder's fields by resource id, in the form
 * ButterKnife uses. The required lookups fail when a view is missing or of the wrong type. unbind
 * nulls every field and drops the target, so a binding can be cleared only once.
 */
package com.eltavo.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class StudyNotesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StudyNotesAdapter.ViewHolder target;

    /**
     * Each string names the field in the error raised when its view is missing from source.
     */
    public StudyNotesAdapter$ViewHolder_ViewBinding(StudyNotesAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mLineViewTop = Utils.findRequiredView(source, R.id.study_notes_lineview_top, "field 'mLineViewTop'");
        target.mLineViewBottom = Utils.findRequiredView(source, R.id.study_notes_lineview_bottom, "field 'mLineViewBottom'");
        target.mNotesTimeTv = Utils.findRequiredViewAsType(source, R.id.study_notes_time_tv, "field 'mNotesTimeTv'", TextView.class);
        target.mNotesDetailsTv = Utils.findRequiredViewAsType(source, R.id.study_notes_details_tv, "field 'mNotesDetailsTv'", TextView.class);
        target.mNotesContentTv = Utils.findRequiredViewAsType(source, R.id.study_notes_content_tv, "field 'mNotesContentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        StudyNotesAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLineViewTop = null;
        target.mLineViewBottom = null;
        target.mNotesTimeTv = null;
        target.mNotesDetailsTv = null;
        target.mNotesContentTv = null;
    }
}
