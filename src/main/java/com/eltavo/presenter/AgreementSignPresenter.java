/*
 * Drives an agreement-signing screen. init either loads the agreement already signed under
 * agreementId or loads a supplement agreement template and fills its placeholders from the
 * caller's list of personal details. Both results go to the view's showLessonStatus: the second
 * argument is true for the signed text and false for the template. submitSupplement then posts
 * those same details to sign. Every request carries the session id and uid from App, and each
 * method returns early while the view reference is empty or the API object is missing.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.util.IpUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.api.AgreementApi;
import com.eltavo.mvp.view.LessonView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AgreementSignPresenter extends BasePresenter<LessonView2> {

    private Context context;
    private AgreementApi model;
    private String agreementId;
    private final String supplementId;
    private String from = "";
    /**
     * Positions follow the order in submitSupplement: 0 name, 1 ID type, 2 ID number, 3 phone, 4
     * email, 5 address, 6 zip, 7 exam period.
     */
    private List<String> infoList = new ArrayList<>();

    public AgreementSignPresenter(Context context, String agreementId, String supplementId, String from, List<String> list) {
        this.context = context;
        this.agreementId = agreementId;
        this.supplementId = supplementId;
        this.infoList = list;
        this.from = from;
        // The second argument is an empty lambda, so whatever AgreementApi does with it has no
        // effect here.
        model = new AgreementApi(tag, () -> {
        });
    }

    public void loadAgreement() {
        if (viewRef.get() == null || model == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("agreementid", agreementId);
        model.getSignedAgreement(context, params, new JsonCallback() {

            @Override
            public void onJsonSuccess(JSONObject result) {
                // optString yields an empty string when the reply has no "content" field, so the
                // view still receives text.
                String agreementContent = result.optString("content");
                viewRef.get().showLessonStatus(agreementContent,true);
            }

            @Override
            public void onSuccess(Object result) {
                // Replies that arrive through onSuccess instead of onJsonSuccess are shown as a
                // long toast of their text.
                ToastUtil.makeText(context, result.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void init() {
        // TextUtils.isEmpty treats null and "" alike, so both take the supplement path; with an
        // empty infoList that path stops before any request and nothing is shown.
        if(!TextUtils.isEmpty(agreementId)){
            loadAgreement();
        }else{
            loadSupplementText(infoList);
        }
    }


    public void loadSupplementText(List<String> list) {
        // Only an empty list is rejected here; the template fill below reads positions 0 to 4.
        if (viewRef.get() == null || model == null || list.size()<= 0) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("requestfrom", "androidapp");
        params.put("from", from);
        params.put("categoryId", "1424");
        params.put("supplementid", supplementId);
        params.put("type", "2");
        model.getAgreement(context, params, new JsonCallback() {

            @Override
            public void onJsonSuccess(JSONObject result) {
                String agreementContent = result.optString("content");
                // Replacement is skipped for empty content, but the empty text is still passed to
                // the view.
                if (!TextUtils.isEmpty(agreementContent)) {
                    // The ID-card label with its full-width colon is swapped for the chosen ID
                    // type, so the type names the number that follows. For example, if position 1
                    // is "Passport", that label becomes "Passport：" and {IDCard} becomes position
                    // 2.
                    agreementContent = agreementContent.replace("{LinkMan}", list.get(0))
                            .replace("身份证号：", list.get(1)+"：")
                            .replace("{IDCard}", list.get(2))
                            .replace("{Tel}", list.get(3))
                            .replace("{Email}", list.get(4));

                }
                viewRef.get().showLessonStatus(agreementContent,false);
            }

            @Override
            public void onSuccess(Object result) {
                ToastUtil.makeText(context, result.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads positions 0 to 7, so the list needs at least eight entries. The context parameter
     * shadows the field and is used for both the request and the success string. onSuccess is
     * empty, so replies that reach it change nothing on screen.
     */
    public void submitSupplement(final Context context, List<String> list) {
        if (viewRef.get() == null || model == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", App.getSessionId());
        params.put("uid", App.getUid());
        params.put("ipaddress", IpUtil.getWIFIIP());

        params.put("linkman", list.get(0));//收件人姓名
        params.put("idcardtype", list.get(1));//身份证类型
        params.put("idcard", list.get(2));//身份证号
        params.put("mobile", list.get(3));//手机号
        params.put("email", list.get(4));//邮箱
        params.put("address", list.get(5));//地址
        params.put("zip", list.get(6));//邮编
        params.put("kaoqi", list.get(7));//考期

        // supplementid and from come from construction, not from the list, matching the values
        // used when the template was loaded.
        params.put("supplementid", supplementId);
        params.put("from", from);

        model.signAgreement(context, params, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject result) {
                viewRef.get().showLessonTitle(context.getString(R.string.sing_agreement_success));

            }

            @Override
            public void onSuccess(Object result) {
            }
        });


    }


}
