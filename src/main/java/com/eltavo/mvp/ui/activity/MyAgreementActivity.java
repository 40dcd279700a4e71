/*
 * Lists the user's agreements under two tabs, unsigned at position 0 and signed at position 1.
 * Selecting a tab asks the presenter to load that group. The presenter answers through
 * showAgreements, which either fills the list adapter or swaps in the empty view. The presenter is
 * built with the code "2", the same code the unsigned tab requests.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.AgreementBean;
import com.eltavo.mvp.ui.adapter.AgreementListAdapter;
import com.eltavo.mvp.view.AgreementView;
import com.eltavo.presenter.AgreementPresenter;

import java.util.List;
import java.util.Objects;

@SuppressLint("NonConstantResourceId")
public class MyAgreementActivity extends BaseActivity<AgreementPresenter<AgreementView>> implements TabLayout.OnTabSelectedListener, AgreementView {

    /**
     * 返回按钮
     */
    ImageView backButton;
    /**
     * 已签署和未签署Tab View
     */
    TabLayout tabLayout;
    /**
     * 协议列表
     */
    RecyclerView agreementList;
    /**
     * 空列表View
     */
    LinearLayout emptyView;

    private AgreementListAdapter adapter;

    @Override
    protected AgreementPresenter<AgreementView> createPresenter() {
        return new AgreementPresenter<>(this,"2");
    }

    @Override
    protected void initFromIntent() {
        backButton = (ImageView) findViewById(R.id.goback);
        tabLayout = (TabLayout) findViewById(R.id.agreement_type_tbl);
        agreementList = (RecyclerView) findViewById(R.id.agreement_rv);
        emptyView = (LinearLayout) findViewById(R.id.noagreement_ll);

        // 已签署和未签署Tab View 设置
        TabLayout.Tab tabOne = tabLayout.newTab();
        tabOne.setText("未签署");
        // Tabs are inserted at explicit positions, and onTabSelected relies on these positions: 0
        // is unsigned and 1 is signed.
        tabLayout.addTab(tabOne,0);

        TabLayout.Tab tabTwo = tabLayout.newTab();
        tabTwo.setText("已签署");
        tabLayout.addTab(tabTwo,1);
        // Tab 0 is selected before the listener is attached below, so this selection does not
        // itself call onTabSelected or trigger a load.
        Objects.requireNonNull(tabLayout.getTabAt(0)).select();

        tabLayout.setTabRippleColor(ColorStateList.valueOf(asContext().getResources().getColor(R.color.white)));
        // 设置Tab监听器
        tabLayout.addOnTabSelectedListener(this);
        // 初始化列表View及Adapter
        agreementList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AgreementListAdapter();
        agreementList.setAdapter(adapter);

        backButton.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_agreement;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 1, the signed tab, requests code "1"; every other position, meaning the
        // unsigned tab, requests "2".
        if (tab.getPosition() == 1){
            presenter.loadAgreement("1");
        }else {
            presenter.loadAgreement("2");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void showAgreements(List<AgreementBean> agreements) {
        // An empty list hides the RecyclerView and shows the empty view without touching the
        // adapter, so the adapter keeps whatever items it last held until a non-empty list
        // arrives.
        if (agreements.size() <= 0){
            agreementList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
            agreementList.setVisibility(View.VISIBLE);
            adapter.setAgreements(agreements);
        }
    }
}
