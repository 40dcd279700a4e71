/*
 * Shows one of three outcome panels after a course payment and passes button taps to the
 * CoursePayPresenter. The presenter picks the panel by calling setTeacherName with a balance,
 * showTeacher with a Teacher, or showTeacherEmpty; each sets the title and makes its panel
 * visible. System back, the back button and three action buttons each call a presenter navigation
 * or copy method.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.CoursePayPresenter;
import com.eltavo.mvp.view.TeacherView;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Teacher;

public class PayResultActivity extends BaseActivity<CoursePayPresenter> implements TeacherView, View.OnClickListener {

    private ImageView qrCodeView;
    private TextView addTeacherButton;
    private View successView;
    private TextView titleView;
    private View balanceSuccessView;
    private TextView balanceView;
    private TextView toBuyButton;
    private View errorView;
    private TextView backPayButton;

    /**
     * Takes a balance amount and shows the balance-success panel, with the amount after a currency
     * sign.
     */
    @Override
    public void setTeacherName(String balance) {
        titleView.setText("支付成功");

        balanceSuccessView.setVisibility(View.VISIBLE);
        balanceView.setText("￥" + balance);

    }

    @Override
    public void showTeacherEmpty() {
        titleView.setText("支付失败");
        errorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showTeacher(Teacher t) {
        titleView.setText("报名成功");
        successView.setVisibility(View.VISIBLE);
        if (t.getTeacherInfo() != null) {
            Glide.with(this).load(t.getTeacherInfo().getQrcode()).into(qrCodeView);
            t.getTeacherInfo().getTel();
        }
    }


    @Override
    protected void initFromIntent() {
        // The activity listens to all four buttons itself, and onClick dispatches on the view id.
        findCachedView(R.id.back_btn).setOnClickListener(this);
        titleView = (TextView) findCachedView(R.id.pay_title);
        qrCodeView = (ImageView) findCachedView(R.id.wxIcon);
        addTeacherButton = (TextView) findCachedView(R.id.add_teacher_btn);
        successView = findCachedView(R.id.puy_commodity_success);
        balanceSuccessView = findCachedView(R.id.buy_balance_success);
        balanceView = (TextView) findCachedView(R.id.balance);
        toBuyButton = (TextView) findCachedView(R.id.to_buy);
        errorView = findCachedView(R.id.buy_error);
        backPayButton = (TextView) findCachedView(R.id.backPay);
        backPayButton.setOnClickListener(this);
        toBuyButton.setOnClickListener(this);
        addTeacherButton.setOnClickListener(this);
    }


    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this, true);
    }


    @Override
    public void onBackPressed() {
        // System back calls goAfterPayment and then finishes, while the on-screen back button in
        // onClick only calls goAfterPayment and does not call finish here.
        presenter.goAfterPayment();
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn://返回
                presenter.goAfterPayment();
                break;
            case R.id.to_buy:
                presenter.openOrderPage();
                break;
            case R.id.backPay:
                presenter.openSureOrder();
                break;
            case R.id.add_teacher_btn:
                presenter.copyWechatId();
                break;
        }
    }

    @Override
    protected CoursePayPresenter createPresenter() {
        return new CoursePayPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }
}
