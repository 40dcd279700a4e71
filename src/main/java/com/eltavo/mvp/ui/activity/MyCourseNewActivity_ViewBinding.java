/*
 * Fills MyCourseNewActivity's question red dot and refresh layout from the given root view; Butter
 * Knife's findRequiredViewAsType throws if either view is missing or of the wrong type. unbind
 * nulls both fields and throws IllegalStateException on a second call, because the target
 * reference has already been cleared.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;

public class MyCourseNewActivity_ViewBinding implements Unbinder {
    private MyCourseNewActivity target;

    public MyCourseNewActivity_ViewBinding(MyCourseNewActivity target, View source) {
        this.target = target;

        target.queNumberRedPoint = Utils.findRequiredViewAsType(source, R.id.que_number_red_point, "field 'queNumberRedPoint'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_course_new, "field 'mRefreshLayout'", VpSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyCourseNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.queNumberRedPoint = null;
        target.mRefreshLayout = null;
    }
}
