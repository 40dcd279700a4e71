/*
 * Connects the version row of PersonaDataActivity to onVersionClick and keeps the references that
 * unbind clears.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

/**
 * Routes clicks on cur_version_rl to onVersionClick. unbind removes the listener and drops
 * both references.
 */
public class PersonaDataActivity_ViewBinding implements Unbinder {
    private PersonaDataActivity target;

    private View curVersionView;

    public PersonaDataActivity_ViewBinding(final PersonaDataActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails during construction if the layout has no cur_version_rl, and the
        // message names the bound method.
        view = Utils.findRequiredView(source, R.id.cur_version_rl, "method 'onVersionClick'");
        curVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVersionClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        curVersionView.setOnClickListener(null);
        curVersionView = null;
    }
}
