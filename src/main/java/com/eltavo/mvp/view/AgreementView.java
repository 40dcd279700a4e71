/*
 * Shows a list of AgreementBean items and also carries HasIntent's contract.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.AgreementBean;

import java.util.List;

/**
 * 协议View接口
 */
public interface AgreementView extends HasIntent {
    void showAgreements(List<AgreementBean> datas);
}
