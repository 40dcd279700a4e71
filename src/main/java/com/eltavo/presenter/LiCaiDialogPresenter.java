/*
 * Supplies a fixed two-item product list and a styled service phone line to the attached
 * LiCaiListView. It also builds a bottom-anchored, full-screen call dialog. The context must be an
 * Activity, because showDialog casts it to read the display size.
 */
package com.eltavo.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.LiCaiListView;
import com.eltavo.mvp.bean.LiCaiItemBean;

import java.util.ArrayList;
import java.util.List;

public class LiCaiDialogPresenter extends BasePresenter<LiCaiListView> {
    private Context context;

    public LiCaiDialogPresenter(Context context) {this.context = context;}

    /**
     * Builds the list locally on each call; nothing is fetched, and the view is told only when one
     * is attached.
     */
    @Override
    public void init() {
        List<LiCaiItemBean> list = new ArrayList<>();
        LiCaiItemBean bean1 = new LiCaiItemBean(R.mipmap.securities_icon, "证券开户","佣金低至1.3万，华泰证券专供");
        list.add(bean1);
        LiCaiItemBean bean2 = new LiCaiItemBean(R.mipmap.fund_icon, "基金组合","手续费最低1折，盈米专供");
        list.add(bean2);
        // The second argument is an HTML string with font tags in two colours, for the label and
        // the number.
        if(viewRef != null && viewRef.get()!= null)
            viewRef.get().showLiCai(list,"<font color=\"#666666\">客服电话: </font><font color=\"#4778FF\">023-12345678</font>");
    }

    /**
     * 拨打电话弹窗
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(context);
        // With both flags off, only the two buttons in the layout can close the dialog; back
        // presses and outside taps are ignored.
        dialog.setCanceledOnTouchOutside(false);//用户点击dialog外部区域无响应
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.com_dial_phone_popw_layout, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background and zero decor padding let the inflated layout reach the window
        // edges.
        window.getDecorView().setBackgroundColor(0);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getAttributes();
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Display.getHeight and getWidth give the full screen size in pixels, so the dialog window
        // covers the whole screen.
        layoutParams.height = display.getHeight();//设置dialog高度为屏幕高度
        layoutParams.width = display.getWidth(); //设置dialog宽度为屏幕宽度
        window.setAttributes(layoutParams);
        view.findViewById(R.id.dial_phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                   // The call button tells the view to show its empty list, then closes the
                   // dialog.
                   if (viewRef != null && viewRef.get() != null) viewRef.get().showEmptyList();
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
}
