/*
 * Loads card and course info for one course and shows it on the view, and checks a certificate
 * form field by field. The course id comes only from onNewIntent, so that must run before init
 * triggers loadCourseData; otherwise the request map carries a null courseId. checkInput stops at
 * the first failing field, shows one dialog for it and returns false. It returns true only when
 * every check passes.
 */
package com.eltavo.presenter;

import android.widget.Toast;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltavo.App;
import com.eltavo.api.CardInfoApiImpl;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.ClassInfoContract;
import com.eltavo.mvp.view.ClassInfoView;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.bean.ClassOpenedNum;
import com.eltavo.mvp.bean.UserInfo;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CertificatePresenter<T extends ClassInfoView> extends BasePresenter<ClassInfoView> {
    CardInfoApiImpl model;
    private final MessageDialogHelper dialog;
    private final Context context;
    private String courseId;

    public CertificatePresenter(Context context) {
        this.context = context;
        dialog = new MessageDialogHelper(this.context);
        model = new CardInfoApiImpl(tag, () -> {
        });
    }


    /**
     * Sends the request only when a view is attached and the model exists. The uid and session
     * come from App and the course from the intent. Loaded lists and user info go straight to the
     * view, and an error string is shown as a toast.
     */
    private void loadCourseData() {
        if (viewRef.get() != null) {
            if (model != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", App.getUid());
                params.put("sessionid", App.getSessionId());
                params.put("courseId", courseId);
                model.loadCardInfo(context, params, new ClassInfoContract.ClassInfoCallback() {
                    @Override
                    public void onClassInfoLoaded(List<String> list, List<ClassOpenedNum> list1, UserInfo info) {
                        viewRef.get().showClassInfo(list, list1, info);
                    }

                    @Override
                    public void onClassInfoError(String result) {
                        ToastUtil.makeText(context, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    //邮箱验证的方法
    public static boolean isValidEmail(String email) {
        String emailPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(emailPattern)) {
            return false;
        } else {
            // Within this class, checkInput calls this only with non-empty text.
            return email.matches(emailPattern);
        }
    }

    @Override
    public void init() {
        loadCourseData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        intent.getStringExtra("agreementId");
        intent.getStringExtra("supplementId");
        // This is the only place courseId is assigned. loadCourseData reads it when init runs.
        courseId = intent.getStringExtra("courseId");
    }

    /**
     * 检查输入
     */
    public boolean checkInput(String cardRealname, String cardType, String cardNumber, String cardMobile, String cardEmail, String cardPeriod) {
        // The order of checks is name, type, number, ID format, mobile, email, period. The user
        // therefore always sees the earliest missing or bad field first.
        boolean checkRight = false;
        if (TextUtils.isEmpty(cardRealname)) {
            dialog.showMessageWithAction("提示", "别忘记填写姓名哦!", "知道啦", (result, view) -> {
            });
            return checkRight;
        }
        if (TextUtils.isEmpty(cardType)) {
            dialog.showMessageWithAction("提示", "别忘记选择身份证件类型哦!", "知道啦", (result, view) -> {
            });
            return checkRight;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            dialog.showMessageWithAction("提示", "别忘记填写证件号哦!", "知道啦", (result, view) -> {
            });
            return checkRight;
        }
        // Only the two ID-card labels get the number format check. Every card type must then pass
        // the mobile, email and period checks.
        if (TextUtils.equals(cardType, "身份证") || TextUtils.equals(cardType, "身份证号")) { // 验证身份证
            if (!isValidIdCard(cardNumber)) {
                dialog.showMessageWithAction("提示", "请输入正确的证件号!", "知道啦", (result, view) -> {
                });
                return checkRight;
            }

        }
        if (TextUtils.isEmpty(cardMobile)) {
            dialog.showMessageWithAction("提示", "别忘记填写手机号哦!", "知道啦", (result, view) -> {
            });
            return checkRight;
        }
        // Only the length is checked, so any value of 11 or more characters passes, digits or not.
        // "1380013800" (10 characters) is rejected.
        if (cardMobile.length() < 11) {
            dialog.showMessageWithAction("提示", "请输入正确的手机号哦!", "知道啦", (result, view) -> {
            });
            ToastUtil.makeText(context, "", Toast.LENGTH_SHORT).show();
            return checkRight;
        }

        // Email is optional: an empty value skips the format check, and only non-empty text must
        // match isValidEmail.
        if (!TextUtils.isEmpty(cardEmail) && !isValidEmail(cardEmail)) {
            dialog.showMessageWithAction("提示", "请输入正确的Email地址!", "知道啦", (result, view) -> {
            });
            return checkRight;
        }
        // Trimming makes a period made only of spaces count as empty.
        if (TextUtils.isEmpty(cardPeriod.trim())) {
            dialog.showMessageWithAction("提示", "别忘记填写正确的开班期数哦!", "知道啦", (result, view) -> {
            });
            return checkRight;
        }
        checkRight = true;
        return checkRight;
    }

    //身份证验证
    public boolean isValidIdCard(String idCard) {
        // The first alternative is 15 characters: a non-zero digit, seven digits, a two-digit
        // month 00–12, a two-digit day and three digits. The second is 18 characters: a non-zero
        // digit, five digits, a four-digit year starting 1–9, month, day, three digits and a final
        // digit or uppercase X. A lowercase x fails.
        Pattern pattern = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$");
        Matcher matcher = pattern.matcher(idCard);
        return matcher.matches();

    }
}
