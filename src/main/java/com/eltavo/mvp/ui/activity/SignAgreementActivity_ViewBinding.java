/*
 * Binds eleven SignAgreementActivity fields from a root view and routes clicks from four of them
 * to the activity's public handlers. Each required lookup fails with the quoted description if the
 * id is missing or the view has the wrong type. The four clickable views are kept in fields so
 * unbind can detach their listeners after nulling the activity's fields, and unbind throws if it
 * is called a second time.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavo.jrqcn.R;

public class SignAgreementActivity_ViewBinding implements Unbinder {
    private SignAgreementActivity target;

    /**
     * Held only so unbind can remove the click listeners; the activity's own fields are cleared
     * separately.
     */
    private View identifierTypeView;
    private View userCityView;
    private View periodsView;
    private View submitView;

    public SignAgreementActivity_ViewBinding(SignAgreementActivity target,
                                             View source) {
        this.target = target;

        target.goback = Utils.findRequiredViewAsType(source, R.id.goback, "field 'goback'", ImageView.class);
        target.realNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'realNameEt'", EditText.class);
        // For clickable views one lookup serves both purposes: findRequiredView fetches the view,
        // castView checks its type for the field, and the same view then gets the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.id_type, "field 'identifierTypeTv' and method 'IdentifierTypeListPop'");
        target.identifierTypeTv = Utils.castView(view, R.id.id_type, "field 'identifierTypeTv'", TextView.class);
        identifierTypeView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
        // so rapid repeat taps open the popup only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.IdentifierTypeListPop(v);
            }
        });
        target.IdentifierNumEt = Utils.findRequiredViewAsType(source, R.id.et_identifier_number, "field 'IdentifierNumEt'", EditText.class);
        target.mobileNumEt = Utils.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'mobileNumEt'", EditText.class);
        target.emailEt = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.text_usercity, "field 'userCityTv' and method 'UserCityPop'");
        target.userCityTv = Utils.castView(view, R.id.text_usercity, "field 'userCityTv'", TextView.class);
        userCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UserCityPop(v);
            }
        });
        target.userAddressEt = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'userAddressEt'", EditText.class);
        target.PostcodeEt = Utils.findRequiredViewAsType(source, R.id.et_address_coding, "field 'PostcodeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.number_of_periods_tv, "field 'periodsNumTv' and method 'ClassOpenedNumListPop'");
        target.periodsNumTv = Utils.castView(view, R.id.number_of_periods_tv, "field 'periodsNumTv'", TextView.class);
        periodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ClassOpenedNumListPop(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'AgreementSubmitTv' and method 'OnSignSubmit'");
        target.AgreementSubmitTv = Utils.castView(view, R.id.tv_submit, "field 'AgreementSubmitTv'", TextView.class);
        submitView = view;
        // The submit button goes through the same debounce, so repeated taps within one
        // main-thread turn call OnSignSubmit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnSignSubmit(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignAgreementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a second unbind fails the null check above.
        this.target = null;

        target.goback = null;
        target.realNameEt = null;
        target.identifierTypeTv = null;
        target.IdentifierNumEt = null;
        target.mobileNumEt = null;
        target.emailEt = null;
        target.userCityTv = null;
        target.userAddressEt = null;
        target.PostcodeEt = null;
        target.periodsNumTv = null;
        target.AgreementSubmitTv = null;

        // Listeners are detached last; the anonymous listeners capture target, so leaving them in
        // place would keep the activity reachable from its views.
        identifierTypeView.setOnClickListener(null);
        identifierTypeView = null;
        userCityView.setOnClickListener(null);
        userCityView = null;
        periodsView.setOnClickListener(null);
        periodsView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
