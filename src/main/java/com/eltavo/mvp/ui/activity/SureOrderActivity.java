/*
 * Shows an order's cover, title, price and validity, lets the user pick one payment method and a
 * coupon, and hands the chosen method to the presenter when pay is tapped. The payment rows act as
 * a single-choice group kept in selectedCheckBox and payType, with the first row preselected as
 * type 0. The presenter fills the screen through the OrderConfirmView callbacks and registers
 * listeners that receive this activity's onActivityResult and onNewIntent calls. Results of
 * screens it starts through startActivityForResult5 come back that way.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltavo.jrqcn.R;

import com.bumptech.glide.Glide;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.PaymentPresenter2;
import com.eltavo.mvp.view.OrderConfirmView;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.DateUtils;
import com.eltavo.util.WxFunctionUtil;
import com.eltavo.mvp.bean.BalanceBean;
import com.eltavo.mvp.bean.OrderDetail;
import com.eltavo.ohters.views.RoundAnyImageView;

public class SureOrderActivity extends BaseActivity<PaymentPresenter2> implements OrderConfirmView, View.OnClickListener {
	private RoundAnyImageView coverImage;
	private TextView timeView;
	private TextView priceView;
	private TextView couponsView;
	private TextView commodityTitleView;
	private TextView payButton;
	private View alipayBox;
	private CheckBox alipayCheckBox;
	private View wechatBox;
	private CheckBox wechatCheckBox;
	private View jingdongBox;
	private CheckBox jingdongCheckBox;
	private View creditCardBox;
	private CheckBox creditCardCheckBox;
	private View balanceBox;
	private CheckBox balanceCheckBox;
	/**
	 * Holds the amount from presenter.getPayAmount, which showBalance compares against the account
	 * balance.
	 */
	private double balanceAmount = 0;
	/**
	 * Checkbox of the currently chosen payment row; onClick unchecks it before checking another,
	 * so at most one stays checked.
	 */
	private CheckBox selectedCheckBox;

	private TextView surePriceView;
	private TextView balanceView;
	private TextView balanceTitleView;
	/**
	 * Code of the chosen row, 0 to 4 in row order as set in onClick; it is sent to the presenter
	 * on pay.
	 */
	private int payType = 0;
	private View chargeBox;
	private TextView chargeView;
	private ActivityResultListener activityResultListener;
	private IntentListener intentListener2;

	@Override
	protected void initFromIntent() {
		timeView = (TextView) findCachedView(R.id.time);
		coverImage = (RoundAnyImageView) findCachedView(R.id.icon);
		commodityTitleView = (TextView) findCachedView(com.eltavo.jrqcn.R.id.commodity_title);
		priceView = (TextView) findCachedView(com.eltavo.jrqcn.R.id.price);
		findCachedView(com.eltavo.jrqcn.R.id.back_btn).setOnClickListener(v -> finish());

		alipayBox = findCachedView(com.eltavo.jrqcn.R.id.pay_alipay_box);
		alipayCheckBox = (CheckBox) findCachedView(com.eltavo.jrqcn.R.id.pay_alipay_cb);
		alipayBox.setOnClickListener(this);
		// The first row starts checked, which matches the default payType 0.
		alipayCheckBox.setChecked(true);
		selectedCheckBox = alipayCheckBox;

		wechatBox = findCachedView(com.eltavo.jrqcn.R.id.pay_weicat_box);
		wechatCheckBox = (CheckBox) findCachedView(com.eltavo.jrqcn.R.id.pay_weicat_cb);
		wechatBox.setOnClickListener(this);

		jingdongBox = findCachedView(com.eltavo.jrqcn.R.id.pay_jingdong_box);
		jingdongCheckBox = (CheckBox) findCachedView(com.eltavo.jrqcn.R.id.pay_jingdong_cb);
		jingdongBox.setOnClickListener(this);

		creditCardBox = findCachedView(com.eltavo.jrqcn.R.id.pay_creditcard_box);
		creditCardCheckBox = (CheckBox) findCachedView(com.eltavo.jrqcn.R.id.pay_creditcard_cb);
		creditCardBox.setOnClickListener(this);

		balanceBox = findCachedView(com.eltavo.jrqcn.R.id.pay_balance_box);
		balanceCheckBox = (CheckBox) findCachedView(com.eltavo.jrqcn.R.id.pay_balance_cb);
		balanceBox.setOnClickListener(this);


		surePriceView = (TextView) findCachedView(com.eltavo.jrqcn.R.id.sure_price);
		balanceView = (TextView) findCachedView(com.eltavo.jrqcn.R.id.balance);
		balanceTitleView = (TextView) findCachedView(com.eltavo.jrqcn.R.id.balance_title);

		findCachedView(com.eltavo.jrqcn.R.id.coupons_box);
		couponsView = (TextView) findCachedView(com.eltavo.jrqcn.R.id.coupons);
		couponsView.setOnClickListener(this);

		payButton = (TextView) findCachedView(com.eltavo.jrqcn.R.id.pay_btn);
		payButton.setOnClickListener(this);

		priceView = (TextView) findCachedView(com.eltavo.jrqcn.R.id.price);

		chargeBox = findCachedView(com.eltavo.jrqcn.R.id.charge_box);
		chargeView = (TextView) findCachedView(com.eltavo.jrqcn.R.id.charge);
		chargeBox.setOnClickListener(this);

		// Show the optional payment methods unless they are disabled
		if (!WxFunctionUtil.isFunctionDisabled(1)) {
			wechatBox.setVisibility(View.VISIBLE);
			findCachedView(com.eltavo.jrqcn.R.id.wx_line).setVisibility(View.VISIBLE);
		}

		if (!WxFunctionUtil.isFunctionDisabled(3)) {
			jingdongBox.setVisibility(View.VISIBLE);
			findCachedView(com.eltavo.jrqcn.R.id.jd_line).setVisibility(View.VISIBLE);
		}

		if (!WxFunctionUtil.isFunctionDisabled(4)) {
			creditCardBox.setVisibility(View.VISIBLE);
			findCachedView(com.eltavo.jrqcn.R.id.jd_line).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setupStatusBar() {
		// Sets a white status bar and turns on setLightStatusBar for it.
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(com.eltavo.jrqcn.R.color.white));
		StatusBarUtils.setLightStatusBar(this, true);
	}

	@Override
	public void showMessage(String price) {
		surePriceView.setText("" + price);
	}


	@Override
	protected int getLayoutId() {
		return com.eltavo.jrqcn.R.layout.activity_sure_order;
	}

	@Override
	protected PaymentPresenter2 createPresenter() {
		return new PaymentPresenter2(this);
	}


	@Override
	public void showOrder(OrderDetail order) {
		Glide.with(this)
			.load(order.getCover())
			.into(coverImage);
		// Every step of the chain is checked, so a missing course list, an empty list, a null
		// first course or a null valid day leaves the time text unchanged.
		if (order.getCourselist() != null && order.getCourselist().size() > 0 && order.getCourselist().get(0) != null && order.getCourselist().get(0).getCommodity_validday() != null) {

			// Shows the first ten characters of the first course's valid-day string, so that
			// string must be at least ten characters long.
			timeView.setText(order.getCourselist().get(0).getCommodity_validday().substring(0, 10));
		}
		commodityTitleView.setText(order.getTitle());
		priceView.setText("" + order.getAmountdue());

	}


	@Override
	public void showBalance(BalanceBean balance) {
		// balanceAmount takes the payable amount, not the balance, so the comparison below is
		// payment against balance.
		balanceAmount = presenter.getPayAmount();
		balanceView.setText(DateUtils.formatAmount(balance.getBalance()));

		// When the payment exceeds the balance, the shortfall is shown; for example, paying 120
		// with a balance of 100 displays the formatted 20. Otherwise the title is cleared.
		if (balanceAmount > balance.getBalance()) {
			balanceTitleView.setText("" + DateUtils.formatAmount(balanceAmount - balance.getBalance()));
		} else {
			balanceTitleView.setText("");
		}
	}

	@Override
	public void setPayType(int available) {
		// The coupons row and the charge row are alternatives: this shows coupons and hides
		// charge, and showError does the reverse.
		couponsView.setVisibility(View.VISIBLE);
		chargeBox.setVisibility(View.GONE);
		// A positive available count is shown as digits; zero or a negative count leaves the text
		// empty.
		if (available > 0) {
			couponsView.setText(available + "");
		} else {
			couponsView.setText("");
		}

	}

	@Override
	public void showError(String error) {
		couponsView.setVisibility(View.GONE);
		chargeBox.setVisibility(View.VISIBLE);
		// The error text appears in the charge row, which still opens the coupon selector when
		// tapped.
		chargeView.setText("" + error);
	}

	@Override
	public void startActivityForResult5(Intent intent, int requestCode) {
		// Lets the presenter start a screen with its own request code; the result returns through
		// activityResultListener in onActivityResult.
		startActivityForResult(intent, requestCode);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The registered listener sees the result before the base class does; with no listener
		// registered, only super handles it.
		if (activityResultListener != null) {
			activityResultListener.handleActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.eltavo.jrqcn.R.id.coupons:
		// Tapping either the coupon text or the charge row opens the same selector.
		case com.eltavo.jrqcn.R.id.charge_box:
			presenter.openCouponSelector();
			break;
		case com.eltavo.jrqcn.R.id.pay_alipay_box:
			// Tapping the row that is already selected changes nothing. Otherwise the old checkbox
			// is unchecked first, then this one is checked and payType is set.
			if (selectedCheckBox != alipayCheckBox) {
				if (selectedCheckBox != null) {
					selectedCheckBox.setChecked(false);
				}
				alipayCheckBox.setChecked(true);
				selectedCheckBox = alipayCheckBox;
				payType = 0;
			}
			break;
		case com.eltavo.jrqcn.R.id.pay_weicat_box:
			if (selectedCheckBox != wechatCheckBox) {
				if (selectedCheckBox != null) {
					selectedCheckBox.setChecked(false);
				}
				wechatCheckBox.setChecked(true);
				selectedCheckBox = wechatCheckBox;
				payType = 1;
			}
			break;
		case com.eltavo.jrqcn.R.id.pay_jingdong_box:
			if (selectedCheckBox != jingdongCheckBox) {
				if (selectedCheckBox != null) {
					selectedCheckBox.setChecked(false);
				}
				jingdongCheckBox.setChecked(true);
				selectedCheckBox = jingdongCheckBox;
				payType = 2;
			}
			break;
		case com.eltavo.jrqcn.R.id.pay_creditcard_box:
			if (selectedCheckBox != creditCardCheckBox) {
				if (selectedCheckBox != null) {
					selectedCheckBox.setChecked(false);
				}
				creditCardCheckBox.setChecked(true);
				selectedCheckBox = creditCardCheckBox;
				payType = 3;
			}
			break;
		case com.eltavo.jrqcn.R.id.pay_balance_box:
			if (selectedCheckBox != balanceCheckBox) {
				if (selectedCheckBox != null) {
					selectedCheckBox.setChecked(false);
				}
				balanceCheckBox.setChecked(true);
				selectedCheckBox = balanceCheckBox;
				payType = 4;
			}
			break;
		case com.eltavo.jrqcn.R.id.pay_btn:
			// The choice is sent only here; selecting a row alone does not contact the presenter.
			presenter.selectPayType(payType);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// New intents delivered to this activity are forwarded to the listener registered through
		// setAddressListener, if there is one.
		if (intentListener2 != null) {
			intentListener2.handleNewIntent(intent);
		}
	}

	@Override
	public void setPayListener(ActivityResultListener activityResultListener) {
		this.activityResultListener = activityResultListener;
	}


	@Override
	public void setAddressListener(IntentListener requestAddressListener) {
		this.intentListener2 = requestAddressListener;
	}

	/**
	 * Callback for intents delivered to an existing instance through onNewIntent.
	 */
	public interface IntentListener {
		void handleNewIntent(Intent intent);
	}

	/**
	 * Callback that receives the onActivityResult arguments unchanged, ahead of the base class.
	 */
	public interface ActivityResultListener {
		void handleActivityResult(int requestCode, int resultCode, Intent data);
	}
}
