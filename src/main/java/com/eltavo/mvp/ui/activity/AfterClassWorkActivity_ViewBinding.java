/*
 * Binds AfterClassWorkActivity's list and back-arrow fields from a source view and routes
 * back-arrow clicks, through butterknife's debouncing listener, to goback. unbind clears those
 * fields and detaches the listener, and a second unbind throws IllegalStateException.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class AfterClassWorkActivity_ViewBinding implements Unbinder {
  private AfterClassWorkActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View gobackView;

  public AfterClassWorkActivity_ViewBinding(final AfterClassWorkActivity target, View source) {
    this.target = target;

    View view;
    target.myWorkLv = Utils.findRequiredViewAsType(source, R.id.after_class_work_lv, "field 'myWorkLv'", ListView.class);
    // The description string appears in the exception thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.goback, "field 'goBackIv' and method 'goback'");
    target.goBackIv = Utils.castView(view, R.id.goback, "field 'goBackIv'", ImageView.class);
    gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback();
      }
    });
  }

  @Override
  public void unbind() {
    AfterClassWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWorkLv = null;
    target.goBackIv = null;

    gobackView.setOnClickListener(null);
    gobackView = null;
  }
}
