/*
 * Bottom-anchored dialog for picking one of five payment types, reporting the choice through
 * PayCallback when the pay button is tapped. onCreate runs initView, which inflates the layout,
 * binds each row and checkbox, and preselects Alipay. It reveals the WeChat, Jingdong and
 * credit-card rows only when WxFunctionUtil does not report their flags disabled. Row taps share
 * onClick, which keeps selectedCheck and payType in step and clears the previously checked box.
 * setPrice stores the amount that updateBalance compares against; updateBalance touches views
 * bound in initView, so it must be called after the dialog is created.
 */
package com.eltavo.ohters.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.d.api.PriceFormatter;
import com.eltavo.util.WxFunctionUtil;
import com.eltavo.jrqcn.R;

public class PayTypeDialog extends Dialog implements android.view.View.OnClickListener{

	private PayCallback callback;
	private Context context;
	private View priceBox,noPriceBox;
	private TextView priceText,balanceText,balanceTitle;
	private View alipayBox;
	private CheckBox alipayCheck;
	private View wechatBox;
	private CheckBox wechatCheck;
	private View jingdongBox;
	private CheckBox jingdongCheck;
	private View creditCardBox;
	private CheckBox creditCardCheck;
	private View balanceBox;
	private CheckBox balanceCheck;

	/**
	 * The checkbox currently shown as checked; onClick unchecks it before checking another, so
	 * only one row appears selected at a time.
	 */
	private CheckBox selectedCheck;
	
	private TextView payButton;
	private double amount;

	/**
	 * 0 Alipay 1 WeChat 2 Jingdong 3 CreditCard 4 Balance
	 */
	private int payType = 0;
	/**
	 * A value of 1 makes initView show the price box; any other value shows the no-price box.
	 */
	private int mode;
	
	public PayTypeDialog(Context context,int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
	}
	
	public void setCallback(PayCallback callback){
		this.callback = callback;
	}
	
	/**
	 * Before onCreate priceText is still null, so only amount is stored; the text is written only
	 * once the views exist.
	 */
	public void setPrice(double price){
		if(priceText!=null)
			priceText.setText(PriceFormatter.format(price));
		amount = price;
	}
	
	@Override
	public void onClick(View v) {
		// Example: with Alipay selected, tapping the WeChat row unchecks Alipay, checks WeChat and
		// sets payType to 1; tapping WeChat again changes nothing because it is already
		// selectedCheck.
		switch (v.getId()) {
        case R.id.pay_alipay_box:
            if(selectedCheck!=alipayCheck){
            	if(selectedCheck!=null)
            		selectedCheck.setChecked(false);
            	alipayCheck.setChecked(true);
            	selectedCheck = alipayCheck;
            	payType = 0;
            }
            break;
        case R.id.pay_weicat_box:
        	if(selectedCheck!=wechatCheck){
            	if(selectedCheck!=null)
            		selectedCheck.setChecked(false);
            	wechatCheck.setChecked(true);
            	selectedCheck = wechatCheck;
            	payType = 1;
            }
            break;
        case R.id.pay_jingdong_box:
        	if(selectedCheck!=jingdongCheck){
            	if(selectedCheck!=null)
            		selectedCheck.setChecked(false);
            	jingdongCheck.setChecked(true);
            	selectedCheck = jingdongCheck;
            	payType = 2;
            }
            break;
        case R.id.pay_creditcard_box:
        	if(selectedCheck!=creditCardCheck){
            	if(selectedCheck!=null)
            		selectedCheck.setChecked(false);
            	creditCardCheck.setChecked(true);
            	selectedCheck = creditCardCheck;
            	payType = 3;
            }
        	break;
        case R.id.pay_balance_box:
        	if(selectedCheck!=balanceCheck){
            	if(selectedCheck!=null)
            		selectedCheck.setChecked(false);
            	balanceCheck.setChecked(true);
            	selectedCheck = balanceCheck;
            	payType = 4;
            }
            break;
        // Only forwards the current payType; the dialog is not dismissed here, so the caller
        // decides when to close it.
        case R.id.pay_btn:
        	if(callback!=null)
        		callback.onPayTypeSelected(payType);
        	break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	/**
	 * With amount 100 and balance 30, the title asks for a top-up of the formatted difference 70;
	 * a balance equal to or above amount reports that it suffices.
	 */
	@SuppressLint("SetTextI18n")
	public void updateBalance(double balance){
		balanceText.setText(PriceFormatter.format(balance));
        if(balance<amount){
            balanceTitle.setText("不足支付，需充值 ￥" + PriceFormatter.format(amount-balance));
        }else{
            balanceTitle.setText("余额充足，可以直接支付");
        }
	}
	
	private void initView() {
		@SuppressLint("InflateParams") View view = LinearLayout.inflate(context, R.layout.pay_type_list_dialog, null);
		setContentView(view);
		// Anchors the window to the bottom edge, clears the decor background and padding, and
		// stretches it to full width so the sheet spans the screen.
		final Window window = getWindow();
		if(window!=null){
			window.setGravity(Gravity.BOTTOM);
			window.getDecorView().setBackgroundColor(0);
			window.getDecorView().setPadding(0, 0, 0, 0);
			final WindowManager.LayoutParams windowParams = window.getAttributes();
			windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(windowParams);
		}
		view.findViewById(R.id.close).setOnClickListener(view1 -> dismiss());
		view.findViewById(R.id.close_no_price).setOnClickListener(view1 -> dismiss());
		priceText=(TextView) view.findViewById(R.id.price);
		balanceText = (TextView) view.findViewById(R.id.balance);
		balanceTitle = (TextView) view.findViewById(R.id.balance_title);
		priceBox = view.findViewById(R.id.price_box);
		noPriceBox = view.findViewById(R.id.no_price_box);
		if(mode==1){
			priceBox.setVisibility(View.VISIBLE);
		}else{
			noPriceBox.setVisibility(View.VISIBLE);
		}
		payButton = (TextView) view.findViewById(R.id.pay_btn);
		payButton.setOnClickListener(this);
        
        alipayBox = view.findViewById(R.id.pay_alipay_box);
        alipayCheck = (CheckBox) view.findViewById(R.id.pay_alipay_cb);
        alipayBox.setOnClickListener(this);
        // Alipay starts checked, matching the initial payType of 0.
        alipayCheck.setChecked(true);
        selectedCheck = alipayCheck;
        
        wechatBox = view.findViewById(R.id.pay_weicat_box);
        wechatCheck = (CheckBox) view.findViewById(R.id.pay_weicat_cb);
        wechatBox.setOnClickListener(this);
        
        jingdongBox = view.findViewById(R.id.pay_jingdong_box);
        jingdongCheck = (CheckBox) view.findViewById(R.id.pay_jingdong_cb);
        jingdongBox.setOnClickListener(this);
        
        creditCardBox = view.findViewById(R.id.pay_creditcard_box);
        creditCardCheck = (CheckBox) view.findViewById(R.id.pay_creditcard_cb);
        creditCardBox.setOnClickListener(this);
        
        balanceBox = view.findViewById(R.id.pay_balance_box);
        balanceCheck = (CheckBox) view.findViewById(R.id.pay_balance_cb);
        balanceBox.setOnClickListener(this);

        // Each optional row and its divider are set visible only when the matching flag is not
        // disabled: flag 1 gates WeChat with wx_line, 3 gates Jingdong with balance_line, and 4
        // gates the credit card with jd_line. The Alipay and balance rows keep the visibility the
        // layout gives them.
        boolean isDis = WxFunctionUtil.isFunctionDisabled(1);
        if(!isDis){
              wechatBox.setVisibility(View.VISIBLE);
              view.findViewById(R.id.wx_line).setVisibility(View.VISIBLE);
        }
        isDis = WxFunctionUtil.isFunctionDisabled(3);
        if(!isDis){
              view.findViewById(R.id.balance_line).setVisibility(View.VISIBLE);
              jingdongBox.setVisibility(View.VISIBLE);
        }
        isDis = WxFunctionUtil.isFunctionDisabled(4);
        if(!isDis){
              creditCardBox.setVisibility(View.VISIBLE);
              view.findViewById(R.id.jd_line).setVisibility(View.VISIBLE);
        }		
	}

	/**
	 * Receives the code held in payType at the moment the pay button is tapped.
	 */
	public interface PayCallback{
		/**
		 * @param type 0 Alipay 1 WeChat 2 Jingdong 3 CreditCard 4 Balance
		 */
		void onPayTypeSelected(int type);
	}
}
