/*
 * Wraps an AlertDialog built from a layout with a label, a title and two clickable text views.
 * Clicks on the post and cancel views only call the listener's onConfirm or onCancel; the dialog
 * stays open until the caller calls dismiss(). The listener is read at click time, so setListener
 * may be called before or after show(), and show() fixes the window at 260 dp wide.
 */
package com.eltavo.ohters.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltavo.util.DensityUtils;
import com.eltavo.jrqcn.R;

public class QuestionDialog {
    private AlertDialog dialog;

    private Context context;
    private TextView labelView;
    private TextView titleView;
    private TextView cancelView;
    private TextView postView;
    private QuestionDialogListener listener;

    public void setListener(QuestionDialogListener listener) {
        this.listener = listener;
    }

    public QuestionDialog(Context context) {
        this.context = context;
        initView();
    }

    public void setPostText(String text){
        postView.setText(text);
    }

    public void setTitle(String text){
        titleView.setText(text);
    }

    private void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewDialog = View.inflate(context, R.layout.brush_questions_dialog, null);
        labelView = viewDialog.findViewById(R.id.lable);
        titleView = viewDialog.findViewById(R.id.title);
        cancelView = viewDialog.findViewById(R.id.cancel);
        postView = viewDialog.findViewById(R.id.post);
        postView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        cancelView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        builder.setView(viewDialog);
        dialog = builder.create();
        // The window is centred and given a transparent background, so only the layout's own shape
        // shows.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public void setLabel(String text) {
        labelView.setText(text);
    }

    public void show() {
        dialog.show();
        // The width is set after dialog.show(), once the window is up for display; the height
        // follows the content.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface QuestionDialogListener {
        void onCancel();

        void onConfirm();

    }
}
