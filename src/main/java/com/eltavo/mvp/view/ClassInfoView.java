/*
 * Displays the same three values that ClassInfoCallback delivers on success, and carries
 * HasIntent's contract.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.ClassOpenedNum;
import com.eltavo.mvp.bean.UserInfo;

import java.util.List;

public interface ClassInfoView extends HasIntent {
    void showClassInfo(List<String> names, List<ClassOpenedNum> openedNums, UserInfo userInfo);
}
