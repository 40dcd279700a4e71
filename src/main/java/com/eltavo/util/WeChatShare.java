/*
 * Shares to WeChat either a web page with a thumbnail or a local image file, depending on whether
 * title and content are both empty. shareWebpage checks that WeChat is installed, builds the
 * WXMediaMessage, wraps it in a SendMessageToWX request and sends it through App.wxApi;
 * setImageThumb fills in the image case.
 */
package com.eltavo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltavo.App;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.jrqcn.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WeChatShare {

	/**
	 *
	 * @param shareType 分享类型0-会话 1-朋友圈
	 * @param shareUrl 分享地址（标题和内容都为空时为本地图片路径）
	 * @param title 分享标题
	 * @param content 分享内容
	 * @param resId 缩略图资源，0 时使用应用图标
	 */
	public static void shareWebpage(int shareType, String shareUrl, String title, String content, int resId) {
		if (!isWeChatInstalled()) {
			ToastUtil.makeText(App.getAppContext(), "安装微信可分享", Toast.LENGTH_SHORT).show();
			return;
		}
		// 初始化一个WXMediaMessage对象
		WXMediaMessage msg;
		// When title and content are both empty or null, shareUrl is read as a local file path,
		// not a web address.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
			msg = new WXMediaMessage();
			setImageThumb(msg, shareUrl);
		}else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			msg = new WXMediaMessage(webpage);
			Bitmap  mThumbBmp;
			if (resId == 0) {
				mThumbBmp = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.app_icon);
			}else {
				mThumbBmp = BitmapFactory.decodeResource(App.getAppContext().getResources(), resId);
			}
			msg.setThumbImage(mThumbBmp);
			// The thumbnail bitmap is recycled right after it is handed to the message, so it
			// cannot be drawn again.
			mThumbBmp.recycle();
		}
		msg.title = title;
		msg.description = content;
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id that tells requests apart.
		req.transaction = String.valueOf(System.currentTimeMillis());
		// 0:朋友 1:朋友圈
		if (shareType == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		req.message = msg;
		// 调用api接口，发送数据到微信
		App.wxApi.sendReq(req);
	}

	private static void setImageThumb(WXMediaMessage msg, String url) {
		Bitmap bitmap = null;
		try (FileInputStream in = new FileInputStream(url)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the file is missing or cannot be decoded, the message keeps no media object and is
		// still sent by the caller.
		if (bitmap == null) {
			return;
		}
		WXImageObject imageObject = new WXImageObject(bitmap);
		msg.mediaObject = imageObject;
		// A 150x150 scaled copy becomes the thumbnail, while the full bitmap backs the
		// WXImageObject and is recycled after both are set.
		Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		msg.setThumbImage(bmp);
		bitmap.recycle();
	}

	private static boolean isWeChatInstalled() {
		// A new API object is created and registered for each check, but sending still goes
		// through App.wxApi.
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(App.getAppContext(), null);
		iwxapi.registerApp(MiniProgramPaths.defaultPath);
		return iwxapi.isWXAppInstalled();
	}
}
