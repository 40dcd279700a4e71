/*
 * Phone-and-SMS-code login screen that hands the login actions to LoginPresenter and exposes its
 * widgets back through the EditProfileView callbacks. initFromIntent looks up the form views,
 * attaches one debounced listener to all clickable ids and installs the presenter's text watchers
 * on both inputs. After that, the presenter drives the screen through showNameError,
 * showPhoneError, setInputText, setAgreed and setLoading. The same method also wires a hidden
 * base-URL and gateway switcher that rewrites App.baseUrl, App.gatewayEnabled and the
 * MiniProgramPaths flags in place, and onDestroy stops the presenter's timer.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.eltavo.App;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.InputMethodUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.LoginPresenter;
import com.eltavo.mvp.view.EditProfileView;
import com.eltavo.jrqcn.R;

/**
 *  短信验证码登录
 */
public class ShortMessageLoginActivity extends BaseActivity<LoginPresenter> implements EditProfileView {

    private EditText phoneEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private CheckBox agreementCb;
    private ImageView clearIv;
    private TextView loginTv;
    private TextView tipTv;

    /**
     * Package-private because ShortMessageLoginActivity_ViewBinding assigns these five switcher
     * views directly; initFromIntent dereferences them, so that binding must already have run.
     */
    TextView ceshikuTv;
    TextView yufakuTv;
    TextView zhengshikuTv;
    SwitchCompat changeGateway;
    LinearLayout changeUrl;

    /**
     * One debounced listener shared by all clickable form views, dispatching on view id; every
     * action except clearing the phone field and hiding the keyboard first passes
     * showAgreementDialog and is skipped when it returns false.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            switch (view.getId()){
                case R.id.clear_iv:
                    presenter.clearPhoneInput();
                    break;
                case R.id.id_get_code:
                    if (presenter.showAgreementDialog()) {
                        presenter.sendCode();
                    }
                    break;
                case R.id.id_login:
                    if (presenter.showAgreementDialog()) {
                        presenter.login();
                    }
                    break;
                case R.id.id_try:
                    if (presenter.showAgreementDialog()) {
                        presenter.thirdPartyLogin();
                    }
                    break;
                case R.id.id_user_agreement:
                    if (presenter.showAgreementDialog()) {
                        Intent intentUserAgreement = new Intent(ShortMessageLoginActivity.this, AgreementActivity.class);
                        // isUserRpt true opens AgreementActivity on the user agreement; the
                        // privacy link below sends false.
                        intentUserAgreement.putExtra("isUserRpt", true);
                        startActivity(intentUserAgreement);
                    }
                    break;
                case R.id.id_tv_privacy:
                    if (presenter.showAgreementDialog()) {
                        Intent intentPrivacy = new Intent(ShortMessageLoginActivity.this, AgreementActivity.class);
                        intentPrivacy.putExtra("isUserRpt", false);
                        startActivity(intentPrivacy);
                    }
                    break;
                case R.id.id_father_ll:
                    // Tapping the root layout only dismisses the soft keyboard.
                    InputMethodUtil.hideKeyboard(ShortMessageLoginActivity.this);
                    break;

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_message_login;
    }

    @Override
    protected void initFromIntent() {
        // Form views are found by hand here, unlike the switcher views, which come from the
        // generated binding.
        clearIv = (ImageView) findViewById(R.id.clear_iv);
        phoneEt = (EditText) findViewById(R.id.enterNum_et);
        codeEt = (EditText) findViewById(R.id.id_code);
        getCodeTv = (TextView) findViewById(R.id.id_get_code);
        agreementCb = (CheckBox) findViewById(R.id.id_check);
        loginTv = (TextView) findViewById(R.id.id_login);
        tipTv = (TextView) findViewById(R.id.id_tip_message);

        clearIv.setOnClickListener(clickListener);
        getCodeTv.setOnClickListener(clickListener);
        loginTv.setOnClickListener(clickListener);
        findViewById(R.id.id_try).setOnClickListener(clickListener);
        findViewById(R.id.id_user_agreement).setOnClickListener(clickListener);
        findViewById(R.id.id_tv_privacy).setOnClickListener(clickListener);
        findViewById(R.id.id_father_ll).setOnClickListener(clickListener);
        // The presenter owns both watchers, so checks on the typed phone number and code happen
        // there as the user types.
        phoneEt.addTextChangedListener(presenter.createPhoneWatcher());
        codeEt.addTextChangedListener(presenter.createCodeWatcher());

        String TESTURL = "http://test";
        String YUFAURL = "http://yufa";
        // The current App.baseUrl decides which single label shows: a URL containing the first
        // marker shows ceshikuTv, the second marker yufakuTv, anything else zhengshikuTv; the
        // first marker is checked first, so a URL containing both picks ceshikuTv.
        if (App.baseUrl.contains(TESTURL)) {
            ceshikuTv.setVisibility(View.VISIBLE);
            yufakuTv.setVisibility(View.GONE);
            zhengshikuTv.setVisibility(View.GONE);
        } else if (App.baseUrl.contains(YUFAURL)) {
            ceshikuTv.setVisibility(View.GONE);
            yufakuTv.setVisibility(View.VISIBLE);
            zhengshikuTv.setVisibility(View.GONE);
        } else {
            ceshikuTv.setVisibility(View.GONE);
            yufakuTv.setVisibility(View.GONE);
            zhengshikuTv.setVisibility(View.VISIBLE);
        }
        // Tapping the container reveals all three labels again so another one can be picked.
        changeUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ceshikuTv.setVisibility(View.VISIBLE);
                yufakuTv.setVisibility(View.VISIBLE);
                zhengshikuTv.setVisibility(View.VISIBLE);
            }
        });
        // Picking a label hides the other two and rewrites App.baseUrl together with both
        // MiniProgramPaths flags: ceshikuTv sets only isTestEnv, yufakuTv only isPreEnv,
        // zhengshikuTv neither, so the flags always match the chosen URL.
        ceshikuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yufakuTv.setVisibility(View.GONE);
                zhengshikuTv.setVisibility(View.GONE);
                MiniProgramPaths.isPreEnv = false;
                MiniProgramPaths.isTestEnv = true;
                App.baseUrl = "http://test.learnapi.example:8091";
            }
        });
        yufakuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ceshikuTv.setVisibility(View.GONE);
                zhengshikuTv.setVisibility(View.GONE);
                MiniProgramPaths.isPreEnv = true;
                MiniProgramPaths.isTestEnv = false;
                App.baseUrl = "http://yufa.learnapi.example:8091";
            }
        });
        zhengshikuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ceshikuTv.setVisibility(View.GONE);
                yufakuTv.setVisibility(View.GONE);
                MiniProgramPaths.isPreEnv = false;
                MiniProgramPaths.isTestEnv = false;
                App.baseUrl = "http://pe.learnapi.example:8091";
            }
        });

        // The switch writes its checked state straight into App.gatewayEnabled.
        changeGateway.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!b) {
              App.gatewayEnabled = false;
            } else {
                App.gatewayEnabled = true;
            }
        });

        // Both switcher controls are hidden once wired; their listeners stay attached, so showing
        // the views again is all it takes to use them.
        changeUrl.setVisibility(View.GONE);
        changeGateway.setVisibility(View.GONE);
    }

    @Override
    public void showNameError(String name) {
        // An empty string hides the tip; any other value is inserted as the code into the fixed
        // message and the tip is shown.
        if (!name.isEmpty()){
            if (tipTv != null){
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText("尊敬的审核团队，本账号的验证码为："+name+",已帮您自动输入！(这条消息只有本测试账号能查看)");
            }
        }else {
            if (tipTv != null){
                tipTv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showPhoneError(String name) {
        // Despite the name, this fills the verification-code field with the given text.
        codeEt.setText(name);
    }

    @Override
    public void setInputText(String inputText) {
        // Replaces the get-code button's label with whatever text the presenter supplies.
        getCodeTv.setText(inputText);
    }

    @Override
    public ImageView getAvatarView() {
        return clearIv;
    }

    /**
     * The contract's names do not match the fields: getPhoneInput hands out the code field and
     * getNameInput below hands out the phone field.
     */
    @Override
    public EditText getPhoneInput() {
        return codeEt;
    }

    @Override
    public EditText getNameInput() {
        return phoneEt;
    }

    @Override
    public CheckBox getAgreeCheckBox() {
        return agreementCb;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter<>(this);
    }

    @Override
    public void setSaveEnabled(boolean selected) {
        // Maps the contract's save flag onto the agreement checkbox's checked state.
        agreementCb.setChecked(selected);
    }

    @Override
    public void setAgreed(boolean agreed) {
        if (agreed) {
            // Agreed colours the get-code text with gf9af30, otherwise with gcccccc.
            getCodeTv.setTextColor(getResources().getColor(R.color.gf9af30));
        } else {
            getCodeTv.setTextColor(getResources().getColor(R.color.gcccccc));
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // true switches the login button to the _true background with gf00000 text; false
            // restores white text on the default background.
            loginTv.setTextColor(getResources().getColor(R.color.gf00000));
            loginTv.setBackgroundResource(R.drawable.activity_short_login_btn_bg_true);
        } else {
            loginTv.setTextColor(getResources().getColor(R.color.white));
            loginTv.setBackgroundResource(R.drawable.activity_short_login_btn_bg);
        }
    }

    @Override
    public Intent getLaunchIntent() {

        return getIntent();
    }

    @Override
    public String getInputText() {

        // Returns the raw phone text, untrimmed.
        return phoneEt.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's timer is stopped as the screen is destroyed so it no longer drives this
        // screen's views.
        presenter.stopTimer();
    }
}
