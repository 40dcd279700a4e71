/*
 * Shows the WeChat sign-in screen and hands its actions to the WeChatLoginPresenter built in
 * createPresenter. The presenter reads and sets the agreement checkbox through the SettingsView
 * methods, and initFromIntent wires the login button and two agreement links. Each link opens
 * AgreementActivity with a flag that chooses the user agreement or the privacy text, but only when
 * the presenter allows it.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.WeChatLoginPresenter;
import com.eltavo.mvp.view.SettingsView;
import com.eltavo.jrqcn.R;

public class WXLoginActivity extends BaseActivity<WeChatLoginPresenter> implements SettingsView {

    private CheckBox agreeCheckBox;
    private TextView wxLoginButton;

    /**
     * Reads the agreement checkbox, so callers see whether the user has ticked it.
     */
    @Override
    public boolean isAgreementChecked() {
        return agreeCheckBox.isChecked();
    }

    @Override
    protected void initFromIntent() {
        // The views are looked up here, so isAgreementChecked and setAgreementChecked would touch
        // null fields if called before initFromIntent has run.
        wxLoginButton = findViewById(R.id.id_wx_login);
        agreeCheckBox = findViewById(R.id.id_check);
        wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startWeChatLogin();
            }
        });
        findViewById(R.id.id_user_agreement).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A false result from the presenter stops navigation; the privacy link below is
                // guarded by the same check.
                if (!presenter.showAgreementIfNeeded()) return;
                Intent intent = new Intent(WXLoginActivity.this, AgreementActivity.class);
                intent.putExtra("isUserRpt", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.id_tv_privacy).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!presenter.showAgreementIfNeeded()) return;
                Intent intent = new Intent(WXLoginActivity.this, AgreementActivity.class);
                intent.putExtra("isUserRpt", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setAgreementChecked(boolean on) {
        agreeCheckBox.setChecked(on);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unless the login was a try-login, going back from this screen ends the app: every
        // tracked activity is finished, then the process is killed and exited.
        if (!App.isTryLogin) {
            App.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    @Override
    protected WeChatLoginPresenter createPresenter() {
        return new WeChatLoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_login;
    }

}
