/*
 * Builds a camera capture intent that writes its photo to a new JPEG file, remembers that file's
 * path, and can later broadcast the path to the media scanner. createCaptureIntent calls
 * createImageFile, which sets photoPath, so getPhotoPath and notifyMediaScanner see a path only
 * after a capture intent was built with a camera present, or after restoreState put one back.
 * saveState and restoreState carry photoPath through an activity Bundle under one key, so the path
 * survives the activity being recreated while the camera app runs.
 */
package com.eltavo.ohters.utils.photopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraIntentHelper {

  private Context context;
  private String photoPath;

  public CameraIntentHelper(Context context) {
    this.context = context;
  }

  /**
   * 创建临时图片文件
   */
  private File createImageFile() throws IOException {
    // Names are unique only to the second, so two captures in the same second reuse the same path.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";

    File dir;
    // From API 24 on, the file goes into the app's external cache and is shared through a
    // FileProvider content URI, since file URIs cannot be passed to other apps there; older
    // versions use the public Pictures folder with a plain file URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      dir = context.getExternalCacheDir();
    } else {
      dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    // mkdir creates only the last folder level; if that fails, an IOException without a message is
    // thrown.
    if (!dir.exists() && !dir.mkdir()) {
      throw new IOException();
    }

    File image = new File(dir, imageFileName + ".jpg");
    photoPath = image.getAbsolutePath();
    return image;
  }

  /**
   * 创建相机拍照的Intent
   */
  public Intent createCaptureIntent() throws IOException {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Ensure that there's a camera activity to handle the intent
    if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
      // Reached only when a camera activity resolves; otherwise the intent is returned without
      // EXTRA_OUTPUT and photoPath keeps its earlier value.
      File photoFile = createImageFile();
      if (photoFile != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Uri photoUri  = FileProvider.getUriForFile(context, "com.eltavo.jrqcn.fileProvider", photoFile);
          takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }else {
          takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
      }
    }
    return takePictureIntent;
  }

  /**
   * 通知相册更新，新拍的照片会被显示
   */
  public void notifyMediaScanner() {
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    File file = new File(photoPath);
    Uri uri = Uri.fromFile(file);
    intent.setData(uri);
    context.sendBroadcast(intent);
  }

  public String getPhotoPath() {
    return photoPath;
  }

  public void saveState(Bundle outState) {
    if (outState != null && photoPath != null) {
      outState.putString("mCurrentPhotoPath", photoPath);
    }
  }

  public void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null && savedInstanceState.containsKey("mCurrentPhotoPath")) {
      photoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }
  }
}
