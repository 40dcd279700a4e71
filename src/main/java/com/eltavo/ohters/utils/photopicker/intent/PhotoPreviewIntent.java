/*
 * Intent aimed at PhotoPreviewActivity carrying the photo paths to page through and the index to
 * open at, as extras under fixed keys.
 */
package com.eltavo.ohters.utils.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.eltavo.ohters.utils.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {
  public PhotoPreviewIntent(Context packageContext) {
    super(packageContext, PhotoPreviewActivity.class);
  }

  public void setPhotos(ArrayList<String> paths) {
    this.putStringArrayListExtra("extra_photos", paths);
  }

  public void setCurrentItem(int position) {
    this.putExtra("extra_current_item", position);
  }
}
