/*
 * Lets the user pick one coupon from a list and returns the choice to the caller as an activity
 * result. The anonymous presenter's onNewIntent reads the coupon type, the coupon collection and
 * the preselected coupon from the intent; initFromIntent then builds the matching adapter from
 * those fields, so they have to be set before it runs. Any type other than "bangkao" is handled as
 * a YTKCoupon list. Leaving through onBackPressed puts the current selection into the result.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.PaymentPresenter2;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.BangKaoCoupon;
import com.eltavo.mvp.bean.YTKCoupon;
import com.eltavo.mvp.ui.adapter.BangKaoCouponAdapter;
import com.eltavo.mvp.ui.adapter.YtkCouponAdapter;

public class SelectCouponActivity extends BaseActivity<BasePresenter> {
	private ListView couponList;
	private YTKCoupon.Coupon selectedYtkCoupon;
	private YTKCoupon ytkCoupon;
	
	private BangKaoCoupon.Coupon selectedBangKaoCoupon;
	private BangKaoCoupon bangKaoCoupon;
	private String couponType;
	
	@Override
	protected BasePresenter createPresenter() {
		return new BasePresenter() {
			
			@Override
			public void init() {}

			@Override
			protected void onNewIntent(Intent intent) {
				// Only the extras for the current couponType are read; the other pair of fields
				// stays null.
				if (intent != null) {
					couponType = intent.getStringExtra("couponType");
					if ("bangkao".equals(couponType)) {
						bangKaoCoupon = (BangKaoCoupon) intent.getSerializableExtra("bangKaoCoupon");
						selectedBangKaoCoupon = (BangKaoCoupon.Coupon) intent.getSerializableExtra("selectCoupon");
					} else {
						ytkCoupon = (YTKCoupon) intent.getSerializableExtra("YTKCoupon");
						selectedYtkCoupon = (YTKCoupon.Coupon) intent.getSerializableExtra("selectYtkCoupon");
					}
				}
			}
		};
	}

	@Override
	protected void initFromIntent() {
		findCachedView(R.id.back_btn).setOnClickListener(view -> {
			finish();
		});
		couponList = (ListView) findCachedView(R.id.couponList);
		if ("bangkao".equals(couponType)) {
			final BangKaoCouponAdapter adapter = new BangKaoCouponAdapter(this, bangKaoCoupon.getList(), selectedBangKaoCoupon);
			adapter.setSelectListener((v, coupon) -> {
				selectedBangKaoCoupon = coupon;
			});
			couponList.setAdapter(adapter);
			
		} else {
			final YtkCouponAdapter adapter = new YtkCouponAdapter(this,ytkCoupon.getCouponList(), selectedYtkCoupon);
			// Every tap records the coupon it reports; when isChecked is false the screen closes
			// itself after 100 ms through onBackPressed, so that coupon goes back to the caller at
			// once. The bangkao list has no such auto-close.
			adapter.setSelectListener((v, coupon,isChecked) -> {
				selectedYtkCoupon = coupon;
				if(!isChecked) {
					Handler handler = new Handler();
			        handler.postDelayed(new Runnable() {

			            @Override
			            public void run() {
			            	onBackPressed();
			            }
			        }, 100);
				}
			});
			couponList.setAdapter(adapter);
		}
		
	}

	@Override
	public void setupStatusBar() {
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
		StatusBarUtils.setLightStatusBar(this, true);
	}

	/**
	 * Back always returns a result, with PaymentPresenter2.couponResultCode and the type under
	 * "couponType"; "coupon" holds the selected coupon of that type, or null when none was
	 * preselected or picked.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("couponType", couponType);
		if ("bangkao".equals(couponType)) {
			intent.putExtra("coupon", selectedBangKaoCoupon);
		} else {
			intent.putExtra("coupon", selectedYtkCoupon);
		}
		
		setResult(PaymentPresenter2.couponResultCode, intent);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_coupon;
	}
}
