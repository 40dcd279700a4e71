/*
 * Binds the report screen's view fields in ZyReportActivity to views in its layout and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type;
 * Butter Knife's helper throws, naming the field, if a view is missing or of the wrong type.
 * unbind sets every field back to null and may run only once.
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

public class ZyReportActivity_ViewBinding implements Unbinder {
    /**
     * The target is set to null by unbind, which is how a second unbind call is detected.
     */
    private ZyReportActivity target;

    /**
     * The activity's fields are written directly, so they must stay non-private and in this
     * package, and each id must exist in the inflated layout.
     */
    public ZyReportActivity_ViewBinding(ZyReportActivity target, View source) {
        this.target = target;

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
        // The back arrow binds to the id gobcak_iv, the same id onClick switches on, so renaming
        // one means renaming the other.
        target.goback = Utils.findRequiredViewAsType(source, R.id.gobcak_iv, "field 'goback'", ImageView.class);
        target.commitBtn = Utils.findRequiredViewAsType(source, R.id.id_commit_answer, "field 'commitBtn'", ImageView.class);
        // mWrong is bound to id_error_correction and mAll to id_answer_card; onClick maps these
        // ids to openQuestionPage with false and true.
        target.mWrong = Utils.findRequiredViewAsType(source, R.id.id_error_correction, "field 'mWrong'", TextView.class);
        target.mAll = Utils.findRequiredViewAsType(source, R.id.id_answer_card, "field 'mAll'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.my_sv, "field 'mScrollView'", MyScrollView.class);
    }

    @Override
    public void unbind() {
        // The target is copied and the field cleared before the views are nulled, so the exception
        // below fires on any repeated call.
        ZyReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here, so a view binding added to one list
        // must also be added to the other.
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
