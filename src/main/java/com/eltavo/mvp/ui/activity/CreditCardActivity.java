/*
 * Screen that lists union pay cards and starts a pay flow for the chosen card. The presenter
 * supplies the cards through showUnionPays. Each row's select callback calls
 * presenter.showUnionPicker with that card and the tag "yinlianpay". The presenter launches the
 * pay activity through startPayActivity. Results are first given to activityResultListener, if one
 * is set, and then to super.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.eltavo.util.StatusBarUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.UnionResult;
import com.eltavo.presenter.UnionPayPresenter;
import com.eltavo.mvp.ui.adapter.UnionPayAdapter;
import com.eltavo.mvp.view.UnionPayView;

import java.util.List;

public class CreditCardActivity extends BaseActivity<UnionPayPresenter> implements UnionPayView {

    private ListView cardList;

    private ActivityResultListener activityResultListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_card;
    }

    @Override
    protected void initFromIntent() {
        findCachedView(R.id.back_btn).setOnClickListener(v -> finish());

        cardList = (ListView) findCachedView(R.id.card_list);
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    protected UnionPayPresenter createPresenter() {
        return new UnionPayPresenter(this);
    }

    @Override
    public void showUnionPays(List<UnionResult.UnionPay> unionPays) {
        // A null or empty list leaves the ListView with whatever adapter it already had.
        if (unionPays != null && unionPays.size() > 0) {
            UnionPayAdapter unionPayAdapter = new UnionPayAdapter(this, unionPays);
            // The lambda ignores the clicked view and passes only the card object on.
            unionPayAdapter.setSelectListener((v, unionPay) -> presenter.showUnionPicker(unionPay, "yinlianpay"));
            cardList.setAdapter(unionPayAdapter);
        }
    }

    @Override
    public void startPayActivity(Intent intent, int RequestCode) {
        startActivityForResult(intent, RequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener sees the result before the base class does.
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback type for receiving activity results forwarded by this screen.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
