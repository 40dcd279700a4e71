/*
 * Fills AfterClassWorkNewActivity's back arrow, list, title, empty-tip text and refresh layout
 * from a source view, and unbind nulls them again. No click listener is attached here; the
 * activity sets its own.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;

public class AfterClassWorkNewActivity_ViewBinding implements Unbinder {
  private AfterClassWorkNewActivity target;

  /**
   * Each lookup throws if the id is absent or the view has another type, naming the field in the
   * message.
   */
  public AfterClassWorkNewActivity_ViewBinding(AfterClassWorkNewActivity target, View source) {
    this.target = target;

    target.goback = Utils.findRequiredViewAsType(source, R.id.goback, "field 'goback'", ImageView.class);
    target.mAfterClassWorkLv = Utils.findRequiredViewAsType(source, R.id.myafterclasswork_lv, "field 'mAfterClassWorkLv'", ListView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.noContentTipsTv = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTipsTv'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.myafterclasswork_srl, "field 'mRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AfterClassWorkNewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind fail.
    this.target = null;

    target.goback = null;
    target.mAfterClassWorkLv = null;
    target.title_tv = null;
    target.noContentTipsTv = null;
    target.mRefreshLayout = null;
  }
}
