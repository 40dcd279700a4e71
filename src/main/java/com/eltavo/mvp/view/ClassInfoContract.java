/*
 * Nests the class info callback, which delivers names, a ClassOpenedNum list and UserInfo on
 * success, or an error string instead.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.ClassOpenedNum;
import com.eltavo.mvp.bean.UserInfo;

import java.util.List;

public interface ClassInfoContract {
    interface ClassInfoCallback {
        void onClassInfoLoaded(List<String> names, List<ClassOpenedNum> openedNums, UserInfo userInfo);
        void onClassInfoError(String errorInfo);
    }
}
