/*
 * Fills AgreementDetailsActivity's sign button, WebView, sign bar and back arrow from a source
 * view, and unbind nulls them again; no listeners are attached here.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class AgreementDetailsActivity_ViewBinding implements Unbinder {
  private AgreementDetailsActivity target;

  /**
   * Each view must exist with the given type, or the lookup throws with the field named in its
   * message.
   */
  public AgreementDetailsActivity_ViewBinding(AgreementDetailsActivity target, View source) {
    this.target = target;

    target.signAgreementTv = Utils.findRequiredViewAsType(source, R.id.sign_agreement_tv, "field 'signAgreementTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.agreement_webview, "field 'mWebView'", WebView.class);
    target.agreement_rl = Utils.findRequiredViewAsType(source, R.id.agreement_rl, "field 'agreement_rl'", RelativeLayout.class);
    target.goback = Utils.findRequiredViewAsType(source, R.id.goback, "field 'goback'", ImageView.class);
  }

  @Override
  public void unbind() {
    AgreementDetailsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signAgreementTv = null;
    target.mWebView = null;
    target.agreement_rl = null;
    target.goback = null;
  }
}
