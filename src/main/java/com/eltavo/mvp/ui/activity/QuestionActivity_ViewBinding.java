/*
 * A ButterKnife-style binder for the question screen: the constructor finds the question pager and
 * back button in source and assigns them to the activity's fields. unbind clears them and the
 * target, and a second unbind throws IllegalStateException.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  public QuestionActivity_ViewBinding(QuestionActivity target, View source) {
    this.target = target;

    target.mQuestionVp = Utils.findRequiredViewAsType(source, R.id.view_pager_question, "field 'mQuestionVp'", ViewPager.class);
    target.goBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'goBackIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionVp = null;
    target.goBackIv = null;
  }
}
