/*
 * View contract with HasIntent access that displays a Consumpotion data bean.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.Consumpotion;

public interface ConsumptionView extends HasIntent{
    void showConsumption(Consumpotion data);
}
