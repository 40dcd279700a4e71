/*
 * Order confirmation screen: it shows the order title, the amount due and a course fragment that
 * the presenter supplies through showOrder, along with a ten-minute countdown and a set of payment
 * rows that act as mutually exclusive checkboxes. initFromIntent binds the views, selects the
 * first payment method by default, shows the optional method rows that WxFunctionUtil does not
 * disable, and starts the countdown handler. Clicks on the pay button and the coupon row go to
 * OrderPayPresenter2 together with the selected method code. The presenter reports back through
 * showOrder, showBalance, setPayType, showError and showMessage. Activity results and new intents
 * go to the listeners that the presenter registers.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.BalanceBean;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.mvp.ui.fragment.OrderCourseFragment;
import com.eltavo.mvp.view.OrderNewConfirmView;
import com.eltavo.presenter.OrderPayPresenter2;
import com.eltavo.jrqcn.R;
import com.eltavo.util.DateUtils;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.WxFunctionUtil;

//
// 订单确认
//
public class SureOrderNewActivity extends BaseActivity<OrderPayPresenter2> implements OrderNewConfirmView, View.OnClickListener
{
    private TextView minutesText;
    private TextView secondsText;
    private TextView millisecondText;
    private TextView commodityTitleText;
    private TextView surePriceText;
    private TextView couponPriceText;
    private View couponBox;
    private View alipayBox;
    private CheckBox alipayCheckBox;
    private View weichatBox;
    private CheckBox weichatCheckBox;
    private View jingdongBox;
    private CheckBox jingdongCheckBox;
    private View creditCardBox;
    private CheckBox creditCardCheckBox;
    private View balanceBox;
    private CheckBox balanceCheckBox;
    /**
     * Holds whichever checkbox is currently checked; onClick unchecks it before checking a new
     * one, so only one payment row is ever checked. It starts as the Alipay box in initFromIntent.
     */
    private CheckBox selectedCheckBox;
    private TextView payButton;

    // 选中的支付方式
    private int selectedPayType = 0;

    // 应付金额
    private double balance = 0.0;
    /**
     * Shows the account balance; balanceTitleText next to it says whether that balance covers the
     * price.
     */
    private TextView balanceText;
    private TextView balanceTitleText;

    /**
     * Each tick subtracts the real time elapsed since the previous tick and posts the next one
     * 10 ms later before redrawing, so the loop keeps running until the countdown reaches zero or
     * message 0 is removed in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // elapsedRealtime is monotonic and ignores wall-clock changes. Measuring the real gap
            // between ticks, rather than assuming 10 ms each, keeps the countdown correct when
            // messages arrive late; for example, lastTickMillis 1000, now 1025 and remaining
            // 600000 gives 599975.
            long now = SystemClock.elapsedRealtime();
            // On the first tick lastTickMillis is still 0, so nothing is subtracted and the tick
            // only records the start time.
            if (lastTickMillis > 0)
            {
                // The subtraction is done in long and clamped at 0, so a late final tick cannot
                // drive the value negative. It is then cast back to int for the Integer field.
                remainingMillis = (int) Math.max(remainingMillis - (now - lastTickMillis), 0);
            }
            lastTickMillis = now;
            if (remainingMillis > 0)
            {
                // The next tick is queued only while time remains. Once the value reaches 0,
                // updateCountdown draws 00:00:00 one last time and the loop ends.
                sendEmptyMessageDelayed(0, 10);
            }
            updateCountdown();
        }
    };

    // 倒计时剩余时间
    private Integer remainingMillis = 600000;

    // 上次计时时刻
    private long lastTickMillis;

    /**
     * Lets the presenter receive intents that arrive through onNewIntent; it is registered with
     * setPayListener.
     */
    public interface NewIntentListener
    {
        void onNewIntent2(Intent intent);
    }

    /**
     * Lets the presenter receive results of activities it started through startActivityForResult6;
     * it is registered with setAddressListener.
     */
    public interface ActivityResultListener
    {
        void onActivityResult2(int requestCode, int resultCode, Intent data);
    }

    private SureOrderNewActivity.NewIntentListener newIntentListener;
    private ActivityResultListener activityResultListener;

    /**
     * Splits the remaining milliseconds into minutes, seconds and hundredths; for example, 125430
     * ms shows as 02, 05 and 43.
     */
    @SuppressLint("DefaultLocale")
    private void updateCountdown()
    {
        Integer minutes = remainingMillis / 1000 / 60;
        Integer seconds = remainingMillis / 1000 % 60;
        Integer milliseconds = remainingMillis % 1000;

        minutesText.setText(String.format("%02d", minutes));
        secondsText.setText(String.format("%02d", seconds));
        // Dividing by 10 turns 0–999 ms into hundredths (0–99), so the value fits the two-digit
        // format.
        millisecondText.setText(String.format("%02d", milliseconds / 10));
    }

    @Override
    protected void initFromIntent()
    {
        minutesText = (TextView)findCachedView(R.id.minutes);
        secondsText = (TextView)findCachedView(R.id.seconds);
        millisecondText = (TextView)findCachedView(R.id.millisecond);

        commodityTitleText = (TextView)findCachedView(R.id.commodity_title);
        ImageView commodityIcon = (ImageView)findCachedView(R.id.commodity_introduce);

        surePriceText = (TextView)findCachedView(R.id.sure_price);
        couponPriceText = (TextView)findCachedView(R.id.coupon_price);

        couponBox = findCachedView(R.id.coupon_box);
        couponBox.setOnClickListener(this);

        View backButton = findCachedView(R.id.back_btn);
        backButton.setOnClickListener(v -> SureOrderNewActivity.this.finish());

        alipayBox = findCachedView(R.id.pay_alipay_box);
        alipayCheckBox = (CheckBox)findCachedView(R.id.pay_alipay_cb);
        alipayBox.setOnClickListener(this);
        // Checking Alipay here matches the default selectedPayType of 0, so the screen and the
        // field agree before any click.
        alipayCheckBox.setChecked(true);
        selectedCheckBox = alipayCheckBox;

        weichatBox = findCachedView(R.id.pay_weicat_box);
        weichatCheckBox = (CheckBox)findCachedView(R.id.pay_weicat_cb);
        weichatBox.setOnClickListener(this);

        jingdongBox = findCachedView(R.id.pay_jingdong_box);
        jingdongCheckBox = (CheckBox)findCachedView(R.id.pay_jingdong_cb);
        jingdongBox.setOnClickListener(this);

        creditCardBox = findCachedView(R.id.pay_creditcard_box);
        creditCardCheckBox = (CheckBox)findCachedView(R.id.pay_creditcard_cb);
        creditCardBox.setOnClickListener(this);

        balanceBox = findCachedView(R.id.pay_balance_box);
        balanceCheckBox = (CheckBox)findCachedView(R.id.pay_balance_cb);
        balanceBox.setOnClickListener(this);

        surePriceText = (TextView)findCachedView(R.id.sure_price);
        balanceText = (TextView)findCachedView(R.id.balance);
        balanceTitleText = (TextView)findCachedView(R.id.balance_title);

        payButton = (TextView)findCachedView(R.id.pay_btn);
        payButton.setOnClickListener(this);

        // 未屏蔽时显示微信支付
        if (!WxFunctionUtil.isFunctionDisabled(1))
        {
            weichatBox.setVisibility(View.VISIBLE);
            findCachedView(R.id.wx_line).setVisibility(View.VISIBLE);
        }

        // 未屏蔽时显示京东支付
        if (!WxFunctionUtil.isFunctionDisabled(3))
        {
            findCachedView(R.id.balance_line).setVisibility(View.VISIBLE);
            jingdongBox.setVisibility(View.VISIBLE);
        }

        // 未屏蔽时显示信用卡支付
        if (!WxFunctionUtil.isFunctionDisabled(4))
        {
            creditCardBox.setVisibility(View.VISIBLE);
            findCachedView(R.id.jd_line).setVisibility(View.VISIBLE);
        }

        // A delay of 0 runs the first tick at once; that tick only records the start time and
        // draws 10:00:00.
        timerHandler.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    public void setupStatusBar()
    {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void showMessage(String message)
    {
        // Shows the message text as the amount due, with a yuan sign in front.
        surePriceText.setText("￥" + message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The listener sees the result before the base class handles it.
        if (activityResultListener != null)
        {
            activityResultListener.onActivityResult2(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each payment row does nothing if its checkbox is already selected. Otherwise it unchecks the
     * previous box, checks its own and stores its code: Alipay 0, WeChat 1, JD 2, credit card 3,
     * balance 4.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.coupon_box:
            {
                presenter.selectCoupon();
                break;
            }
            case R.id.pay_btn:
            {
                // The presenter receives only the numeric method code, so these codes must match
                // what OrderPayPresenter2.pay expects.
                presenter.pay(selectedPayType);
                break;
            }
            case R.id.pay_alipay_box:
            {
                if (selectedCheckBox != alipayCheckBox)
                {
                    if (selectedCheckBox != null)
                    {
                        selectedCheckBox.setChecked(false);
                    }

                    alipayCheckBox.setChecked(true);
                    selectedCheckBox = alipayCheckBox;
                    selectedPayType = 0;
                }
                break;
            }
            case R.id.pay_weicat_box:
            {
                if (selectedCheckBox != weichatCheckBox)
                {
                    if (selectedCheckBox != null)
                    {
                        selectedCheckBox.setChecked(false);
                    }

                    weichatCheckBox.setChecked(true);
                    selectedCheckBox = weichatCheckBox;
                    selectedPayType = 1;
                }
                break;
            }
            case R.id.pay_jingdong_box:
            {
                if (selectedCheckBox != jingdongCheckBox)
                {
                    if (selectedCheckBox != null)
                    {
                        selectedCheckBox.setChecked(false);
                    }

                    jingdongCheckBox.setChecked(true);
                    selectedCheckBox = jingdongCheckBox;
                    selectedPayType = 2;
                }
                break;
            }
            case R.id.pay_creditcard_box:
            {
                if (selectedCheckBox != creditCardCheckBox)
                {
                    if (selectedCheckBox != null)
                    {
                        selectedCheckBox.setChecked(false);
                    }

                    creditCardCheckBox.setChecked(true);
                    selectedCheckBox = creditCardCheckBox;
                    selectedPayType = 3;
                }
                break;
            }
            case R.id.pay_balance_box:
            {
                if (selectedCheckBox != balanceCheckBox)
                {
                    if (selectedCheckBox != null)
                    {
                        selectedCheckBox.setChecked(false);
                    }

                    balanceCheckBox.setChecked(true);
                    selectedCheckBox = balanceCheckBox;
                    selectedPayType = 4;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 销毁时停止计时器
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing message 0 stops the self-reposting tick, which would otherwise keep calling
        // updateCountdown after the screen is gone.
        timerHandler.removeMessages(0);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (newIntentListener != null)
        {
            newIntentListener.onNewIntent2(intent);
        }
    }

    @Override
    protected OrderPayPresenter2 createPresenter()
    {
        return new OrderPayPresenter2(this);
    }

    @Override
    public void showOrder(OrderDetail orderDetail)
    {
        commodityTitleText.setText(orderDetail.getTitle());
        surePriceText.setText("￥" + orderDetail.getAmountdue());

        // replace swaps out any earlier fragment in R.id.frame, so a repeated showOrder call does
        // not stack course fragments.
        OrderCourseFragment fragment = new OrderCourseFragment(orderDetail.getOrderCourseDetail());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void showBalance(BalanceBean balanceBean)
    {
        // balance here holds the price to pay from the presenter, not the account balance. For
        // example, price 120 and balance 80 shows a top-up of formatPrice(40); a price of 80
        // counts as sufficient.
        balance = presenter.getPayPrice();
        balanceText.setText(DateUtils.formatPrice(balanceBean.getBalance()));

        if (balance > balanceBean.getBalance())
        {
            balanceTitleText.setText("不足支付，需充值￥" + DateUtils.formatPrice(balance - balanceBean.getBalance()));
        }
        else
        {
            balanceTitleText.setText("余额充足，可直接支付");
        }
    }

    @Override
    public void setPayType(int method)
    {
        // Method 0 hides the coupon row; any other value shows it.
        if (method == 0)
        {
            couponBox.setVisibility(View.GONE);
        }
        else
        {
            couponBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error)
    {
        // Errors appear in the coupon price text, not in a dialog or toast.
        couponPriceText.setText(error);
    }

    @Override
    public void startActivityForResult6(Intent intent, int code)
    {
        // Lets the presenter start an activity for a result; the result comes back through
        // onActivityResult to activityResultListener.
        startActivityForResult(intent, code);
    }

    @Override
    public void setPayListener(NewIntentListener newIntentListener)
    {
        this.newIntentListener = newIntentListener;
    }

    @Override
    public void setAddressListener(ActivityResultListener activityResultListener)
    {
        this.activityResultListener = activityResultListener;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_sure_order_new;
    }
}
