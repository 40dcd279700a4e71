/*
 * View contract that shows StartPageClientInfo together with a boolean impacts flag.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.StartPageClientInfo;

public interface StartPageView  {
    void showClientInfo(StartPageClientInfo bean,boolean impacts);
}
