/*
 * Shows text dialogs built with TextDialogBuilder for one Context. showMessageRes and showMessage
 * both lead into showMessageWithButton. That method keeps one lazily created dialog in a field and
 * refreshes it in place on each call, so repeated messages replace each other instead of stacking.
 * The remaining methods build a new dialog on every call, so those dialogs can pile up on screen.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

public class MessageDialogHelper {

	private Context context;
	/**
	 * Created on the first showMessageWithButton call and reused afterwards; the other show
	 * methods never touch it.
	 */
	private TextDialogBuilder dialog;
	
	public MessageDialogHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * message is a string resource id; Context.getString throws Resources.NotFoundException for an
	 * id that does not exist.
	 */
	public void showMessageRes(String title,int message){
		showMessage(title, context.getString(message));

	}
	
	public void showMessage(String title,String message){
		
		// Passes type 0, a fixed label and no listener; the label travels through the parameter
		// named color.
		showMessageWithButton(title,message, 0, "确定", null);
	}
	
	public void showMessageWithButton(String title,String message,int type,String color,CommonDialog.OnDialogButtonClickListener clickListener){
		// The dialog is skipped only when both title and message are null or empty; either one
		// alone is enough to show it.
		if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) {
			if (dialog==null) {
				dialog = TextDialogBuilder.create(context);
			}
			dialog.setContent(title, message ,Gravity.CENTER);
			// color goes into setButton's second argument, the same slot the two-button methods
			// fill with button text.
			dialog.setButton(type, color, clickListener);
			// If the shared dialog is already visible, its content and button were just replaced
			// in place, so show is not called again.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}
	
	public void showMessageWithAction(String title,String message,String buttonText,CommonDialog.OnDialogButtonClickListener clickListener){
		TextDialogBuilder builder = TextDialogBuilder.create(context);
		builder.setContent(title, message ,Gravity.CENTER);
		builder.setConfirmButton(buttonText, clickListener);
		builder.setCancelable(true);
		builder.show();
	}
	
	public void showTwoButtons(String title,String message,int type,String buttonText1,CommonDialog.OnDialogButtonClickListener clickListener1,String buttonText2,CommonDialog.OnDialogButtonClickListener clickListener2){

		TextDialogBuilder builder = TextDialogBuilder.create(context);
		builder.setContent(title, message ,Gravity.CENTER);
		builder.setButton(type, buttonText1, clickListener1);
		// addButton fills the dialog's cancel-button slot, so clickListener2 drives the second
		// button, with the same type as the first.
		builder.addButton(type, buttonText2, clickListener2);
		builder.show();
	}
	
	public void showTwoButtonsCancelable(String title,String message,int type,String buttonText1,CommonDialog.OnDialogButtonClickListener clickListener1,String buttonText2,CommonDialog.OnDialogButtonClickListener clickListener2,boolean cancelable){

		TextDialogBuilder builder = TextDialogBuilder.create(context);
		builder.setContent(title, message ,Gravity.CENTER);
		builder.setButton(type, buttonText1, clickListener1);
		builder.addButton(type, buttonText2, clickListener2);
		builder.setCancelable(cancelable);
		builder.show();
	}
	
	/**
	 * Takes a CharSequence, so styled text with spans reaches setContent unchanged.
	 */
	public void showTwoButtonsWithText(String title,CharSequence message,int type,String buttonText1,CommonDialog.OnDialogButtonClickListener clickListener1,String buttonText2,CommonDialog.OnDialogButtonClickListener clickListener2,boolean cancelable){

		TextDialogBuilder builder = TextDialogBuilder.create(context);
		builder.setContent(title, message ,Gravity.CENTER);
		builder.setButton(type, buttonText1, clickListener1);
		builder.addButton(type, buttonText2, clickListener2);
		builder.setCancelable(cancelable);
		builder.show();
	}
}
