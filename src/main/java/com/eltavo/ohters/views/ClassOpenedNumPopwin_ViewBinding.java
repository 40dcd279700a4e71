/*
 * Finds the popup's list and submit views in the inflated layout and assigns them to the popup's
 * fields. It routes submit clicks to onSubmitClick through a DebouncingOnClickListener, which
 * ignores a click that follows another too closely. unbind clears those fields and the listener; a
 * second call throws IllegalStateException.
 */
package com.eltavo.ohters.views;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class ClassOpenedNumPopwin_ViewBinding implements Unbinder {
    private ClassOpenedNumPopwin target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View sourceView;

    public ClassOpenedNumPopwin_ViewBinding(final ClassOpenedNumPopwin target, View source) {
        this.target = target;

        target.classOpenedNumLv = Utils.findRequiredViewAsType(source, R.id.class_opened_num_lv, "field 'classOpenedNumLv'", ListView.class);
        View view;
        // findRequiredView throws when the id is missing from the layout, naming the field and
        // method in the message.
        view = Utils.findRequiredView(source, R.id.class_opened_num_submit, "field 'SubmitBtn' and method 'onSubmitClick'");
        target.SubmitBtn = Utils.castView(view, R.id.class_opened_num_submit, "field 'SubmitBtn'", TextView.class);
        sourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
    }


    @Override
    public void unbind() {
        ClassOpenedNumPopwin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classOpenedNumLv = null;
        target.SubmitBtn = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
