package com.eltavo.wxapi;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltavo.App;
import com.eltavo.util.ToastUtil;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    protected Context context;

    /**
     * Clears App.isWxLoginPending before anything else, so a null or failed response also ends the
     * pending login. On ERR_OK it stores the SendAuth code in App.wxAuthCode. A null response only shows a
     * generic failure toast.
     */
    public void handleAuthResponse(BaseResp baseResp) {
        App.isWxLoginPending = false;
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtil.makeText(context, "页面刷新中，请稍候..", Toast.LENGTH_SHORT).show();
                    // onResp hands only SendAuth responses here.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    App.wxAuthCode = resp.code;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.makeText(context, "用户取消授权", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.makeText(context, "用户授权被拒，错误信息：" + baseResp.errStr, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    ToastUtil.makeText(context, "用户授权失败，错误码：" + baseResp.errCode, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            ToastUtil.makeText(context, "用户授权失败，错误信息：微信响应失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api is created before handleIntent so the callback has an instance to run on.
        wxApi = WXAPIFactory.createWXAPI(this, App.wxAppId);
        // context must be set before handleIntent, because handleAuthResponse reads it for its
        // toasts if the callback runs during that call.
        context = this;
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the activity closes at once.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // While a WeChat login is pending its response (or a null one) goes to handleAuthResponse, and the
        // normal switch below is skipped; share and subscribe responses still take the switch.
        if (App.isWxLoginPending && (resp == null || resp instanceof SendAuth.Resp)) {
            handleAuthResponse(resp);
            finish();
            return;
        }
        // Unlike handleAuthResponse, this path reads resp without a null check, so resp must be
        // non-null here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resp.getType();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Only type 2 responses get a toast when cancelled; other cancelled types close
                // silently.
                if (resp.getType() == 2) {
                    //分享取消
                    ToastUtil.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case 2:
                        break;
                    case 18:
                        String openId = resp.openId;
                        // Type 18 responses are cast to SubscribeMessage.Resp, so the type check
                        // must stay ahead of the cast.
                        SubscribeMessage.Resp sResp = (SubscribeMessage.Resp) resp;
                        if (null != sResp.action) {
                            sResp.action.contains("confirm");
                        }
                        break;
                }
        }
        // Every non-test path ends here, so the activity never stays open after a callback.
        finish();
    }
}
