/*
 * Builds a reusable confirm/cancel dialog from a fixed layout. The setters record which of the
 * confirm button, the cancel button and a clickable message are wanted, and show() turns those
 * records into visibility and backgrounds. All three controls start hidden in initView, so setters
 * must be called before show() to take effect on that showing. Every control click dismisses the
 * dialog first and then tells the caller's listener which control was used; subclasses can add
 * views to the content area through addContentView.
 */
package com.eltavo.ohters.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.jrqcn.R;

public class CommonDialog {
	
	public interface OnDialogButtonClickListener {
		/**
		 * 当按了按钮时将调用此方法
		 * 
		 * @param id
		 *            被点击按钮对应的数字，确定按钮为0，其余为1
		 */
		public void onButtonClick(int id,View v);
		
	}

	private LinearLayout contentLayout;
	protected LayoutInflater inflater;
	protected Context context;
	private Dialog dialog;
	private LinearLayout buttonLayout;
	private Button confirmButton;
	private View verticalDivider;//对话框中间竖条
	private View horizontalDivider;//水平横线
	/**
	 * These flags are set by the bind methods and read only in show(). Nothing resets them, so a
	 * control once added is shown on every later show().
	 */
	private boolean hasConfirm = false;
	private boolean hasCancel = false;
	private boolean hasMessage = false;
	private TextView messageView;
	private Button cancelButton;
	/**
	 * Stored here and applied to the dialog in show(), so setCancelable called after construction
	 * takes effect on the next show().
	 */
	private boolean cancelable = false;

	/**
	 * 为对话框添加一个取消按钮
	 * 
	 * @param confirmColor   文字颜色，1：红色，2：灰色，其他保持默认
	 * @param text
	 *            按钮的标签
	 * @param listener
	 *            监听点击事件的接口
	 */
	public void setCancelButton(int confirmColor,CharSequence text,
			final OnDialogButtonClickListener listener) {
		bindCancelButton(confirmColor,text, listener);
	}

	/**
	 * 为对话框添加一个确定按钮
	 * @param confirmColor 文字颜色，1：浅灰色，2：深灰色，其他保持默认
	 * @param text 按钮的标签
	 * @param listener 监听点击事件的接口
	 */
	public void setConfirmButton(int confirmColor,CharSequence text,
			final OnDialogButtonClickListener listener) {
		bindConfirmButton(confirmColor,text, listener);
	}

	public void setMessage(CharSequence message,
			final OnDialogButtonClickListener listener) {
		bindMessage(message, listener);
	}



	public CommonDialog(final Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		dialog = new Dialog(context, R.style.dialog_style);
		// Applies the default false; show() reapplies whatever value is stored by then.
		dialog.setCancelable(cancelable);
		initView();
	}
	
	public void setCancelable(boolean cancelable){
		this.cancelable=cancelable;
	}
	public Window getWindow(){
		return dialog.getWindow();
	}
	
	protected void initView() {

		View dv = getInflater().inflate(R.layout.com_basedialog_layout, null);
		dialog.setContentView(dv);

		contentLayout = (LinearLayout) dv.findViewById(R.id.content_layout);
		buttonLayout = (LinearLayout) dv.findViewById(R.id.buttonlinear);
		messageView = (TextView)dv.findViewById(R.id.txtBtn);

		confirmButton = (Button) dv.findViewById(R.id.dialog_button_confirm);

		horizontalDivider = dv.findViewById(R.id.basehengxian);
		verticalDivider = dv.findViewById(R.id.helf_line);
		cancelButton = (Button) dv.findViewById(R.id.dialog_button_cancel);

		// Every optional control starts hidden. The button row and the horizontal divider keep the
		// layout's own visibility until show() sees a message.
		confirmButton.setVisibility(View.GONE);
		verticalDivider.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);


	}

	public void show() {
		
		dialog.setCancelable(cancelable);
		if (hasCancel) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setBackgroundResource(R.drawable.com_btn_confirm_selector);
		}
		if (hasConfirm) {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setBackgroundResource(R.drawable.com_btn_confirm_selector);
		}
		// With both buttons, the left and right backgrounds replace the single-button ones just
		// set, and the vertical divider is shown between them.
		if (hasCancel && hasConfirm) {
			verticalDivider.setVisibility(View.VISIBLE);
			cancelButton.setBackgroundResource(R.drawable.com_btn_confirm_selector_left);
			confirmButton.setBackgroundResource(R.drawable.com_btn_confirm_selector_right);
		}
		// A message hides the button row and its divider and shows the message view in their
		// place.
		if (hasMessage) {
			buttonLayout.setVisibility(View.GONE);
			horizontalDivider.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
		}
		
		// Showing is skipped for a finishing activity. A context that is not an Activity makes the
		// cast throw; the exception is printed and the dialog is still shown.
		try {
			if(((Activity) context).isFinishing()){
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A second call does not show the dialog twice, but the visibility steps above still run
		// again.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	protected LayoutInflater getInflater() {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		return inflater;
	}

	protected void addContentView(View view,
			ViewGroup.LayoutParams params) {
		// Null params default to full width and content height.
		if (params == null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params = new ViewGroup.LayoutParams(width, height);
		}
		contentLayout.addView(view, params);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
	
	private void bindMessage(CharSequence text, final OnDialogButtonClickListener listener){
		hasMessage=true;
		// Null or empty text falls back to a fixed default label, here and in both button binders.
		if (!TextUtils.isEmpty(text)){
			messageView.setText(text);
		}else {
			messageView.setText("确定");
		}
		messageView.setOnClickListener(new ButtonClickListener(messageView,listener));
	}

	/**
	 * 为对话框添加一个取消按钮
	 * 
	 * @param confirmColor
	 *            文字颜色，1：红色，2：灰色，其他保持默认
	 * @param text
	 *            按钮的标签
	 * @param listener
	 *            监听点击事件的接口
	 */
	private void bindCancelButton(int confirmColor,CharSequence text, final OnDialogButtonClickListener listener) {
		hasCancel = true;
		if (!TextUtils.isEmpty(text)) {
			cancelButton.setText(text);
		} else {
			cancelButton.setText("取消");
		}
		//0 为普通色
		//1 为红色
		//2 为灰色
		if (confirmColor == 1){
			cancelButton.setTextColor(context.getResources().getColor(R.color.gff5252));
		}else if (confirmColor == 2){
			cancelButton.setTextColor(context.getResources().getColor(R.color.g999999));
		}
		cancelButton
				.setOnClickListener(new ButtonClickListener(cancelButton,listener));
	}

	/**
	 * 为所创建的对话框设置一个确定按钮
	 * 
	 * @param confirmColor 文字颜色，1：浅灰色，2：深灰色，其他保持默认
	 * @param text
	 *            按钮上的标签
	 * @param listener
	 *            监听事件接口
	 */
	private void bindConfirmButton(int confirmColor, CharSequence text, final OnDialogButtonClickListener listener) {
		hasConfirm = true;
		if (!TextUtils.isEmpty(text)) {
			confirmButton.setText(text);
		} else {
			confirmButton.setText("确定");
		}
		if (confirmColor == 1) {//1 为浅灰色
			confirmButton.setTextColor(context.getResources().getColor(R.color.g999999));
		} else if (confirmColor == 2) {//2 为深灰色
			confirmButton.setTextColor(context.getResources().getColor(R.color.g333333));
		}
		confirmButton.setOnClickListener(new ButtonClickListener(confirmButton, listener));
	}

	/**
	 * 监听Dialog按钮点击事件
	 * 按钮点击的时对话框消失
	 */
	class ButtonClickListener implements android.view.View.OnClickListener {
		private OnDialogButtonClickListener listener;
		
		public ButtonClickListener(View view,OnDialogButtonClickListener listener) {
			this.listener = listener;
		}
	
	
		
		@Override
		public void onClick(View v) {
			// The dialog is dismissed on every click, even when no listener was given.
			dialog.dismiss();
			if (listener != null) {
				listener.onButtonClick((v == confirmButton)?0:1,v);
			}
		}

	}

}
