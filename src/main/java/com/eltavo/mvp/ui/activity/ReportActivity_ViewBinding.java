/*
 * Connects ReportActivity's view fields to the views of its layout and releases them again. The
 * constructor looks up each id under the given root view and assigns it to the matching field with
 * the expected type; unbind clears those same fields so the activity stops holding its views. It
 * has to be constructed before ReportActivity touches any of these fields, and unbind may run only
 * once.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.MyGridView;
import com.eltavo.ohters.views.MyScrollView;
import com.eltavo.ohters.views.StatusBarHeightView;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type; the quoted
    // field description serves only that error message.
    target.toRight = Utils.findRequiredViewAsType(source, R.id.do_right_tv, "field 'toRight'", TextView.class);
    target.toWrong = Utils.findRequiredViewAsType(source, R.id.do_wrong_tv, "field 'toWrong'", TextView.class);
    target.notDone = Utils.findRequiredViewAsType(source, R.id.not_done_tv, "field 'notDone'", TextView.class);
    target.notSupport = Utils.findRequiredViewAsType(source, R.id.not_support_tv, "field 'notSupport'", TextView.class);
    target.tipCount = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'tipCount'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.id_grid_choose, "field 'gridView'", MyGridView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.id_rl, "field 'rl'", RelativeLayout.class);
    target.resultTitle = Utils.findRequiredViewAsType(source, R.id.tetle_tv, "field 'resultTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.id_tv_tip, "field 'tvTip'", TextView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.id_tip_text, "field 'tipText'", TextView.class);
    target.accuracy = Utils.findRequiredViewAsType(source, R.id.correct_num_tv, "field 'accuracy'", TextView.class);
    target.statusBarHeightView = Utils.findRequiredViewAsType(source, R.id.main_view_background, "field 'statusBarHeightView'", StatusBarHeightView.class);
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'shareIv'", ImageView.class);
    target.goback = Utils.findRequiredViewAsType(source, R.id.gobcak_iv, "field 'goback'", ImageView.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.id_commit_answer, "field 'commitBtn'", ImageView.class);
    target.mWrong = Utils.findRequiredViewAsType(source, R.id.id_error_correction, "field 'mWrong'", TextView.class);
    target.mAll = Utils.findRequiredViewAsType(source, R.id.id_answer_card, "field 'mAll'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.my_sv, "field 'mScrollView'", MyScrollView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared before the views are; a second call finds null and
    // throws, so unbinding twice is reported rather than ignored.
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; data fields such as testPaper and learnType keep their values.
    target.toRight = null;
    target.toWrong = null;
    target.notDone = null;
    target.notSupport = null;
    target.tipCount = null;
    target.gridView = null;
    target.rl = null;
    target.resultTitle = null;
    target.tvTip = null;
    target.tipText = null;
    target.accuracy = null;
    target.statusBarHeightView = null;
    target.shareIv = null;
    target.goback = null;
    target.commitBtn = null;
    target.mWrong = null;
    target.mAll = null;
    target.mScrollView = null;
  }
}
