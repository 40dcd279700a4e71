/*
 * A progress dialog created through the static show(Context), which builds it with the progress
 * style and layout, centres it with a light dim and keeps it in a static field. The animated
 * ProgressDrawable is made lazily on the first window focus change, in the theme bar colour, and
 * it runs only while the window has focus. setMessage fills the message text and returns the
 * stored dialog for chaining.
 */
package com.eltavo.ohters.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.util.ProgressDrawable;
import com.eltavo.jrqcn.R;

public class LoadingDialog extends Dialog {
  
	/**
	 * Last dialog built by show(Context); setMessage and the focus handler do nothing while it is
	 * null.
	 */
	private static LoadingDialog instance;
	private ProgressDrawable loadingDrawable = null;
	private ImageView imageView = null;
	/**
	 * One-colour array for the drawable; the constructor replaces its parsed default with the
	 * theme colour.
	 */
	private int[] colors = { Color.parseColor("#fecc34")};
	
	public LoadingDialog(Context context, int theme) {
        super(context, theme);
        colors[0] = context.getResources().getColor(R.color.theme_bar_title);
    }

    /**
     * 刷新加载框显示文字
     */
    public LoadingDialog setMessage( CharSequence message) {
    	if(instance == null){
    		return null;
    	}
        // Null or empty text leaves the message view as the layout has it.
        if (message != null && message.length() > 0) {
            TextView txt =  findViewById(R.id.base_progress_dialog_message);
            txt.setVisibility(View.VISIBLE);
            txt.setText(message);
            txt.invalidate();
        }
        return instance;
    }
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(instance == null){
			return ;
		}
        // The image view and the drawable are made once and reused on every later focus change.
        if(imageView == null){
        	imageView = (ImageView)this.findViewById(R.id.base_progress_dialog_image);
        }
        if(loadingDrawable == null){
			loadingDrawable = new ProgressDrawable( getContext(), imageView);
        	loadingDrawable.setColors(colors);
    		loadingDrawable.setAlpha(0XFF);
        	loadingDrawable.setStartEndTrim(0f, 0.6f);
        	loadingDrawable.setArrowScale(1.0f);
        	imageView.setImageDrawable(loadingDrawable);
        }
        
        if (hasFocus) {
            loadingDrawable.start();
        } else {
            loadingDrawable.stop();
        }
    }

	/**
	 * Builds and configures the dialog but does not display it; displaying the returned dialog is
	 * left to the caller.
	 */
	public static LoadingDialog show( Context context){
		try {
			// Each call makes a new dialog and replaces the stored one.
			instance = new LoadingDialog(context,R.style.progress_style);
			instance.setCanceledOnTouchOutside(false);
			instance.setContentView(R.layout.base_progress_dailog);
			
			WindowManager.LayoutParams attributes = instance.getWindow().getAttributes();
			attributes.gravity = Gravity.CENTER;
			attributes.dimAmount = 0.1f;
			instance.getWindow().setAttributes(attributes);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

}
