/*
 * View contract for a profile edit screen that shows a name, description and caption, and reads
 * back text. It also sets toggle and flag states, refreshes and exposes its launch intent.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;

public interface ProfileEditView extends HasIntent{
    void refresh();

    void showDescription(String description);

    void showName(String name);

    Intent getLaunchIntent();
    void showCaption(String caption);
    String getText();
    void setToggle(boolean enabled);
    void setFlag(boolean visible);
}
