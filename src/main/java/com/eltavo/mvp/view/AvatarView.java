/*
 * View contract for an avatar screen that exposes its Volley NetworkImageView and launch intent,
 * shows an icon URL and refreshes.
 */
package com.eltavo.mvp.view;

import android.content.Intent;

import com.android.volley.toolbox.NetworkImageView;
import com.eltavo.mvp.base.HasIntent;

public interface AvatarView extends HasIntent{
    void refresh();

    void showAvatarUrl(String userIcon);

    NetworkImageView getAvatarView();
    Intent getLaunchIntent();
}
