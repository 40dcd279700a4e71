/*
 * Fluent builder around a private CommonDialog subclass that inflates com_textdialog_layout and
 * holds a title view and a message view. Each builder owns one dialog created in its constructor
 * with a wrap-content window. The setters forward to that dialog and return this, and show
 * displays it. Calling show again on the same builder reuses the same dialog.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltavo.jrqcn.R;

public class TextDialogBuilder {
	
	private TextDialogView dialog;

	public TextDialogBuilder(Context context){
		dialog = new TextDialogView(context, R.layout.com_textdialog_layout);
		// Sizes the window to its content in both directions before any text is set.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}
	
	public static TextDialogBuilder create(Context context){
		return new TextDialogBuilder(context);
	}
	
	/**
	 * Forwards to the dialog's confirm-button setter; the String named color arrives there
	 * unchanged.
	 */
	public TextDialogBuilder setButton(final int type, final String color, CommonDialog.OnDialogButtonClickListener clickListener){
		dialog.setConfirmButton(type, color, clickListener);
		return this;
	}
	
	public TextDialogBuilder setContent(String title,CharSequence message,int gravity){
		dialog.setTitleAndMessage(title, message ,gravity);
		return this;
	}
	
	public void show(){
		dialog.show();
	}
	
	/**
	 * Fills the dialog's cancel-button slot with the given text and listener.
	 */
	public TextDialogBuilder addButton(int type,String buttonText,CommonDialog.OnDialogButtonClickListener clickListener){
		dialog.setCancelButton(type, buttonText, clickListener);
		return this;
	}
	
	/**
	 * Forwards the button text and listener to CommonDialog's setMessage.
	 */
	public TextDialogBuilder setConfirmButton(String buttonText,CommonDialog.OnDialogButtonClickListener clickListener){
		dialog.setMessage(buttonText, clickListener);
		return this;
	}
	
	public TextDialogBuilder setCancelable(boolean cancelable){
		dialog.setCancelable(cancelable);
		return this;
	}
	
	public boolean isShowing(){
		return dialog.isShowing();
	}
	
	private class TextDialogView extends CommonDialog{
		private TextView titleView;
		private TextView messageView2;
		public TextDialogView(Context context, int messageViewLayoutId) {
			super(context);
			// Inflated with CommonDialog's inflater and added through addContentView with null
			// layout params.
			View textViewLay = getInflater().inflate(messageViewLayoutId, null);
			messageView2 = (TextView)textViewLay.findViewById(R.id.message_tv);
			titleView = (TextView)textViewLay.findViewById(R.id.title_tv);
			addContentView(textViewLay, null);
		}
		
		@Override
		protected void addContentView(View view, ViewGroup.LayoutParams params) {
			super.addContentView(view, params);
		}
		
		public void setTitleAndMessage(String title,CharSequence message,int gravity){
			// A null or empty title or message hides that view; for example, a null title with a
			// message of "Saved" shows only the message. The gravity is applied to both views even
			// when they are hidden.
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			}else{
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			titleView.setGravity(gravity);
			messageView2.setGravity(gravity);
			if (TextUtils.isEmpty(message)) {
				messageView2.setVisibility(View.GONE);
			}else{
				messageView2.setText(message);
				messageView2.setVisibility(View.VISIBLE);
			}
		}
		
	}

}
