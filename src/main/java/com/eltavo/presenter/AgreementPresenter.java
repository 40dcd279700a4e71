/*
 * Fetches the agreements for one type code and shows them on an AgreementView, or shows a toast
 * with the error message. init loads the type given to the constructor, and loadAgreement can be
 * called again with another code.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.widget.Toast;

import com.eltavo.api.MyAgreementListApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.AgreementContract;
import com.eltavo.mvp.view.AgreementView;
import com.eltavo.mvp.bean.AgreementBean;
import com.eltavo.util.ToastUtil;

import java.util.List;

public class AgreementPresenter <T extends  AgreementView> extends BasePresenter<AgreementView> {
    /**
     * The completion callback does nothing, so results arrive only through the callback passed to
     * each getMyAgreementList call.
     */
    private final MyAgreementListApi loader = new MyAgreementListApi(tag, () -> {});
    private final Context context;
    private String agreementType;

    public AgreementPresenter(Context context, String agreementType) {
        this.agreementType = agreementType;
        this.context = context;
    }

    @Override
    public void init() {
        loadAgreement(agreementType);
    }

    public void loadAgreement(String caseCode) {
        // Nothing is requested when the view is already gone.
        if (viewRef.get() == null) {
            return;
        }
        loader.getMyAgreementList(caseCode, context, new AgreementContract.AgreementCallback() {
            @Override
            public void onAgreementLoaded(List<AgreementBean> myAgreementList) {
                // The view is looked up again when the reply arrives, because it may have detached
                // while the request was running.
                AgreementView view = viewRef != null ? viewRef.get() : null;
                if (view != null) {
                    view.showAgreements(myAgreementList);
                }
            }

            @Override
            public void onAgreementError(String msg) {
                ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
