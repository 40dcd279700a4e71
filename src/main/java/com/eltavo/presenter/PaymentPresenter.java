/*
 * Runs the payment screen. onNewIntent stores the price and, for a confirmed commodity order, that
 * order's fields; init registers the card result listener and shows the price; payByType starts
 * the chosen method. Alipay, WeChat and JD first submit the price with a channel code and then use
 * the returned order data. Alipay pays on a background thread and reports through payHandler,
 * WeChat needs a second request for its prepay fields, and JD needs a second request for its
 * signed order. Card payment opens CreditCardActivity and reports back through the view. Each
 * outcome handled here ends in showPayResult, which opens PayResultActivity.
 */
package com.eltavo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.JDResult;
import com.eltavo.mvp.bean.OrderInfoBean;
import com.eltavo.mvp.bean.Result;
import com.eltavo.mvp.bean.WXPayResult;
import com.eltavo.api.OrderPaymentApi;
import com.eltavo.mvp.ui.activity.CreditCardActivity;
import com.eltavo.mvp.ui.activity.PayResultActivity;
import com.eltavo.mvp.ui.activity.SafePaymentActivity;
import com.eltavo.mvp.view.SafePaymentView;
import com.eltavo.mvp.view.TimerView;
import com.eltavo.mvp.view.UpdateApi;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.wxapi.WXPayEntryActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPresenter<T extends SafePaymentView> extends BasePresenter<SafePaymentView>
        implements TimerView{
    /**
     * MSG_PAY_COMPLETE and ALI_PAY are both 0 without clashing, because message codes and pay
     * types are never compared with each other.
     */
    private static final int MSG_PAY_COMPLETE = 0;
    private static final int MSG_MINI_PROGRAM_PAY = 4112;
    /**
     * These are the pay types payByType accepts. Any other value gets a null channel, and a
     * successful response then starts no payment.
     */
    private static final int ALI_PAY = 0;
    private static final int WXPAY = 1;
    private static final int JD_PAY = 2;
    private static final int JZT_CARD_PAY = 3;
    /**
     * Channel codes sent with submitUpdate, one for each non-card pay type.
     */
    private static final String ALI_PAY_CHANNEL = "A5";
    private static final String WX_PAY_CHANNEL = "B16";
    private static final String JD_PAY_CHANNEL = "69";
    /**
     * The payStatus value that the JD result listener treats as success.
     */
    private static final String JDPAY_SUCCESS = "JDP_PAY_SUCCESS";
    private static final String JD_SIGN_KEY = "YOUR_JD_PAY_APP_KEY";

    private Context context;
    private String price;
    private boolean isBuyCommodity;


    /**
     * Set from the launch intent. When true, the commodity fields below are filled, and a
     * successful payment is followed by requestUpdateFull.
     */
    private boolean isSureOrderInto;
    private String courseId;
    private String commodityOrderGuid;
    private String commodityOrderId;
    private String commodityOrderPrice;
    private String commodityCouponId;
    private String commodityOkPrice;
    private String commodityCtype;

    private LoadingDialog loadingDialog;
    //接口
    private UpdateApi paymentApi;

    //小程序和微信付款
    private IWXAPI wxApi;
    /**
     * A new request is built on each WeChat attempt from the prepay response.
     */
    private PayReq payReq;
    private String payTag = "";
    /**
     * payReady gates the MSG_MINI_PROGRAM_PAY loop, and payType holds the last type passed to
     * payByType, which that loop replays.
     */
    private boolean payReady = false;
    private int payType;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter. The
     * Alipay thread posts here, so showPayResult runs back on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_COMPLETE:
                    Result payResult = new Result((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();


                    // An Alipay result status of "9000" counts as success; every other status
                    // opens the failure screen.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResult(true);
                    } else {
                        showPayResult(false);
                    }
                    break;
                case MSG_MINI_PROGRAM_PAY:
                    // Polls every 100 ms until payReady is true, then pays with the stored
                    // payType. The paymentApi callback set in the constructor removes pending
                    // polls, which ends the loop.
                    if(payReady)
                        payByType(payType);
                    else
                        sendEmptyMessageDelayed(MSG_MINI_PROGRAM_PAY,100);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    public PaymentPresenter(Context context) {
        this.context = context;

        // One dialog instance is reused by every step. The callback given to OrderPaymentApi
        // dismisses it and cancels the polling message.
        loadingDialog = LoadingDialog.show(context);
        paymentApi = new OrderPaymentApi(() -> {
            loadingDialog.dismiss();
            payHandler.removeMessages(MSG_MINI_PROGRAM_PAY);
        }, tag);
    }

    private boolean isWeChatInstalled(String appid) {
        // The caller must already have created wxApi. The app id is registered before the install
        // check.
        wxApi.registerApp(appid);
        return wxApi.isWXAppInstalled();
    }

    private void payWithAlipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs off the calling thread and hands its
        // result map to payHandler as MSG_PAY_COMPLETE. The context must be a BaseActivity for the
        // cast.
        final Runnable payRunnable = () -> {
            PayTask alipay = new PayTask((BaseActivity) context);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = MSG_PAY_COMPLETE;
            msg.obj = result;
            payHandler.sendMessage(msg);
        };

        // The dialog closes before the thread starts; the result arrives only through payHandler.
        loadingDialog.dismiss();
        new Thread(payRunnable).start();
    }

    private void payWithWeChat(String orderGuid) {
        // This second request sends the order number returned by submitUpdate and expects the
        // WeChat prepay fields back.
        paymentApi.requestUpdate(context, orderGuid, response -> {
            loadingDialog.dismiss();
            WXPayResult wxPayResult = new Gson().fromJson(response, WXPayResult.class);
            if (wxPayResult.getErrcode() == 0) {
                // With errcode 0 but no data, nothing happens and no message is shown.
                if (wxPayResult.getData() != null) {
                    String appid = wxPayResult.getData().getAppid();
                    wxApi = WXAPIFactory.createWXAPI(context, appid);
                    payReq = new PayReq();
                    if (isWeChatInstalled(appid)) {
                        payReq.appId = appid;
                        payReq.partnerId = wxPayResult.getData().getPartnerid();
                        payReq.prepayId = wxPayResult.getData().getPrepayid();
                        payReq.packageValue = wxPayResult.getData().getPack();
                        payReq.nonceStr = wxPayResult.getData().getNoncestr();
                        payReq.timeStamp = wxPayResult.getData().getTimestamp();
                        payReq.sign = wxPayResult.getData().getSign();
                        // A static hand-off so WXPayEntryActivity can reach this context; the
                        // WeChat result is not handled in this class.
                        WXPayEntryActivity.callbackContext = context;
                        wxApi.registerApp(MiniProgramPaths.defaultPath);
                        wxApi.sendReq(payReq);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.makeText(context, "微信支付需安装微信客户端方可支付", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                ToastUtil.makeText(context, wxPayResult.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //监听京东支付结果
    private void listenJdPayResult(){
        // This is registered only after the JD order request succeeds. Null data is ignored, and
        // JSON that fails to parse is only logged, so the screen stays as it is.
        viewRef.get().setPayListener((requestCode, resultCode, data) -> {
            if (data == null) {
                return;
            }
            String jdPayResult = data.getStringExtra("jdpay_Result");
            try {
                JSONObject jdResult = new JSONObject(jdPayResult);
                String payStatus =  jdResult.optString("payStatus");
                // Only JDP_PAY_SUCCESS counts as success. A missing payStatus gives "" from
                // optString and counts as failure.
                if(!TextUtils.equals(JDPAY_SUCCESS,payStatus)){
                    showPayResult(false);
                }else{
                    showPayResult(true);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        });
    }

    //监听信用卡支付结果
    private void listenCreditCardResult(){
        //监听信用卡支付结果
        viewRef.get().setCancelListener(data -> {
            // Reads -1 when the extra is absent. 40055 opens the success screen, 40056 and 40057
            // open the failure screen, and any other code opens neither.
            int payresp = data.getIntExtra("payresp", -1);
            if (payresp == 40055||payresp == 40056 ||payresp == 40057){
                if(payresp == 40055 ){
                    showPayResult(true);
                }else {
                    showPayResult(false);
                }
            }
            // Whatever the code, isRefresh true re-runs init, which registers this listener again
            // and shows the price again.
            if (data.getBooleanExtra("isRefresh", false)) {
                init();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            price = intent.getStringExtra("price");
            isBuyCommodity = intent.getBooleanExtra("isBuyCommodity", false);
            isSureOrderInto = intent.getBooleanExtra("isSureOrderInto", false);
            courseId = intent.getStringExtra("courseId");
            // The commodity fields are read only for a confirmed order; otherwise they keep their
            // earlier values, which are null on first use.
            if(isSureOrderInto){
                commodityOrderGuid = intent.getStringExtra("orderGuid");
                commodityOrderId = intent.getStringExtra("orderId");
                commodityOrderPrice = intent.getStringExtra("orderPrice");
                commodityCouponId = intent.getStringExtra("couponId");
                commodityOkPrice = intent.getStringExtra("okPrice");
                commodityCtype = intent.getStringExtra("cType");

            }
        }
    }

@Override
public void init() {
    // The card listener is set here up front, unlike the JD listener, which is registered only
    // once a JD order exists.
    listenCreditCardResult();

    viewRef.get().showPayResult(price);

}

    public void payByType(int type) {
        payType = type;
        // Card payment skips submitUpdate. It hands the price, the commodity flag and, for
        // confirmed orders, every commodity field to CreditCardActivity under commodity-prefixed
        // keys.
        if (type == JZT_CARD_PAY) {
            Intent intend = new Intent(context, CreditCardActivity.class);
            intend.putExtra("accountRecharge", true);
            intend.putExtra("orderprice", price);
            intend.putExtra("isBuyCommodity", isBuyCommodity);
            if(isSureOrderInto){
                intend.putExtra("isSureOrderInto",true);
                intend.putExtra("commodityOrderGuid",commodityOrderGuid);
                intend.putExtra("commodityOrderId",commodityOrderId);
                intend.putExtra("commodityOrderPrice",commodityOrderPrice);
                intend.putExtra("commodityCouponId",commodityCouponId);
                intend.putExtra("commodityOkPrice",commodityOkPrice);
                intend.putExtra("commodityCtype",commodityCtype);
            }
            context.startActivity(intend);
        } else {
            // Example: type 1 maps to B16, and the response's out_trade_no then goes to
            // payWithWeChat; type 0 uses A5 and the alipay_orderinfo string.
            String channelStr = null;
            if (type == ALI_PAY) {
                channelStr = ALI_PAY_CHANNEL;
            } else if (type == WXPAY) {
                channelStr = WX_PAY_CHANNEL;
            } else if(type == JD_PAY) {
                channelStr = JD_PAY_CHANNEL;
            }
            // The dialog is dismissed by the Alipay path before its thread starts, by the WeChat
            // and JD handlers, or on an error response.
            loadingDialog.show();
            paymentApi.submitUpdate(context, price, channelStr, response -> {
                OrderInfoBean orderInfoBean = new Gson().fromJson(response, OrderInfoBean.class);
                if (orderInfoBean.getErrcode() == 0) {
                    if (type == ALI_PAY) {
                        payWithAlipay(orderInfoBean.getAlipay_orderinfo());
                    } else if (type == WXPAY) {
                        payWithWeChat(orderInfoBean.getOut_trade_no());
                    } else if(type == JD_PAY){
                        payWithJd(orderInfoBean.getOut_trade_no(),price);
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.makeText(context, orderInfoBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    private void payWithJd(String orderNo,String orderPrice) {
        // This second request sends the order number and price. Its payOrderInfo supplies the
        // order id, merchant and sign data passed on below, and the context must be a
        // SafePaymentActivity.
        paymentApi.requestUpdateByPair(context,orderNo,orderPrice, response -> {
            loadingDialog.dismiss();
            JDResult jdResult =  new Gson().fromJson(response, JDResult.class);
            if(jdResult.getErrcode() == 0){
                listenJdPayResult();
                new com.jdpaysdk.author.b().a((SafePaymentActivity) context,
                        jdResult.getPayOrderInfo().getOrderId(),
                        jdResult.getPayOrderInfo().getMerchant(),
                        JD_SIGN_KEY,
                        jdResult.getPayOrderInfo().getSignData(),
                        null);
            }else {
                ToastUtil.makeText(context, jdResult.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPayResult(boolean result) {
        // courseId is attached on every path. accountRecharge is false only after a
        // confirmed-order update and true otherwise.
        Intent intend = new Intent(context, PayResultActivity.class);
        intend.putExtra("courseId", courseId);
        if (result) {
            if(isSureOrderInto){
                loadingDialog.show();
                // After a successful payment on a confirmed order, the result screen waits for
                // this update, and its answer, not the payment, decides isOk.
                paymentApi.requestUpdateFull(context, commodityOrderGuid, commodityOrderId,
                        commodityOrderPrice, commodityCouponId, commodityOkPrice, commodityCtype, true,
                        response -> {
                            loadingDialog.dismiss();
                            Map map = new Gson().fromJson(response, Map.class);
                            // Gson maps JSON numbers in a raw Map to Double, hence the cast.
                            // errcode 0 with step "qianyue" or "donothing" opens the success
                            // screen, errcode 0 with any other step opens nothing, and a non-zero
                            // errcode opens the failure screen.
                            if ((double)map.get("errcode") == 0) {    //判断签约是否成功
                                String step = (String)map.get("step");         //获取签约代码
                                if ("qianyue".equals(step)||"donothing".equals(step)){    //签约成功或者不需要签约但支付成功
                                    intend.putExtra("accountRecharge", false);
                                    intend.putExtra("isOk", true);
                                    intend.putExtra("isBuyCommodity", isBuyCommodity);
                                    context.startActivity(intend);
                                }
                            } else {     //签约失败
                                intend.putExtra("accountRecharge", false);
                                intend.putExtra("isOk", false);
                                intend.putExtra("isBuyCommodity", isBuyCommodity);
                                context.startActivity(intend);
                            }
                        });
            }else {
                intend.putExtra("accountRecharge", true);
                intend.putExtra("isOk", true);
                intend.putExtra("isBuyCommodity", isBuyCommodity);
                context.startActivity(intend);
            }
        } else {
            intend.putExtra("accountRecharge", true);
            intend.putExtra("isOk", false);
            intend.putExtra("isBuyCommodity", isBuyCommodity);
            context.startActivity(intend);
        }
    }

}
