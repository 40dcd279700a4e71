/*
 * Binds the five environment-switcher views of ShortMessageLoginActivity from a root view straight
 * into its package-private fields. Each lookup fails with the quoted field name when an id is
 * missing or has the wrong type, and unbind nulls those fields once.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class ShortMessageLoginActivity_ViewBinding implements Unbinder {
    private ShortMessageLoginActivity target;

    public ShortMessageLoginActivity_ViewBinding(ShortMessageLoginActivity target,
                                                 View source) {
        this.target = target;

        target.changeGateway = Utils.findRequiredViewAsType(source, R.id.change_gateway, "field 'changeGateway'", SwitchCompat.class);
        target.changeUrl = Utils.findRequiredViewAsType(source, R.id.change_url, "field 'changeUrl'",LinearLayout.class);
        target.ceshikuTv = Utils.findRequiredViewAsType(source, R.id.ceshiku_tv, "field 'ceshikuTv'",TextView.class);
        target.yufakuTv = Utils.findRequiredViewAsType(source, R.id.yufaku_tv, "field 'yufakuTv'",TextView.class);
        target.zhengshikuTv = Utils.findRequiredViewAsType(source, R.id.zhengshiku_tv, "field 'zhengshikuTv'",TextView.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a repeated unbind hits the null check and throws
        // instead of running twice.
        ShortMessageLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.changeGateway = null;
        target.changeUrl = null;
        target.ceshikuTv = null;
        target.yufakuTv = null;
        target.zhengshikuTv = null;
    }
}
