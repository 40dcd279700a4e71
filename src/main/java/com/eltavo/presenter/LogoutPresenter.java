/*
 * Holds two separate helpers. clearLoginState resets the login-related keys in the app's default
 * SharedPreferences. showPhoneDialog shows a non-cancelable dialog anchored to the bottom of a
 * full-screen transparent window; its call button tells the view to refresh and its cancel button
 * just closes it. init does nothing.
 */
package com.eltavo.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.CourseCatalogView;
import com.eltavo.mvp.view.RefreshView;
import com.eltavo.jrqcn.R;

public class LogoutPresenter<T extends RefreshView> extends BasePresenter<RefreshView> implements CourseCatalogView {
    private Context context;

    public LogoutPresenter(Context context) {
        this.context = context;
    }

    public void clearLoginState() {
        // Sets autologin to "0" and login_state to false, and putString with null removes the
        // sessionid entry. apply writes in the background and returns no result.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("autologin", "0");
        editor.putBoolean("login_state", false);
        editor.putString("sessionid", null);
        editor.apply();
    }

    public void showPhoneDialog() {
        final Dialog dialog = new Dialog(context);
        // With both disabled, back presses and outside taps do nothing; only the two buttons close
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.com_dial_phone_popw_layout, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Window features must be requested before content is set, and setContentView comes only
        // at the end.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getAttributes();
        // The cast requires the presenter to be built with an Activity context; any other Context
        // throws ClassCastException here.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is sized to the whole display, so the transparent decor covers the screen and
        // the layout sits at the bottom through Gravity.BOTTOM.
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        window.setAttributes(lp);
        view.findViewById(R.id.dial_phone_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view is told to refresh before the dialog is dismissed.
                viewRef.get().onRefresh();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void init() {

    }
}
