/*
 * Turns a JumpParam into navigation: an internal page chosen by pageId, a WeChat mini program
 * launch, an Activity named by class name with extras taken from a JSON payload, or an external
 * link. jumpTo checks the param and the network, resets the shared live fields and builds an
 * Intent in its switch. At the end it either hands off to ToLiveUtil or starts that Intent with
 * FLAG_ACTIVITY_NEW_TASK. The single instance keeps liveJump, liveId and liveState between calls,
 * so they only ever describe the most recent jump.
 */
package com.eltavo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.eltavo.App;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.JumpParam;
import com.eltavo.mvp.ui.activity.AdvertisementActivity;
import com.eltavo.mvp.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JumpManager {

	private static JumpManager instance = null;
	/**
	 * Set in the pageId "100" branch when the target class name contains "ToLiveUtil". When true,
	 * the final step constructs ToLiveUtil with liveId and liveState instead of starting an
	 * Activity.
	 */
	private boolean liveJump;
	private String liveId,liveState;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static JumpManager getInstance() {
		if (instance == null) {
			instance = new JumpManager();
		}
		return instance;
	}

	public void jumpTo(Context context, JumpParam jumpParam) {
		jumpTo(context, jumpParam, null);
	}

	public void jumpTo(Context context, JumpParam jumpParam, Intent intent) {

		if (jumpParam == null) {
			showToast(context, R.string.unknown_error);
			return;
		}
		if (!IpUtil.isNetworkConnected(context)) {
			showToast(context, R.string.network_error);
			return;
		}
		// Reset before each jump so that values from an earlier call never carry into this one.
		liveJump = false;
		liveId = null;
		liveState = null;
		Intent jumpIntent = null;
		// The pageId branch runs only when the param reports an empty link; otherwise the link is
		// treated as an external URL.
		if (jumpParam.isEmptyLink()) {
			/* pageId 为 -1 时不跳转 */
			if (!"-1".equals(jumpParam.getPageId())) {
				switch (jumpParam.getPageId()) {

					// Starts MainActivity directly and leaves jumpIntent null, so the final block
					// starts nothing more.
					case "1":
						context.startActivity(new Intent(context, MainActivity.class));
						break;
					case "16":
						// 小程序
						IWXAPI iwxapi = App.wxApi;
						if (iwxapi != null) {
							if(iwxapi.isWXAppInstalled()){
								WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
								// A missing or blank app id falls back to
								// MiniProgramPaths.miniProgramId; a given id is trimmed first.
								if (jumpParam.getSmallProgramAppId() != null && !TextUtils.isEmpty(jumpParam.getSmallProgramAppId()) && !"".equals(jumpParam.getSmallProgramAppId())) {
									req.userName = jumpParam.getSmallProgramAppId().trim();
								} else {
									req.userName = MiniProgramPaths.miniProgramId;
								}
								//消息中小程序页面路径
								req.path = jumpParam.getMinProgramPath();
								req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
								App.wxApi.sendReq(req);
							}else{
								showToast(context, "您的设备未安装微信，\n建议安装微信后操作");
							}
						} else {
							showToast(context, R.string.unknown_error);
						}
						break;
					case "100":
						liveJump = false;
						jumpIntent = new Intent();
						if(!TextUtils.isEmpty(jumpParam.getAnyPage())){
							// anyPage is a fully qualified Activity class name, resolved against
							// this app's context.
							jumpIntent.setClassName(context, jumpParam.getAnyPage());
							if(jumpParam.getAnyPage().contains("ToLiveUtil")){
								liveJump = true;
							}

							/* 自定义跳转页 */
							jumpIntent.setClassName(context, jumpParam.getAnyPage());
							if(jumpParam.getTransmissionContent()!=null &&  !TextUtils.isEmpty(jumpParam.getTransmissionContent())) {
								String jumpUrl = "";
								Gson gson = new Gson();
								Map<String, String> mapGson = new HashMap<String, String>();
								//解析消息参数
								mapGson = gson.fromJson(jumpParam.getTransmissionContent(), mapGson.getClass());
								// Only the "jumpUrl" key of the payload is used; other keys are
								// ignored.
								for (Map.Entry<String, String> entry : mapGson.entrySet()) {
									if(entry.getKey().equals("jumpUrl")){
										jumpUrl = entry.getValue();
									}
								}
								if(jumpUrl != null && !jumpUrl.isEmpty()){
									//获取链接 ? 号后面的参数
									String intenturl = jumpUrl.substring(jumpUrl.indexOf("?")+ 1);
									//创建一个Map集合存放解析值
									Map<String, String> map = new HashMap<String, String>();
									if (intenturl.contains("&")) {//判断参数字符串是否带&
										//截取可能存在的多个参数
										String[] s = intenturl.split("&");
										//放入集合对map集合遍历
										for (int i = 0; i < s.length; i++) {
											if (s[i].contains("=")) {//判断链接是否有=号
												// The limit of 2 keeps any further '=' inside the
												// value, so "a=b=c" gives key "a" and value "b=c";
												// pieces without '=' are skipped.
												String[] s1 = s[i].split("=", 2);


												map.put(s1[0],s1[1]);
											}
										}
									} else if (intenturl.contains("=")) {//判断链接带参数字符串是否带等号
										String k = intenturl.substring(0, intenturl.indexOf("="));
										String v = intenturl.substring(intenturl.indexOf("=")+1);
										map.put(k, v);
									}
									if(map.size() > 0){
										for(Map.Entry<String,String> entry2 : map.entrySet()) {
											// Every pair is first added as a String extra. For the
											// keys listed below, an all-digit value then replaces
											// it with an int extra under the same key. Example:
											// "?grade=3&liveId=9" gives grade as int 3 and liveId
											// as String "9". A digit string beyond the int range
											// makes parseInt throw NumberFormatException.
											jumpIntent.putExtra(entry2.getKey(), entry2.getValue());
											switch (entry2.getKey()){
												case "isClass":
												case "Videosource":
												case "grade":
												case "showtag":
												case "groupPosition":
												case "childPosition":
												case "isShowUnit":
													if(!TextUtils.isEmpty(entry2.getValue()) && isNumeric(entry2.getValue())){
														jumpIntent.putExtra(entry2.getKey(),Integer.parseInt(entry2.getValue()));
													}
													break;
											}
											//接收自定义跳转页liveID
											if(liveJump){
												if(entry2.getKey().equals("liveId")){
													liveId = entry2.getValue();
												}
												if(entry2.getKey().equals("state")){
													liveState = entry2.getValue();
												}
											}

										}
									}
								}
							}
						}else{
							// Without anyPage the jump opens StartPageActivity instead.
							jumpIntent.setClassName(context, "com.eltavo.mvp.ui.activity.StartPageActivity");
						}
						break;

					// Any other pageId opens MainActivity through the final startActivity call,
					// with NEW_TASK set.
					default:
						jumpIntent = new Intent(context, MainActivity.class);
						break;
				}
			}
		} else {
			/* 外链，链接为 1 时不跳转 */
			if (TextUtils.equals(jumpParam.getLink(), "1")) {
				// A link of exactly "1" means no navigation happens.
				clear(context);
			} else {
				openLink(context, jumpParam.getLink(), jumpParam.getTitle(), jumpParam.isUserBrowSer());
			}
		}
		// The mini program case, pageId "1" and openLink start nothing here or start their own
		// Activity, and they leave jumpIntent null. Only intents built in the switch reach this
		// point, and NEW_TASK lets a context that is not an Activity start them.
		if(liveJump){
			new ToLiveUtil(context,liveId,liveState);
		}else{
			if (jumpIntent != null) {
				jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(jumpIntent);
			}
		}
	}
	/**
	 * "[0-9]*" also matches the empty string, so callers check for emptiness first. Signs, spaces
	 * and decimal points make it return false.
	 */
	public boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
			return false;
		}
		return true;
	}
	public void clear(Context context) {
	}

	public void openLink(Context context, String link, String title, boolean isUseBrowser) {
		if (!TextUtils.isEmpty(link)) {
			if (!link.contains("http")) {
				link = "https://" + link;
			}
			Intent intent;
			// 外链 用浏览器打开
			if (isUseBrowser) {
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(link);
				intent.setData(content_url);
			} else {
				intent = new Intent(context, AdvertisementActivity.class);
				intent.putExtra("link", link);
				intent.putExtra("title", title);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Resolves the string resource and delegates to the text overload.
	 */
	private void showToast(Context ctx, int resId) {
		showToast(ctx, ctx.getString(resId));
	}

	private void showToast(Context ctx, String text) {
		ToastUtil.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

}
