/*
 * Wraps one AlertDialog built in the constructor from save_dialog, holding a title view and a
 * single button that calls ConfirmCallback. The button does not dismiss the dialog, so callers
 * close it with dismissDialog. showDialog fixes the window width after the dialog is shown.
 */
package com.eltavo.ohters.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.util.DensityUtils;

/**
 * 提示存储对话框
 * 
 */
public class SaveDialog {
    private Context context;
    /**
     * Created once in initDialog and reused for every show.
     */
    private AlertDialog dialog;
    private TextView titleView;
    private ConfirmCallback callback;

    public interface ConfirmCallback{
        void onConfirm();
    }

    public SaveDialog(Context context) {
        this.context = context;
        initDialog();
    }
    

    private void initDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View qrCodeView = View.inflate(context, R.layout.save_dialog, null);
        titleView = (TextView) qrCodeView.findViewById(R.id.title);
        TextView button = (TextView) qrCodeView.findViewById(R.id.btn);
        // Only forwards to the callback; with none set, a tap does nothing.
        button.setOnClickListener(view -> {
            if (callback!=null){
                callback.onConfirm();
            }
        });
        dialogBuilder.setView(qrCodeView);
        dialog = dialogBuilder.create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(params);
        // Transparent window background, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    
    public void setCallback(ConfirmCallback callback){
        this.callback=callback;
    }

    public void showDialog(){
        // setLayout comes after show so that it applies to the window now on screen; the width is
        // 300 passed through DensityUtils.dip2px with this context.
        dialog.show();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                //null 值会奔溃掉
                dialog.getWindow().setLayout(DensityUtils.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
    public void setTitle(String title){
        // The view exists from construction, so the title can be set before or after showDialog.
        titleView.setText(title);
    }

    public void dismissDialog() {
       if (dialog != null) dialog.dismiss();
    }
}
