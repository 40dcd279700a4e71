/*
 * Makes inline images in HTML parsed by Html.fromHtml clickable. For an img tag, the handler reads
 * the source of the ImageSpan at the end of the output and lays an ImageLinkSpan carrying that
 * source over the same character. On click, the span builds a cache file path under the app's
 * external files directory from Md5Utils.md5 of the URL plus its text after the last dot, the same
 * layout TextRenderer uses for downloaded images.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import java.io.File;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler {
	private Context context;
	public ImageTagHandler(Context context){
		super();
		this.context = context;
	}
	
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
        if (!tag.toLowerCase().equals("img")) return;
        int len = output.length(); //text的长度
        // Relies on an ImageSpan ending at the last character of the output; with none, images[0]
        // throws.
        ImageSpan[] images = output.getSpans(len-1, len, ImageSpan.class);
        String imgURL = images[0].getSource();
        
        // 给img tag加上一个可点击的span
        output.setSpan(new ImageLinkSpan(context, imgURL), len-1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
	
	private class ImageLinkSpan extends ClickableSpan {
        private String url;
        private Context context;

        public ImageLinkSpan(Context context, String url) {
        	this.context = context;
            this.url = url;
        }
        
        @Override
        public void onClick(View widget) {
        	String cacheFileName = Md5Utils.md5(url);
    		String savePath = context.getExternalFilesDir("").toString();
    		String[] split = url.split("\\.");
    		String suff = split[split.length-1];
    		String saveFilePath = savePath+"/"+"."+context.getPackageName()+"/"+cacheFileName+"."+suff;
                	File cacheFile = new File(saveFilePath);
                	cacheFile.exists();
        }
    }
}
