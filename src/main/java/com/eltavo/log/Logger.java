/*
 * Static logging facade that sends messages to logcat only when enabled is true. Warn and error
 * messages are also appended to a file for each day under the app's external files directory,
 * whatever the flag says. After each append, trimOldLogs deletes the oldest .txt files so that at
 * most fifteen remain.
 */
package com.eltavo.log;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import kit.core.context.AppContextProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Logger {
	/**
	 * Gates only the logcat output; file writes from warn and error ignore it.
	 */
	public static boolean enabled;

	public static void debug(String tag, String msg) {
		if (enabled) {
			msg = TextUtils.isEmpty(msg) ? "msg is null" : msg;
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			msg = TextUtils.isEmpty(msg) ? "msg is null" : msg;
			Log.e(tag, msg);
		}
		// Runs even when logging is off, in which case msg was never replaced and an empty or null
		// msg is written as is.
		writeToFile("error的日志", tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			msg = TextUtils.isEmpty(msg) ? "msg is null" : msg;
			Log.i(tag, msg);
		}
	}

	public static void verbose(String tag, String msg) {
		if (enabled) {
			msg = TextUtils.isEmpty(msg) ? "msg is null" : msg;
			Log.v(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			msg = TextUtils.isEmpty(msg) ? "msg is null" : msg;
			Log.w(tag, msg);
		}
		writeToFile("warn的日志", tag, msg);
	}

	private static String logDirName = "/zhuoyoulog/";

	@SuppressLint({"SdCardPath", "SimpleDateFormat"})
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	private static String fileSuffix = ".txt";

	/**
	 * Synchronized because the two shared SimpleDateFormat instances hold mutable state, and
	 * because concurrent appends to the same file could interleave.
	 */
	private static synchronized void writeToFile(String level, String tag, String msg) {
		Date now = new Date();
		// The fixed-width yyyyMMdd name gives one file per day, and these names sort by date when
		// sorted as strings.
		String filename = dateFormat.format(now);
		String needWriteMessage = timeFormat.format(now) + " " + level + " "
				+ tag + " " + msg;

		String logdir = AppContextProvider.getContext().getExternalFilesDir("") + logDirName;
		File filedir = new File(logdir);
		if (!filedir.exists()) {
			filedir.mkdirs();
		}
		File file = new File(logdir, filename + fileSuffix);

		FileWriter fstream = null;
		BufferedWriter out = null;
		try {
			// 文件路径(加上true，就不会覆盖原来的文件)
			fstream = new FileWriter(file, true);
			out = new BufferedWriter(fstream);
			out.write(needWriteMessage);
			// 换行
			out.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the BufferedWriter flushes the buffered line and closes the FileWriter
				// it wraps, so fstream needs no separate close.
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 开始删除旧的日志
		trimOldLogs();
	}

	// 只保留最近的15个日志文件
	private static void trimOldLogs() {
		File filedir = new File(AppContextProvider.getContext().getExternalFilesDir("") + logDirName);
		if (filedir.isDirectory()) {
			File[] filelist = filedir.listFiles();
			List<String> filenames = new ArrayList<String>();
			if (filelist != null && filelist.length > 0) {
				for (int i = 0; i < filelist.length; i++) {
					String filename = filelist[i].getName();
					if (filename != null && filename.length() > 0) {
						// Any .txt file in the directory counts toward the limit, not only files
						// this class wrote.
						if (filename.endsWith(".txt")) {
							filenames.add(filename);
						}
					}
				}
			}
			if (filenames.size() > 0) {
				// A plain string sort puts the oldest day first, because the names are fixed-width
				// digit dates.
				Collections.sort(filenames);

				// With 17 files trimDate is 2, so the two oldest are deleted; with 15 or fewer it
				// is zero or negative and the loop never runs.
				int trimDate = filenames.size() - 15;
				for (int i = 0; i < trimDate; i++) {
					String filename = filenames.get(i);
					File file = new File(filedir, filename);
					file.delete();
				}
			}
		}
	}
}
