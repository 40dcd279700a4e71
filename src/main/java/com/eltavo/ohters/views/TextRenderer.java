/*
 * Renders an HTML string into a TextView with inline images that are fetched and cached on disk.
 * The constructor runs applyHtml at once: stray '<' characters are escaped, the result is parsed
 * by Html.fromHtml with this object as image getter and an ImageTagHandler, and an absolute 16 or
 * 18 dp font size is applied. getDrawable loads an image already cached as a file, or returns a
 * placeholder and starts an ImageDownloadTask. A successful download re-parses processedHtml so
 * that getDrawable then finds the file. The static imageCache, shared by every instance, records
 * per-URL download state so that tasks for a URL already loading wait instead of fetching it
 * again.
 */
package com.eltavo.ohters.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class TextRenderer implements Html.ImageGetter {
	private String html;
	private StringBuilder builder;
	private Context context;
	private TextView textView;
	/**
	 * Maps a URL to "loading", "error" or "complete"; only ImageDownloadTask adds, changes or
	 * removes entries.
	 */
	private static final Map<String, String> imageCache = new HashMap<String, String>();
	private ImageTagHandler tagHandler;
	private String processedHtml;
	private boolean large = false;

	public TextRenderer(Context context, TextView textView, String html,
			boolean isShowWidth, boolean isBigFont) {
		this.context = context;
		this.textView = textView;
		this.html = html;
		large = isBigFont;
		applyHtml();
	}

	@Override
	public Drawable getDrawable(String source) {
		// Example: a source ending in b.png gives <external files dir>/.<package name>/<md5 of
		// source>.png; the suffix is whatever follows the last dot, query string included.
		String cacheFileName = Md5Utils.md5(source);
		String savePath = context.getExternalFilesDir("").toString();
		String[] split = source.split("\\.");
		String suff = split[split.length - 1];
		String saveFilePath = savePath + "/" + "." + context.getPackageName()
				+ "/" + cacheFileName + "." + suff;
		// 如果缓存文件已经存在，直接加载本地图片
		File cacheFile = new File(saveFilePath);
		if (cacheFile.exists()) {
			return loadLocalDrawable(saveFilePath);
		} else {
			// 异步下载，因为需要时间的
			PlaceholderDrawable holder = new PlaceholderDrawable(context
					.getResources().getDrawable(R.mipmap.buy_success));
			new ImageDownloadTask(holder).execute(new String[] { saveFilePath,
					source });
			return holder;
		}
	}

	/**
	 * Draws a default drawable at its intrinsic size so the text reserves room for the image;
	 * ImageDownloadTask returns this object on failure, which onPostExecute detects by its type.
	 */
	public class PlaceholderDrawable extends BitmapDrawable {
		private Drawable drawable;

		public PlaceholderDrawable(Drawable defaultDrawable) {
			initBounds(defaultDrawable);
		}

		private void initBounds(Drawable defaultDrawable) {
			drawable = defaultDrawable;
			int intrinsicHeight = defaultDrawable.getIntrinsicHeight();
			int intrinsicWidth = defaultDrawable.getIntrinsicWidth();
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			this.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		}

		@Override
		public void draw(Canvas canvas) {
			drawable.draw(canvas);
		}
	}

	public ImageTagHandler getTagHandler() {
		return tagHandler;
	}

	public void applyHtml() {

		tagHandler = new ImageTagHandler(context);
		// Null or empty html leaves the TextView text unchanged; processedHtml keeps the escaped
		// version so a re-render after a download parses the same input.
		if (!TextUtils.isEmpty(html)) {
			html = escapeStrayBrackets(html);
			processedHtml = html;
			Spanned span = Html.fromHtml(html, this, getTagHandler());

			// 设置字体
			SpannableString ss = new SpannableString(span);
			int fontSize = 16;
			if (large) {
				fontSize = 18;
			}
			ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, fontSize)),
					0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(ss);
		}
	}

	/**
	 * 将非html标签的"<"替换为" &#60 "
	 */
	private String escapeStrayBrackets(String html) {
		if (!html.contains("<")) {
			return html;
		}

		// &lt;至第一个>之间的内容当做是html标签
		if (builder == null) {
			builder = new StringBuilder();
		} else {
			builder.setLength(0);
		}

		// Each '<' is kept only if the text up to the next '>' passes isKnownTag; otherwise, or
		// when no '>' follows, it becomes " &#60 ". Example: "1<2 and <b>x</b>" checks "2 and <b",
		// which is cut to "2" and fails, then "b" and "/b", which pass, giving "1 &#60 2 and
		// <b>x</b>".
		while (html.contains("<")) {
			builder.append(html.substring(0, html.indexOf("<") + 1));
			html = html.substring(html.indexOf("<") + 1);
			if (html.contains(">")) {
				String tempTag = html.substring(0, html.indexOf(">"));
				if (!isKnownTag(tempTag)) {
					builder.deleteCharAt(builder.toString().length() - 1);
					builder.append(" &#60 ");
				}
			} else {
				builder.deleteCharAt(builder.toString().length() - 1);
				builder.append(" &#60 ");
			}
		}
		builder.append(html);
		html = builder.toString();
		return html;
	}

	public Drawable loadLocalDrawable(String localPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;// This will produce
															// 16 bit color
															// bitmap
		options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight, which are
		// then scaled by MainActivity.density.
		BitmapFactory.decodeFile(localPath, options);
		int bitHeight = options.outHeight;
		int bitWidth = options.outWidth;
		float density = MainActivity.density;
		bitWidth = (int)(bitWidth*density);
		bitHeight = (int)(bitHeight*density);
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;
		BitmapFactory.decodeFile(localPath, options);

		Drawable drawable = Drawable.createFromPath(localPath);
		if (drawable != null) {
			Activity activity = (Activity) context;
			int widthPixels = activity.getWindowManager().getDefaultDisplay()
					.getWidth();
			// 图片过宽时按比例缩放到屏幕宽度的90%
			if (bitWidth >= widthPixels - 30) {
				// An image at least as wide as the screen minus 30 px is scaled to 90% of the
				// screen width, keeping its ratio: on a 1080 px screen, a 600x400 image at density
				// 3 becomes 1800x1200 and then 972x648.
				bitHeight = bitHeight * widthPixels * 9 / (bitWidth * 10);
				bitWidth = widthPixels * 9 / 10;
			}
			drawable.setBounds(0, 0, bitWidth, bitHeight);
		}
		return drawable;
	}

	private class ImageDownloadTask extends AsyncTask<String, Integer, Drawable> {
		private PlaceholderDrawable holder;

		public ImageDownloadTask(PlaceholderDrawable holder) {
			this.holder = holder;
		}

		@Override
		protected Drawable doInBackground(String... urlAndPath) {
			String localPath = urlAndPath[0];
			String url = urlAndPath[1];
			InputStream inputStream = null;
			// Another task already holds this URL: poll every 500 ms until it leaves "loading",
			// then return the placeholder on "error" or read the file otherwise.
			if (imageCache.containsKey(url)) {
				while (TextUtils.equals(imageCache.get(url), "loading")) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
				}
				if (TextUtils.equals(imageCache.get(url), "error")) {
					return holder;
				} else {
					return loadLocalDrawable(localPath);
				}
			} else {
				imageCache.put(url, "loading");
				// Evicts at most one "complete" entry; the break ends the loop right after the
				// removal, before the iterator is used again on the changed map.
				Set<String> keySet = imageCache.keySet();
				for (String string : keySet) {
					if (TextUtils.equals(imageCache.get(string), "complete")) {
						imageCache.remove(string);
						break;
					}
				}
				try {
					// BufferedHttpEntity reads the whole body into memory; any exception leaves
					// inputStream null, which is then recorded as "error".
					HttpGet httpRequest = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(httpRequest);
					HttpEntity entity = response.getEntity();
					BufferedHttpEntity bufHttpEntiy = new BufferedHttpEntity(
							entity);
					inputStream = bufHttpEntiy.getContent();
				} catch (Exception e) {
				}
				if (inputStream == null) {
					imageCache.put(url, "error");
					return holder;
				} else {
					imageCache.put(url, "complete");
					try {
						// Parent directories are created first so the hidden package folder
						// exists; the body is copied in 4096-byte chunks, and any write failure
						// marks the URL "error".
						File file = new File(localPath);
						String parentPath = file.getParent();
						File parentFile = new File(parentPath);
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						}
						file.createNewFile();
						FileOutputStream fileOutputStream = new FileOutputStream(
								file);
						try {
							byte[] temp = new byte[4096];
							int len;
							while ((len = inputStream.read(temp)) != -1) {
								fileOutputStream.write(temp, 0, len);
							}
							fileOutputStream.flush();
						} finally {
							fileOutputStream.close();
						}
					} catch (Exception e) {
						imageCache.put(url, "error");
						return holder;
					}
					return loadLocalDrawable(localPath);
				}
			}
		}
		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// On success the re-parse calls getDrawable again, which now finds the cached file and
			// returns the scaled drawable in place of the placeholder.
			if (!(result instanceof PlaceholderDrawable)) {
				//重新设置Html           
				//由于图片大小发生了变化，需要重新设置html到text才能触发Render来重新计算Spannable的位置信息TextView
				textView.setText("");
				Spanned span = Html.fromHtml(processedHtml, TextRenderer.this,
						getTagHandler());
				// 设置字体
				SpannableString ss = new SpannableString(span);
				int fontSize = 16;
				if (large) {
					fontSize = 18;
				}
				ss.setSpan(
						new AbsoluteSizeSpan(DensityUtils.dp2px(context, fontSize)), 0,
						span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(ss);
			}
		}
	}

	/**
	 * 匹配一个支持的tag
	 */
	private boolean isKnownTag(String tag) {
		// The candidate is cut at its first space unless it starts with one, so "font color=red"
		// is judged as "font". Closing tags pass, as does any name containing a listed keyword or
		// made only of letters. Example: "3" fails, "imgs" passes by keyword, and "p" passes as
		// letters.
		if (tag.contains(" ") && (tag.indexOf(" ") != 0)) {
			tag = tag.substring(0, tag.indexOf(" "));
		}
		if (tag.startsWith("/")) {
			return true;
		}
		if(tag.contains("size")){
			return true;
		}
		if (tag.contains("width")) {
			return true;
		}
		if (tag.contains("color")) {
			return true;
		}
		if (tag.contains("style")) {
			return true;
		}
		if (tag.contains("align")) {
			return true;
		}
		if (tag.contains("img")) {
			return true;
		}
		if (tag.contains("src")) {
			return true;
		}
		if (tag.contains("font")) {
			return true;
		}
		if (tag.contains("href")) {
			return true;
		}
		if (tag.contains("name")) {
			return true;
		}
		if (tag.contains("o:p")) {
			return true;
		}
		if (Pattern.compile("[a-zA-Z]+").matcher(tag).matches()) {
			return true;
		}
		return false;
	}

}
