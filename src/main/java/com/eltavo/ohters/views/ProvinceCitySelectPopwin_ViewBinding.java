/*
 * Binds eight views of a ProvinceCitySelectPopwin to its fields and later clears them again. The
 * constructor looks up each id under source, casts it to the expected widget type and writes it
 * straight into the target's fields. unbind nulls the same fields and drops the target reference.
 * Calls must go construct, then unbind once; a second unbind throws IllegalStateException.
 */
package com.eltavo.ohters.views;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class ProvinceCitySelectPopwin_ViewBinding implements Unbinder {
  private ProvinceCitySelectPopwin target;

  /**
   * Each lookup is a required one, so a missing id or a view of another type fails here instead of
   * leaving a null field. The quoted string names the field in that error.
   */
  public ProvinceCitySelectPopwin_ViewBinding(ProvinceCitySelectPopwin target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.id_my_list, "field 'listView'", ListView.class);
    target.toolsOne = Utils.findRequiredViewAsType(source, R.id.id_tv_tools_one, "field 'toolsOne'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.id_my_grid, "field 'gridView'", GridView.class);
    target.chooseOne = Utils.findRequiredViewAsType(source, R.id.id_tv_choose_one, "field 'chooseOne'", TextView.class);
    target.chooseTwo = Utils.findRequiredViewAsType(source, R.id.id_tv_choose_two, "field 'chooseTwo'", TextView.class);
    target.chooseThree = Utils.findRequiredViewAsType(source, R.id.id_tv_choose_three, "field 'chooseThree'", TextView.class);
    target.popClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'popClose'", ImageView.class);
    target.addressSubmitBtn = Utils.findRequiredViewAsType(source, R.id.address_submit, "field 'addressSubmitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ProvinceCitySelectPopwin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, which is what makes a repeated call hit the
    // check above.
    this.target = null;

    target.listView = null;
    target.toolsOne = null;
    target.gridView = null;
    target.chooseOne = null;
    target.chooseTwo = null;
    target.chooseThree = null;
    target.popClose = null;
    target.addressSubmitBtn = null;
  }
}
