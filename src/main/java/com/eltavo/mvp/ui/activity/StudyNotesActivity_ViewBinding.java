/*
 * Binds and releases the three view fields of StudyNotesActivity. The constructor looks up each id
 * in the source view and casts the result to the field's type. unbind clears the fields again so
 * the activity no longer holds the views.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;

public class StudyNotesActivity_ViewBinding implements Unbinder {
  private StudyNotesActivity target;

  public StudyNotesActivity_ViewBinding(StudyNotesActivity target, View source) {
    this.target = target;

    target.goback = Utils.findRequiredViewAsType(source, R.id.goback, "field 'goback'", ImageView.class);
    target.mStudyNotesLv = Utils.findRequiredViewAsType(source, R.id.study_notes_rv, "field 'mStudyNotesLv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.study_notes_refresh_layout, "field 'mRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudyNotesActivity target = this.target;
    // A second unbind call fails here, because target is nulled on the first call before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goback = null;
    target.mStudyNotesLv = null;
    target.mRefreshLayout = null;
  }
}
