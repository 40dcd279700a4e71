/*
 * Form for the signer's details before an agreement. showClassInfo prefills the fields from
 * UserInfo and supplies the choices, three bottom popups set identifier type, class period and
 * region, and submit hands the values to AgreementDetailsActivity. initFromIntent creates the
 * popups and animators and afterCreate wires them, so it must run afterwards; createPresenter
 * reads courseId, supplementId and the from source out of the launch intent. Each popup dims the
 * window through showAnimator and undims it through hideAnimator on dismiss, and a RESULT_OK reply
 * to request 273 closes this screen too.
 */
package com.eltavo.mvp.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavo.util.InputMethodUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.CertificatePresenter;
import com.eltavo.mvp.view.ClassInfoView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.ClassOpenedNum;
import com.eltavo.mvp.bean.UserInfo;
import com.eltavo.ohters.views.ClassOpenedNumPopwin;
import com.eltavo.ohters.views.IdentifierSelectPopwin;
import com.eltavo.ohters.views.ProvinceCitySelectPopwin;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class SignAgreementActivity extends BaseActivity<CertificatePresenter<ClassInfoView>> implements ClassInfoView {

    private IdentifierSelectPopwin identifierPopwin;
    private ClassOpenedNumPopwin periodsPopwin;
    private ProvinceCitySelectPopwin cityPopwin;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;

    /**
     * Starts empty and is replaced by showClassInfo; submit is refused while it is still empty.
     */
    private List<ClassOpenedNum> periodsList = new ArrayList<>();
    private String realName;
    private String identifierType;
    private String idNumber;
    private String mobile;
    private String email;
    ImageView goback;
    EditText realNameEt;
    TextView identifierTypeTv;
    EditText IdentifierNumEt;
    EditText mobileNumEt;
    EditText emailEt;
    TextView userCityTv;
    EditText userAddressEt;
    EditText PostcodeEt;
    TextView periodsNumTv;
    TextView AgreementSubmitTv;
    private String city;
    private String address;
    private String postcode;
    private String periodsNum;
    private String courseId;
    private String supplementId;
    /**
     * Kept non-null: createPresenter turns a missing or empty from extra into the empty string.
     */
    private String fromSource = "";

    /**
     * Both animators run 500 ms between full opacity 1.0 and 0.7 and write each frame into the
     * window alpha, so showing dims the screen behind a popup and hiding reverses it.
     */
    private void initAnimators() {
        showAnimator = ValueAnimator.ofFloat(1.0f, 0.7f);
        showAnimator.setDuration(500);
        showAnimator.addUpdateListener(animation -> setWindowAlpha((float) animation.getAnimatedValue()));

        hideAnimator = ValueAnimator.ofFloat(0.7f, 1.0f);
        hideAnimator.setDuration(500);
        hideAnimator.addUpdateListener(animation -> setWindowAlpha((float) animation.getAnimatedValue()));
    }

    /**
     * Each popup opener shows its popup at the bottom of the window and starts dimming; the undim
     * happens only through the dismiss listeners set in afterCreate.
     */
    public void ClassOpenedNumListPop(View view) {
        periodsPopwin.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        showAnimator.start();
    }

    public void IdentifierTypeListPop(View view) {
        identifierPopwin.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        showAnimator.start();
    }

    /**
     * Reads and trims every field, validates six of them through presenter.checkInput, and only
     * then checks that period data was loaded.
     */
    public void OnSignSubmit(View view) {
        realName = realNameEt.getText().toString().trim();
        identifierType = identifierTypeTv.getText().toString().trim();
        idNumber = IdentifierNumEt.getText().toString().trim();
        mobile = mobileNumEt.getText().toString().trim();
        email = emailEt.getText().toString().trim().trim();
        city = userCityTv.getText().toString().trim();
        address = userAddressEt.getText().toString().trim();
        postcode = PostcodeEt.getText().toString().trim();
        periodsNum = periodsNumTv.getText().toString().trim();
        String AgreementSubmit = AgreementSubmitTv.getText().toString().trim();

        if (presenter.checkInput(realName, identifierType, idNumber, mobile, email, periodsNum)) {
            // Guards periodsList.get(0) below; without loaded periods there is no id to send.
            if (periodsList.isEmpty()) {
                ToastUtil.makeText(this, "别忘记填写正确的开班期数哦!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Positions are fixed, 0 to 7: name, identifier type, id number, mobile, email, region
            // and address joined with no separator, postcode, period id.
            ArrayList<String> editValues = new ArrayList<>();
            editValues.clear();//确保清空
            editValues.add(0, realName.trim());
            editValues.add(1, identifierType.trim());
            editValues.add(2, idNumber.trim());
            editValues.add(3, mobile.trim());
            editValues.add(4, email.trim());
            editValues.add(5, city.trim()+address.trim());
            editValues.add(6, postcode.trim());
            // Only the first period ever appears in the popup (see showClassInfo), so its id is
            // sent whatever text periodsNumTv holds.
            editValues.add(7, periodsList.get(0).getId());
            // Request code 273 must match the check in onActivityResult, which finishes this
            // screen when the details screen returns RESULT_OK.
            startActivityForResult(new Intent(this, AgreementDetailsActivity.class)
                    .putExtra("editValues", editValues)
                    .putExtra("courseId", this.courseId)
                    .putExtra("supplementId", supplementId)
                    .putExtra("from", this.fromSource), 273);
        }
    }

    public void UserCityPop(View view) {
        cityPopwin.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        showAnimator.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_agreement;
    }

    @Override
    protected void afterCreate() {
        goback.setOnClickListener(v -> onBackPressed());

        // Every popup undims the window on dismiss, whether it closed through a selection or any
        // other way.
        identifierPopwin.setOnDismissListener(() -> hideAnimator.start());
        periodsPopwin.setOnDismissListener(() -> hideAnimator.start());
        cityPopwin.setOnDismissListener(() -> hideAnimator.start());

        // Each selection writes the chosen text into its field and dismisses the popup, which in
        // turn starts hideAnimator.
        identifierPopwin.setOnSelectListener(new IdentifierSelectPopwin.OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                identifierTypeTv.setText(text);
                identifierPopwin.dismiss();
            }
        });

        periodsPopwin.setNumSelectedListener((num, str) -> {
            periodsNumTv.setText(str);
            periodsPopwin.dismiss();
        });

        cityPopwin.setAddressListener(address -> {
            userCityTv.setText(address);
            cityPopwin.dismiss();
        });
    }

    @Override
    protected void initFromIntent() {
        // Popups and animators are created here because afterCreate and the popup openers use them
        // without null checks.
        identifierPopwin = new IdentifierSelectPopwin();
        periodsPopwin = new ClassOpenedNumPopwin();
        cityPopwin = new ProvinceCitySelectPopwin();
        initAnimators();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a press, the keyboard is hidden when a focused EditText exists and the touch lands
        // outside its bounds; the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                InputMethodUtil.hideKeyboard(v.getContext());
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the platform order: the window's view tree first, then onTouchEvent
        // if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match: only a successful return from the request started in
        // OnSignSubmit closes this form.
        if (resultCode==RESULT_OK && requestCode == 273){
            finish();
        }
    }

    @Override
    protected CertificatePresenter<ClassInfoView> createPresenter() {
        // Intent extras are read here as a side effect, so courseId, supplementId and fromSource
        // are set whenever the presenter is created.
        if (getIntent() != null) {
            supplementId = getIntent().getStringExtra("supplementId");
            courseId = getIntent().getStringExtra("courseId");
            if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                fromSource = "";
            } else {
                fromSource = getIntent().getStringExtra("from");
            }
        }
        return new CertificatePresenter<>(this);
    }

    /**
     * alpha is written into the window's layout params; the animators pass values between 0.7 and
     * 1.0.
     */
    public void setWindowAlpha(float alpha) {
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void showClassInfo(List<String> listStr, List<ClassOpenedNum> periodsList, UserInfo userInfo) {
        // Replaces both the identifier choices and the loaded periods; the period popup gets one
        // entry built from the first period's title, a space, its start time and a fixed suffix,
        // or none when the list is empty.
        identifierPopwin.setItems(listStr);
        this.periodsList = periodsList;
        ArrayList<String> list = new ArrayList<>();
        if (!periodsList.isEmpty()) {
            list.add(periodsList.get(0).getTitle() + " " + periodsList.get(0).getStartTime() + "上课");
        }
        periodsPopwin.setItems(list);
        // Every UserInfo field that is null or empty becomes an empty string before it is shown.
        realNameEt.setText(TextUtils.isEmpty(userInfo.getLinkman()) ? "" : userInfo.getLinkman());
        identifierTypeTv.setText(TextUtils.isEmpty(userInfo.getCardType()) ? "" : userInfo.getCardType());
        IdentifierNumEt.setText(TextUtils.isEmpty(userInfo.getIdcard()) ? "" : userInfo.getIdcard());
        mobileNumEt.setText(TextUtils.isEmpty(userInfo.getMobile()) ? "" : userInfo.getMobile());
        emailEt.setText(TextUtils.isEmpty(userInfo.getEmail()) ? "" : userInfo.getEmail());
        // Province, city and county are joined with no separator; any empty part is simply
        // skipped.
        userCityTv.setText((TextUtils.isEmpty(userInfo.getProvince()) ? "" : userInfo.getProvince()) +
                (TextUtils.isEmpty(userInfo.getCity()) ? "" : userInfo.getCity()) +
                (TextUtils.isEmpty(userInfo.getCounty()) ? "" : userInfo.getCounty()));
        userAddressEt.setText(TextUtils.isEmpty(userInfo.getDetailAddress()) ? "" : userInfo.getDetailAddress());
        PostcodeEt.setText(!TextUtils.isEmpty(userInfo.getZip()) ? userInfo.getZip() : "");
    }


    /**
     * 点击非edittext区域是否收回软键盘
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {

        // Only an EditText counts; null or any other view returns false, which also keeps
        // dispatchTouchEvent from calling getContext on a null view.
        if (v != null && (v instanceof EditText)) {
            // Bounds come from the view's position in the window. Example: a field at (40, 300)
            // sized 200 by 50 spans x 40 to 240 and y 300 to 350; a touch at (100, 400) is outside
            // and returns true, one at (100, 320) is inside and returns false.
            int[] l = {0, 0};
            v.getLocationInWindow(l);

            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            // The comparisons are strict, so a touch exactly on an edge such as x = 40 counts as
            // outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
