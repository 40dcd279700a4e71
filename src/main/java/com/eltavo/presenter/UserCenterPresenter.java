/*
 * Routes user center entries to their screens and loads counts for the PageView. navigate sends
 * every route to the login screen while App.isTryLogin is set. Otherwise it maps each known route
 * key to one activity and ignores unknown keys. loadCounts parses the profile response and passes
 * the question count and unpaid order count to the view when each is present.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;

import com.eltavo.App;
import com.eltavo.api.UserProfileApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.PageView;
import com.eltavo.mvp.view.SettingsMarker;
import com.eltavo.mvp.ui.activity.AlreadyBoughtActivity;
import com.eltavo.mvp.ui.activity.ComplaintsActivity;
import com.eltavo.mvp.ui.activity.MyAgreementActivity;
import com.eltavo.mvp.ui.activity.MyCouponActivity;
import com.eltavo.mvp.ui.activity.MyOrderActivity;
import com.eltavo.mvp.ui.activity.MyQuestionActivity;
import com.eltavo.mvp.ui.activity.MyWalletActivity;
import com.eltavo.mvp.ui.activity.PersonaDataActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterPresenter<T extends PageView> extends BasePresenter<PageView> implements SettingsMarker {

    private Context context;
    /**
     * Built in the constructor with the context and the base class's tag.
     */
    private UserProfileApi countLoader;

    public UserCenterPresenter(Context context) {
        super();
        this.context = context;
        this.countLoader = new UserProfileApi(context, tag);
    }

    @Override
    public void init() {

    }

    public void navigate(String route) {
        // Checked on each call, so the same entry opens login or its own screen depending on the
        // current flag.
        if (App.isTryLogin) {
            context.startActivity(new Intent(context, WXLoginActivity.class));
        }
        else{
            // A string switch throws on a null route; unknown keys start nothing.
            switch (route) {
                case "myBuy":
                    context.startActivity(new Intent(context, AlreadyBoughtActivity.class));
                    break;
                case "agreement":
                    context.startActivity(new Intent(context, MyAgreementActivity.class));
                    break;
                case "personalData":
                    context.startActivity(new Intent(context, PersonaDataActivity.class));
                    break;
                case "questions":
                    context.startActivity(new Intent(context, MyQuestionActivity.class));
                    break;
                case "order":
                    context.startActivity(new Intent(context, MyOrderActivity.class));
                    break;
                case "wallet":
                    context.startActivity(new Intent(context, MyWalletActivity.class));
                    break;
                case "coupon":
                    context.startActivity(new Intent(context, MyCouponActivity.class));
                    break;
                case "complaints":
                    context.startActivity(new Intent(context, ComplaintsActivity.class));
                    break;
            }
        }
    }

    public void loadCounts() {
         countLoader.getPersonalInfo((success,data)->{
             try{
                 // The body is parsed before success is checked. A body that is not JSON is caught
                 // and printed, and nothing reaches the view.
                 JSONObject resObj = new JSONObject(data);
                 if(success){
                     // Each count is forwarded only when its key is present; optInt yields 0 for a
                     // value that is not a number.
                     if(resObj.has("queNum")){
                         int que = resObj.optInt("queNum");
                         if(viewRef != null){
                             viewRef.get().showPage(que);
                         }

                     }
                     if(resObj.has("unPayOrderNum")){
                         int order = resObj.optInt("unPayOrderNum");
                         if(viewRef != null){
                             viewRef.get().showPageCount(order);
                         }

                     }

                 }
             }catch (JSONException e){
                 e.printStackTrace();
             }

         },null);
    }

}
