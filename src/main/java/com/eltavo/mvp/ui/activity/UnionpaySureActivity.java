/*
 * Card confirmation screen for a UnionPay payment. The user can pick a saved card from a popup,
 * add a card through the presenter's H5 flow, request an SMS code, and submit. UnionPayPresenter2
 * drives the view: showCards builds the card popup, showSureTip shows the amount, showSureResult
 * switches the code button on or off, and showSureError writes into the card list text.
 * getCardNumber reads the input field back. Activity results go to the listener registered through
 * setPayListener before the base class sees them.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.UserCardInfo;
import com.eltavo.mvp.view.UnionPaySureView;
import com.eltavo.ohters.views.BankCardPopup;
import com.eltavo.presenter.UnionPayPresenter2;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;

import java.util.ArrayList;

public class UnionpaySureActivity extends BaseActivity<UnionPayPresenter2> implements UnionPaySureView, View.OnClickListener
{
    // 银行卡信息列表
    private BankCardPopup bankListDialog;

    // 消费金额
    private TextView amountText;

    // 添加银行卡
    private TextView addBankButton;

    // 银行卡列表
    private TextView bankListText;

    // 卡号输入框
    private EditText contentEdit;

    // 获取短信验证码
    private TextView verifyCodeButton;

    // 确定按钮
    private TextView sureButton;

    /**
     * Lets the presenter receive results of activities it started through startSureActivity.
     */
    public interface ActivityResultListener
    {
        void onActivityResult3(int requestCode, int resultCode, Intent data);
    }

    private ActivityResultListener activityResultListener;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_unionpay_sure;
    }

    @Override
    public String getCardNumber()
    {
        // Returns the raw text of the field, without trimming or validation.
        return contentEdit.getText().toString();
    }

    @Override
    protected void initFromIntent()
    {
        View backButton = findCachedView(R.id.back_btn);
        backButton.setOnClickListener(v -> UnionpaySureActivity.this.finish());

        amountText = (TextView)findCachedView(R.id.unionpay_money);
        addBankButton = (TextView)findCachedView(R.id.addbankbtn);
        bankListText = (TextView)findCachedView(R.id.unionpay_usre_bank_list);
        contentEdit = (EditText)findCachedView(R.id.content_edit);
        verifyCodeButton = (TextView)findCachedView(R.id.emaili_yzm_get);
        sureButton = (TextView)findCachedView(R.id.surebtn);

        sureButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        addBankButton.setOnClickListener(this);
        bankListText.setOnClickListener(this);
    }

    @Override
    public void showSureTip(String value)
    {
        amountText.setText(value);
    }

    @Override
    public void setupStatusBar()
    {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (activityResultListener != null)
        {
            // The listener sees the result before the base class handles it.
            activityResultListener.onActivityResult3(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 添加银行卡
            case R.id.addbankbtn:
            {
                presenter.openUnionPayH5();
                break;
            }
            // 弹出银行卡列表
            case R.id.unionpay_usre_bank_list:
            {
                if (bankListDialog != null)
                {
                    // The popup opens anchored to the union_line view.
                    bankListDialog.show(findCachedView(R.id.union_line));
                }

                break;
            }
            // 请求验证码
            case R.id.emaili_yzm_get:
            {
                presenter.requestVerifyCode();
                break;
            }
            case R.id.surebtn:
            {
                presenter.submitVerifyCode();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showSureError(String error)
    {
        bankListText.setText(error);
    }

    @Override
    protected UnionPayPresenter2 createPresenter()
    {
        return new UnionPayPresenter2(this);
    }

    /**
     * 接收银行卡信息，创建银行卡选择菜单
     * @param cards 银行卡信息
     */
    @Override
    public void showCards(ArrayList<UserCardInfo.UserCard> cards)
    {
        // Each call builds a new popup from the given list and replaces the previous one.
        bankListDialog = new BankCardPopup(this, cards);
        bankListDialog.setOnCardSelectedListener((v, data) ->
        {
            // The popup is dismissed first, and then the chosen card goes to the presenter.
            bankListDialog.dismiss();
            presenter.selectCard(data);
        });
    }

    @Override
    public void showSureResult(boolean isError, String msg)
    {
        // msg is always shown on the button. If isError is false, the button becomes unselected
        // and not clickable, with the "no" background. If it is true, the button is selectable and
        // clickable again.
        verifyCodeButton.setText(msg);
        if (!isError)
        {
            verifyCodeButton.setSelected(false);
            verifyCodeButton.setClickable(false);
            verifyCodeButton.setBackgroundResource(R.drawable.shape_commodity_details_joinvip_no_btn);
        }
        else
        {
            verifyCodeButton.setSelected(true);
            verifyCodeButton.setClickable(true);
            verifyCodeButton.setBackgroundResource(R.drawable.shape_commodity_details_joinvip_btn);
        }
    }

    @Override
    public void startSureActivity(Intent intent, int RequestCode)
    {
        startActivityForResult(intent, RequestCode);
    }

    @Override
    public void setPayListener(ActivityResultListener activityResultListener)
    {
        this.activityResultListener = activityResultListener;
    }
}
