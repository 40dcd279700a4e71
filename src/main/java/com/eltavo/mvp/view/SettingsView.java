package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;

public interface SettingsView extends HasIntent{
    /**
     * This getter and setSoundOn form a pair; implementers should keep them reporting the same
     * state.
     */
    boolean isSoundOn();

    void setSoundOn(boolean soundOn);
}
