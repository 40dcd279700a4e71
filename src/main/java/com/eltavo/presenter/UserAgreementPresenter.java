/*
 * Shows either the user registration agreement or the privacy policy for a ContentView. init reads
 * the "isUserRpt" extra from the view's launch Intent, with true as the default when the extra is
 * missing. It shows the matching title, then asks RegistrationAgreementApi for that document and
 * passes any error description to the view.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.RegistrationAgreementApi;
import com.eltavo.mvp.view.ContentView;
import com.eltavo.mvp.view.DownloadTaskView;
import com.eltavo.mvp.view.ErrorHandlerView;

public class UserAgreementPresenter<T extends ContentView> extends BasePresenter<ContentView> implements DownloadTaskView {

    private RegistrationAgreementApi model;
    private boolean isUserAgreement;

    @Override
    public void init() {
        Intent intent = viewRef.get().getLaunchIntent();
        if (intent != null) {
            // With a null Intent, isUserAgreement keeps its field default of false, so the privacy
            // policy is loaded.
            isUserAgreement = intent.getBooleanExtra("isUserRpt", true);
        }
        String title = isUserAgreement ? "用户注册协议" : "隐私政策";
        viewRef.get().showToast(title);
        model.getRegistrationAgreement(isUserAgreement, new ErrorHandlerView() {
            @Override
            public void onError(String errorDesc) {
                viewRef.get().showErrorMessage(errorDesc);
            }
        });
    }

    public UserAgreementPresenter(Context context) {
        model = new RegistrationAgreementApi(context, tag);
    }

}
