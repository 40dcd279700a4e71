/*
 * Receives the result of a WeChat payment request and passes it on as a numeric code to the screen
 * named by callbackContext. onCreate builds an IWXAPI using MiniProgramPaths.defaultPath as the
 * app id and hands it the launching intent. The SDK then calls back onReq, which just closes the
 * activity, or onResp. onResp maps errCode 0 to 40055, -2 to 40057, and -1 or any other code to
 * 40056, and the activity finishes in every branch.
 */
package com.eltavo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltavo.config.MiniProgramPaths;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	/**
	 * Static, so it is shared across instances and must be set by other code before the result
	 * arrives. While it is null, onResp sends no result and only finishes.
	 */
	public static Context callbackContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, MiniProgramPaths.defaultPath);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = null;
		switch (resp.errCode){
			case -1:
				if(callbackContext != null){
					intent = new Intent();
					intent.setClass(WXPayEntryActivity.this, callbackContext.getClass());
					intent.putExtra("payresp", 40056);
					// CLEAR_TOP together with SINGLE_TOP brings back an already running instance
					// of the target activity, closing any activities above it. The intent is
					// delivered to that instance's onNewIntent instead of stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				finish();
				break;
			case -2:
				if(callbackContext != null){
					intent = new Intent();
					intent.setClass(WXPayEntryActivity.this, callbackContext.getClass());
					intent.putExtra("payresp", 40057);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				finish();
				break;
			case 0:
				if(callbackContext != null){
					intent = new Intent();
					intent.setClass(WXPayEntryActivity.this, callbackContext.getClass());
					intent.putExtra("payresp", 40055);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				finish();
				break;
			default:
				if(callbackContext != null){
					intent = new Intent();
					intent.setClass(WXPayEntryActivity.this, callbackContext.getClass());
					intent.putExtra("payresp", 40056);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				finish();
				break;
		}

	}
}
