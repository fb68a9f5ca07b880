/*
 * Collects static helpers for text masking and card grouping, dates, unique keys, version
 * comparison, screen size, files, and cached image download.
 */
package com.lanlador.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * General helpers (text, version, screen, image files), called through pay.crypto.FlightUtils.
 */
public class StringUtils {

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	public static boolean matchesRegex(String text, String regex) {
		// Pattern.matches must match the whole text, not just part of it.
		return Pattern.matches(regex, text);
	}

	/** Keeps {@code head} leading and {@code tail} trailing characters and stars the rest. */
	public static String maskMiddle(String text, int head, int tail) {
		// Text no longer than head + tail comes back unchanged. Otherwise "1234567890" with head 3
		// and tail 2 becomes "123*****90".
		if (text.length() <= head + tail) {
			return text;
		}
		StringBuilder masked = new StringBuilder(text.substring(0, head));
		for (int i = head + tail; i < text.length(); i++) {
			masked.append('*');
		}
		return masked.append(text.substring(text.length() - tail)).toString();
	}

	/** 卡号每4位空一格，如 6222 0212 3456 7890 */
	public static String formatCardNo(String cardNo) {
		StringBuilder formatted = new StringBuilder();
		for (int i = 0; i < cardNo.length(); i++) {
			// A space goes before every fourth character after the first, so "1234567890" becomes
			// "1234 5678 90".
			if (i > 0 && i % 4 == 0) {
				formatted.append(' ');
			}
			formatted.append(cardNo.charAt(i));
		}
		return formatted.toString();
	}

	public static String getCurrentDateString() {
		return DateUtils.formatDate(new Date());
	}

	/** A fresh key that ties the requests of one bill-pay selection together. */
	public static String createUniqueKey() {
		// A random UUID with its dashes removed, which leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void reportEvent(String event) {
		Log.i("event", event);
	}

	/** versionName of the installed app, "" if the package manager does not know it. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Whether the server's final version is newer than the installed one, compared number by number ("1.10" > "1.9"). */
	public static boolean needsUpdate(Context context, String finalVersion) {
		// Missing parts count as 0, so "1.2" against an installed "1.2.0" is equal and returns
		// false.
		String[] latest = finalVersion.split("\\.");
		String[] installed = getVersionName(context).split("\\.");
		for (int i = 0; i < Math.max(latest.length, installed.length); i++) {
			int diff = versionPart(latest, i) - versionPart(installed, i);
			if (diff != 0) {
				return diff > 0;
			}
		}
		return false;
	}

	private static int versionPart(String[] parts, int index) {
		if (index >= parts.length) {
			return 0;
		}
		// Non-digits are stripped, so "2b" counts as 2 and "rc" as 0. A part with more digits than
		// an int can hold throws NumberFormatException.
		String digits = parts[index].replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	public static float dpToPx(Activity activity, int dp) {
		return dp * activity.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static void deleteFile(String path) {
		// The result of delete is ignored, so a missing file causes no error.
		new File(path).delete();
	}

	/** Largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		// For a 4000x3000 image with a 1000x700 request, 2 passes, 4 passes (1000x750), and 8
		// fails, so the result is 4.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * The image at {@code url}, kept in the folder {@code dir} under the MD5 of the URL: a kept
	 * copy is read from there, otherwise it is downloaded into it. Null if it can't be had.
	 */
	public static Bitmap loadBitmap(String url, String dir) {
		// The file name is the MD5 of the URL bytes in the default charset, so each URL maps to
		// one cached file.
		File file = new File(dir, HashUtil.hexDigest(url.getBytes()));
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Connect and read timeouts of 60 seconds each.
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(60000);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int count; (count = in.read(buffer)) != -1;) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				// The partial file is removed so that a later call does not decode a cut-off
				// download.
				file.delete();
				return null;
			}
		}
		// decodeFile returns null if the file is not a decodable image.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
