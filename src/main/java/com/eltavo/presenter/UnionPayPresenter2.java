/*
 * Runs a bank-card payment confirmation screen. init reads the order, the price and the saved
 * cards from the launch intent and preselects a card. requestVerifyCode asks for a verification
 * code and starts a one-second resend countdown on pollHandler. submitVerifyCode pays with that
 * code and, once the bank accepts it, polls the order state on the same handler until it succeeds
 * or ten polls fail. showPayResult opens PayResultActivity, and when the screen was entered from
 * order confirmation it first submits the commodity order; openUnionPayH5 and registerH5Callback
 * open a web page and reload the card list when it returns.
 */
package com.eltavo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.util.DateUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.UnionPayResult;
import com.eltavo.mvp.bean.UnionResult;
import com.eltavo.mvp.bean.UserCardInfo;
import com.eltavo.api.UnionPayApi;
import com.eltavo.mvp.ui.activity.PayResultActivity;
import com.eltavo.mvp.ui.activity.UnionPayH5Activity;
import com.eltavo.mvp.view.CardPaymentService;
import com.eltavo.mvp.view.CouponMarker;
import com.eltavo.mvp.view.UnionPaySureView;
import com.eltavo.ohters.views.LoadingDialog;

import java.util.ArrayList;
import java.util.Map;

public class UnionPayPresenter2 extends BasePresenter<UnionPaySureView> implements CouponMarker {

    private UserCardInfo.UserCard selectedCard;
    private String orderId;
    private String courseId;
    private String commodityOrderGuid;
    private String commodityOrderId;
    private String commodityOrderPrice;
    private String commodityCouponId;
    private String commodityOkPrice;
    private String commodityCtype;
    private boolean isBuyCommodity;
    private boolean isSureOrderInto;
    private Context context;
    private double orderPrice;
    private UnionResult.UnionPay selectedUnion;
    private final CardPaymentService payApi;

    private LoadingDialog loadingDialog;
    private ArrayList<UserCardInfo.UserCard> userCards;
    private boolean accountRecharge;
    /**
     * Starts at 61 so the first tick shows 60; reset to 61 when the countdown ends.
     */
    private int countdownSeconds = 61;
    /**
     * Counts order-state polls that did not report success; reset to 0 before each payment's
     * polling run.
     */
    private int pollCount = 0;

    public UnionPayPresenter2(Context context) {
        this.context = context;
        this.loadingDialog = LoadingDialog.show(this.context);
        // The loading dialog is shown on construction and dismissed by the callback given to
        // UnionPayApi.
        payApi = new UnionPayApi(() -> {
            loadingDialog.dismiss();
        }, tag);
    }

    private void registerH5Callback() {
        viewRef.get().setPayListener(((requestCode, resultCode, data) -> {
            // Reacts only to request code 0, which openUnionPayH5 starts the page with, together
            // with the H5 activity's own result code, and then reloads the card list.
            if (requestCode == 0 && resultCode == UnionPayH5Activity.resultCode) {
                loadingDialog.show();
                payApi.getInstalmentInfo(context, response -> {
                    UserCardInfo userCardInfo = new Gson().fromJson(response, UserCardInfo.class);
                    if (userCardInfo.getErrcode() == 0) {
                        userCards = userCardInfo.getList();
                        viewRef.get().showCards(userCards);
                    } else {
                        Toast.makeText(context, userCardInfo.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog.dismiss();
                });
            }
        }));
    }

    public void openUnionPayH5() {
        loadingDialog.show();
        // The response body is handed to the H5 activity as htmlString.
        payApi.openCardForOrder(context, orderId, response -> {
            loadingDialog.dismiss();
            Intent intent = new Intent(context, UnionPayH5Activity.class);
            intent.putExtra("htmlString", response);
            viewRef.get().startSureActivity(intent, 0);
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Case 0 is the resend countdown: from 61 the first message shows 60s, and
                    // after 60 ticks the value reaches 0, resets to 61 and the view gets true with
                    // the original label.
                    countdownSeconds--;
                    if (countdownSeconds > 0) {
                        viewRef.get().showSureResult(false, String.format("重新获取%ss", countdownSeconds));
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        countdownSeconds = 61;
                        viewRef.get().showSureResult(true, "获取手机验证码");
                    }
                    break;
                case 1:
                    // Case 1 polls the order: orderstate "1" ends the run with success, and any
                    // other state queues another poll 3 s later.
                    payApi.getOrderInfo(context, orderId, response -> {
                        UnionPayResult unionPayResult = new Gson().fromJson(response, UnionPayResult.class);
                        if (unionPayResult.getErrcode() == 0) {
                            if ("1".equals(unionPayResult.getOrderstate())) {
                                showPayResult(true);
                                removeMessages(1);
                            } else {
                                pollCount++;
                                sendEmptyMessageDelayed(1, 3000);
                                // The next poll is already queued, so removeMessages cancels it;
                                // with pollCount starting at 0, the tenth unsuccessful poll shows
                                // failure.
                                if (pollCount > 9) {
                                    showPayResult(false);
                                    removeMessages(1);
                                }
                            }
                        } else {
                            // A non-zero errcode re-polls at once rather than after 3 s, and still
                            // counts toward the same limit.
                            pollCount++;
                            sendEmptyMessage(1);
                            if (pollCount > 9) {
                                showPayResult(false);
                                removeMessages(1);
                            }
                        }
                    });
                    break;
            }
        }
    };

    private void showPayResult(boolean isSuccess) {
        loadingDialog.dismiss();
        if (isSuccess) {
            Intent intent = new Intent(context, PayResultActivity.class);
            intent.putExtra("courseId", courseId);
            // When entered from order confirmation, the commodity order is submitted before the
            // result page opens, and accountRecharge is always sent as false on this path.
            if (isSureOrderInto) {
                loadingDialog.show();
                payApi.submitOrder(context,
                        commodityOrderGuid, commodityOrderId, commodityOrderPrice, commodityCouponId,
                        commodityOkPrice, commodityCtype, true, response -> {
                            loadingDialog.dismiss();
                            Map map = new Gson().fromJson(response, Map.class);
                            if ((double) map.get("errcode") == 0.0) {
                                String step = (String) map.get("step");
                                // Only the steps "qianyue" and "donothing" open the success page;
                                // any other step with errcode 0 opens nothing.
                                if ("qianyue".equals(step) || "donothing".equals(step)) {

                                    intent.putExtra("accountRecharge", false);
                                    intent.putExtra("isOk", true);
                                    intent.putExtra("isBuyCommodity", isBuyCommodity);
                                    context.startActivity(intent);
                                }
                            } else {
                                intent.putExtra("accountRecharge", false);
                                intent.putExtra("isOk", false);
                                intent.putExtra("isBuyCommodity", isBuyCommodity);
                                context.startActivity(intent);
                            }
                        });

            } else {
                intent.putExtra("accountRecharge", accountRecharge);
                intent.putExtra("isOk", true);
                intent.putExtra("isBuyCommodity", isBuyCommodity);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, PayResultActivity.class);
            intent.putExtra("accountRecharge", accountRecharge);
            intent.putExtra("isOk", false);
            intent.putExtra("isBuyCommodity", isBuyCommodity);
            context.startActivity(intent);
        }
    }

    public void submitVerifyCode() {
        String verifyCode = viewRef.get().getCardNumber();
        // Requires a 6-character numeric code; an empty or null value and a malformed one get
        // different toasts, and neither sends a request.
        if (!"".equals(verifyCode) && verifyCode != null) {
            if (DateUtils.isNumeric(verifyCode) && verifyCode.length() == 6) {
                loadingDialog.show();
                payApi.payByUnion(context, verifyCode, selectedCard, orderId, DateUtils.formatPrice(orderPrice), selectedUnion,
                        response -> {
                            UserCardInfo userCardInfo = new Gson().fromJson(response, UserCardInfo.class);
                            // Acceptance is not the end: the dialog stays up with a new message,
                            // and pollCount restarts at 0 before the first order-state poll.
                            if (userCardInfo.getErrcode() == 0) {
                                loadingDialog.setMessage("请耐心等待，银行已受理，扣款中......").show();
                                pollCount = 0;
                                pollHandler.sendEmptyMessage(1);
                            } else {
                                ToastUtil.makeText(context, userCardInfo.getErrmsg(), Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }
                        });
            } else {
                ToastUtil.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestVerifyCode() {
        // A card without a phone number stops the request before the loading dialog is shown.
        if (selectedCard.getPhone() == null || "".equals(selectedCard.getPhone())) {
            ToastUtil.makeText(context, "绑定手机号不正确，请联系客服处理", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        payApi.requestPayCode(context, selectedCard, orderId, DateUtils.formatPrice(orderPrice), response -> {
            // The response is read as a boolean string; anything other than "true" (ignoring case)
            // skips the countdown and only dismisses the dialog.
            if (Boolean.valueOf(response)) {
                pollHandler.sendEmptyMessage(0);
                ToastUtil.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
            }
            loadingDialog.dismiss();
        });
    }

    @Override
    public void init() {
        // Registered first, so the H5 result listener is in place before the rest of setup runs.
        registerH5Callback();
        Intent intent = viewRef.get().getLaunchIntent();
        if (intent != null) {
            userCards = (ArrayList<UserCardInfo.UserCard>) intent.getSerializableExtra("userCardList");
            orderPrice = intent.getDoubleExtra("orderPrice", 0);
            orderId = intent.getStringExtra("orderId");
            accountRecharge = intent.getBooleanExtra("accountRecharge", false);
            selectedUnion = (UnionResult.UnionPay) intent.getSerializableExtra("userSelectUnion");
            isBuyCommodity=intent.getBooleanExtra("isBuyCommodity",false);
            isSureOrderInto = intent.getBooleanExtra("isSureOrderInto", false);
            // courseId and the commodity fields are read only when entered from order
            // confirmation; otherwise they stay null.
            if (isSureOrderInto) {
                courseId = intent.getStringExtra("courseId");
                commodityOrderGuid = intent.getStringExtra("commodityOrderGuid");
                commodityOrderId = intent.getStringExtra("commodityOrderId");
                commodityOrderPrice = intent.getStringExtra("commodityOrderPrice");
                commodityCouponId = intent.getStringExtra("commodityCouponId");
                commodityOkPrice = intent.getStringExtra("commodityOkPrice");
                commodityCtype = intent.getStringExtra("commodityCtype");
            }
            // 订单详情
            viewRef.get().showSureTip(DateUtils.formatPrice(orderPrice) + "元");
            viewRef.get().showCards(userCards);
            if (userCards != null && userCards.size() > 0) {
                // 默认选中第一张卡
                for (int i = 0; i < userCards.size(); i++) {
                    if (i == 0) {
                        selectedCard = userCards.get(i);
                        viewRef.get().showSureError("尾数******" + userCards.get(i).getCreditcardlastbit());
                    }
                    // A card whose bank equals selectedUnion's bank name overrides the first card
                    // and ends the scan; with no match the first card stays selected.
                    // selectedUnion must be in the intent whenever cards exist.
                    if (android.text.TextUtils.equals(selectedUnion.getBankname(), userCards.get(i).getBank())) {
                        selectedCard = userCards.get(i);
                        viewRef.get().showSureError("尾数******" + userCards.get(i).getCreditcardlastbit());
                        break;
                    }
                }
            }
        }
    }


    /**
     * Replaces the preselected card; later code requests and payments use this card.
     */
    public void selectCard(UserCardInfo.UserCard card) {
        selectedCard = card;
        viewRef.get().showSureError("尾数******" + selectedCard.getCreditcardlastbit());
    }
}
