/*
 * Binds the activity's ViewPager and back button from the given root view, failing if either
 * required view is missing or of the wrong type. unbind nulls both fields and may run only once.
 */
package com.eltavo.ohters.ZyQuestion;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class ZyQuestionActivity_ViewBinding implements Unbinder {
    private ZyQuestionActivity target;

    public ZyQuestionActivity_ViewBinding(ZyQuestionActivity target, View source) {
        this.target = target;

        target.mQuestionVp = Utils.findRequiredViewAsType(source, R.id.view_pager_question, "field 'mQuestionVp'", ViewPager.class);

        target.goBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'goBackIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        ZyQuestionActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuestionVp = null;

        target.goBackIv = null;
    }
}
