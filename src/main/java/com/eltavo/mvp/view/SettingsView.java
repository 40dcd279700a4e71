package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface SettingsView extends HasIntent{
    /**
     * This getter and setAgreementChecked form a pair; implementers should keep them reporting the same
     * state.
     */
    boolean isAgreementChecked();

    void setAgreementChecked(boolean checked);
}
