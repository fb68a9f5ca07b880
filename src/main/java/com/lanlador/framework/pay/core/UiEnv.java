/*
 * A static navigation layer. AppEnv.init supplies the page map, the root pages and the application
 * context. Each page calls register when it is created and unregister when it is destroyed, and
 * openPage turns a page number into an Activity class through the map. The pages list is the only
 * record of what is open: the lookups and finishOtherPages read it, and AppEnv.currentActivity
 * mirrors its last entry. None of it is synchronized.
 */
package com.lanlador.framework.pay.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.pay.ui.ExBottomActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Navigation by page number: the page map (number to Activity class name, from AppEnv.init), the open
 * pages in the order they were opened, user messages and the update dialog.
 */
public class UiEnv {
	private static final UiEnv instance = new UiEnv();
	static Map<Integer, String> pageMap;
	static Context appContext;
	/** Open pages, oldest first. */
	static final ArrayList<Activity> pages = new ArrayList<Activity>();
	/** Root pages (from AppEnv.init): one that is open is brought back to the front rather than made again. */
	static int[] rootPages = {};

	public UiEnv() {
	}

	public static UiEnv getInstance() {
		return instance;
	}

	/** Opens page {@code page} from the page on top, with the extras (may be null). */
	public static void openPage(int page, Bundle extras) {
		Context from = getCurrentActivity();
		Intent intent = pageIntent(page, extras);
		// With no page open, the activity is started from the application context, and Android
		// then requires FLAG_ACTIVITY_NEW_TASK.
		if (from == null) {
			from = appContext;
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	/** Opens page {@code page} from the page on top, which gets the result under requestCode. */
	public static void openPageForResult(int page, Bundle extras, int requestCode) {
		// This needs an open page: with none, getCurrentActivity returns null and the call throws.
		getCurrentActivity().startActivityForResult(pageIntent(page, extras), requestCode);
	}

	private static Intent pageIntent(int page, Bundle extras) {
		// An unmapped number throws at once instead of building an intent that names no class.
		String className = pageMap.get(page);
		if (className == null) {
			throw new IllegalArgumentException("no page " + page);
		}
		Intent intent = new Intent();
		intent.setClassName(appContext.getPackageName(), className);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// CLEAR_TOP with SINGLE_TOP finishes the pages above an open root page and hands it the
		// intent, instead of creating a second instance.
		for (int root : rootPages) {
			if (root == page) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		}
		return intent;
	}

	/** Called by a page when it is created (and by a root page when it comes back to the front). */
	public static void register(Activity activity) {
		// Removing first keeps each page in the list once, so a root page that registers again
		// when it comes back moves to the end instead of appearing twice.
		pages.remove(activity);
		pages.add(activity);
		AppEnv.getInstance().currentActivity = activity;
	}

	/** Called by a page when it is destroyed. */
	public static void unregister(Activity activity) {
		pages.remove(activity);
		// Points at the new top page, or null once the last page is gone.
		AppEnv.getInstance().currentActivity = getCurrentActivity();
	}

	/** The open page with this number that was opened last, or null. */
	public static Activity findActivity(int page) {
		// Matches class names from newest to oldest, so when a page is open twice the later one is
		// returned; an unmapped number gives a null name that never matches.
		String className = pageMap.get(page);
		for (int i = pages.size() - 1; i >= 0; i--) {
			if (pages.get(i).getClass().getName().equals(className)) {
				return pages.get(i);
			}
		}
		return null;
	}

	/** The page opened last that is still open, or null. */
	public static Activity getCurrentActivity() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	/** The number of the page on top, or -1. */
	public static int getCurrentPage() {
		Activity top = getCurrentActivity();
		if (top != null) {
			// A reverse lookup by class name: if two numbers map to the same class, whichever the
			// map iterates first is returned.
			for (Map.Entry<Integer, String> entry : pageMap.entrySet()) {
				if (entry.getValue().equals(top.getClass().getName())) {
					return entry.getKey();
				}
			}
		}
		return -1;
	}

	/** Finishes every open page but the one on top. */
	public static void finishOtherPages() {
		Activity top = getCurrentActivity();
		// Iterates over a copy, so that unregister changing pages cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(pages)) {
			if (activity != top) {
				activity.finish();
			}
		}
	}

	/** Shows a short message; the arguments are not used. */
	public static void showMessage(Context context, String message, Object... args) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Offers the update described by memo. "Update" sends 4661 (start the download) to the page's
	 * handler; "later" sends 4663 (go on), and for a forced update "exit" closes the page instead.
	 */
	public static void showUpdateDialog(final Context context, final boolean enforce, String memo, String url) {
		// The dialog cannot be cancelled, so Back and taps outside it do not close it; only the
		// two buttons do.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("版本更新").setMessage(memo)
				.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				send(context, 4661);
			}
		});
		builder.setNegativeButton(enforce ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A forced update cannot go on: this button finishes the page, which requires the
				// context to be an Activity.
				if (enforce) {
					((Activity) context).finish();
				} else {
					send(context, 4663);
				}
			}
		});
		builder.show();
	}

	private static void send(Context context, int what) {
		// Only the two base page types have a handler; for any other context the message is
		// dropped.
		Handler handler = null;
		if (context instanceof ExActivity) {
			handler = ((ExActivity) context).handler;
		} else if (context instanceof ExBottomActivity) {
			handler = ((ExBottomActivity) context).handler;
		}
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
