/*
 * Connects IdentifierSelectPopwin's fields to views in the inflated layout and routes submit
 * clicks to onSubmitClick; unbind undoes this exactly once. A missing id makes the find calls
 * throw with the field name in the message.
 */
package com.eltavo.ohters.views;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class IdentifierSelectPopwin_ViewBinding implements Unbinder {
    private IdentifierSelectPopwin target;

    private View submitView;

    public IdentifierSelectPopwin_ViewBinding(IdentifierSelectPopwin target, View source) {

        this.target = target;

        target.identifierTypeLv = Utils.findRequiredViewAsType(source, R.id.identifier_lv
                , "field 'identifierTypeLv'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.identifier_submit
                , "field 'identifierSubmitBtn' and method 'onSubmitClick'");
        target.identifierSubmitBtn = Utils.castView(view, R.id.identifier_submit
                , "field 'identifierSubmitBtn'", TextView.class);

        submitView = view;
        // ButterKnife's debouncing listener drops a click that follows too closely on a previous
        // one, so one tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick(v);
            }
        });
    }

    @Override
    public void unbind() {

        IdentifierSelectPopwin target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.identifierTypeLv = null;
        target.identifierSubmitBtn = null;

        // Clearing the listener stops the button from keeping the popup reachable through the
        // anonymous class.
        submitView.setOnClickListener(null);
        submitView = null;

    }
}
