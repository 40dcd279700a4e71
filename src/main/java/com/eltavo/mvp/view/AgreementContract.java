/*
 * Nests the agreement callback, through which either a list of AgreementBean arrives or an error
 * string does.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.AgreementBean;

import java.util.List;

public interface AgreementContract {
    interface AgreementCallback {
        void onAgreementLoaded(List<AgreementBean> data);
        void onAgreementError(String errorInfo);
    }
}
