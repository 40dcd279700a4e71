package com.eltavo.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving share images (to the app's picture folder or to the phone's album) and sending them to
 * WeChat through the OpenSDK.
 */
public class ImageSaver {
    private static final int THUMB_SIZE = 150;

    /**
     * Writes the bitmap into the app's picture folder under fileName (which may start with "/"),
     * as PNG for a ".png" name and JPEG otherwise. Returns the file's path, or "" when it could
     * not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        Context context = App.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName.startsWith("/") ? fileName.substring(1) : fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(formatOf(fileName), 100, out);
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String saveBitmapToFile(Bitmap bitmap, String fileName) {
        return saveBitmap(bitmap, fileName);
    }

    /**
     * Puts the bitmap into the phone's album (Pictures/&lt;app name&gt;) so the gallery shows it.
     * Returns false when it could not be stored.
     */
    public static boolean saveToAlbum(Context context, Bitmap bitmap, String fileName) {
        String name = fileName.startsWith("/") ? fileName.substring(1) : fileName;
        String album = context.getString(R.string.app_name);
        Bitmap.CompressFormat format = formatOf(name);
        String mimeType = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return false;
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) return false;
                return bitmap.compress(format, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Lets the gallery pick the new file up.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    public static boolean saveToGallery(Context context, Bitmap bitmap, String fileName) {
        return saveToAlbum(context, bitmap, fileName);
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        return saveToAlbum(context, bitmap, fileName);
    }

    /**
     * Draws the activity's share card (the view_box layout) into a bitmap of its current size.
     */
    public static Bitmap createShareBitmap(Activity activity) {
        View view = activity.findViewById(R.id.view_box);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sends to WeChat: scene 0 a chat, 1 Moments. With no title and no content, path is a local
     * image file and the image itself is shared; otherwise path is a web page shared with the
     * title, content and a thumbnail from resId (the app icon when 0).
     */
    public static void shareImage(Context context, int scene, String path, String title, String content, int resId) {
        if (App.wxApi == null || !App.wxApi.isWXAppInstalled()) {
            ToastUtil.makeText(context, "安装微信可分享", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage msg;
        boolean imageOnly = (title == null || title.isEmpty()) && (content == null || content.isEmpty());
        if (imageOnly) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                ToastUtil.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The image goes as data, so WeChat need not read the app's own folder.
            msg = new WXMediaMessage(new WXImageObject(bitmap));
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(thumb);
            bitmap.recycle();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = path;
            msg = new WXMediaMessage(webpage);
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), resId == 0 ? R.mipmap.app_icon : resId);
            if (thumb != null) {
                msg.setThumbImage(thumb);
            }
            msg.title = title;
            msg.description = content;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        req.message = msg;
        App.wxApi.sendReq(req);
    }

    public static void shareToWeixin(Context context, int scene, String path, String title, String content, int resId) {
        shareImage(context, scene, path, title, content, resId);
    }

    private static Bitmap.CompressFormat formatOf(String fileName) {
        return fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }
}
