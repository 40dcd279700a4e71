package com.eltavo.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.view.PageView;
import com.eltavo.ohters.views.CircleNetworkImage;
import com.eltavo.presenter.UserCenterPresenter;

/**
 * Mine tab: the user's avatar and name, and the entries to their courses, agreements, profile,
 * questions, orders, wallet, coupons and complaints. The question and unpaid-order counts are
 * loaded each time the tab resumes. In visitor mode the presenter sends every entry to login.
 */
public class MainMineFragment extends BaseFragment<UserCenterPresenter> implements PageView {

    private View rootView;
    private CircleNetworkImage headImage;
    private TextView userName;
    private TextView questionNum;
    private TextView orderNum;

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_mine, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        headImage = rootView.findViewById(R.id.myfragment_head_portrait_cnwi);
        userName = rootView.findViewById(R.id.id_tv_user_name);
        questionNum = rootView.findViewById(R.id.id_mine_question_num);
        orderNum = rootView.findViewById(R.id.id_mine_order_num);

        bindRoute(R.id.userinfo, "personalData");
        bindRoute(R.id.id_mine_bought, "myBuy");
        bindRoute(R.id.id_mine_agreement, "agreement");
        bindRoute(R.id.id_mine_question, "questions");
        bindRoute(R.id.id_mine_order, "order");
        bindRoute(R.id.id_mine_wallet, "wallet");
        bindRoute(R.id.id_mine_coupon, "coupon");
        bindRoute(R.id.id_mine_complaints, "complaints");
    }

    private void bindRoute(int viewId, final String route) {
        rootView.findViewById(viewId).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                presenter.navigate(route);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
        if (!App.isTryLogin) {
            presenter.loadCounts();
        }
    }

    /**
     * A visitor sees "游客" and the default avatar; a logged-in user their nickname and icon.
     */
    private void showUser() {
        if (App.isTryLogin) {
            userName.setText("游客");
            headImage.setDefaultImageResId(R.mipmap.default_icon);
            questionNum.setVisibility(View.GONE);
            orderNum.setVisibility(View.GONE);
            return;
        }
        Account account = App.getAccount(getContext());
        if (account != null) {
            userName.setText(account.getNickname());
            headImage.setImageUrl(account.getIcon(), App.imageLoader);
        }
    }

    @Override
    protected UserCenterPresenter createPresenter() {
        return new UserCenterPresenter<>(getActivity());
    }

    /**
     * The number of the user's questions; hidden when 0.
     */
    @Override
    public void showPage(int pageValue) {
        showCount(questionNum, pageValue);
    }

    /**
     * The number of unpaid orders; hidden when 0.
     */
    @Override
    public void showPageCount(int countValue) {
        showCount(orderNum, countValue);
    }

    private void showCount(TextView view, int count) {
        if (count > 0) {
            view.setText(String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
