/*
 * Implements CertificateView with a constructor that ignores both arguments and keeps no state.
 */
package com.eltavo.api;

import com.eltavo.mvp.view.CertificateView;
import com.eltavo.d.api.ResultListener;

public class DefaultCourseApi implements CertificateView {

    public DefaultCourseApi(ResultListener.Callback callback, String unique) {
    }
}
