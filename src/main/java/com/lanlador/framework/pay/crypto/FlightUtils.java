/*
 * Static helpers for the travel and account screens, built on the inherited maskMiddle for masking
 * strings. The database opener works with PrefsStore: the stored "lyjinfo" integer decides whether
 * the bundled asset is copied over the database path, and a successful copy records 4 through
 * markLyjInfoDone. The logout dialog hands its confirm action to ReloadClickListener, which runs
 * LogoutTask.
 */
package com.lanlador.framework.pay.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.storage.RegionDatabase;
import com.lanlador.framework.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public final class FlightUtils extends com.lanlador.framework.util.StringUtils {

	/** 舱位等级名称 */
	public static String getCabinName(String str) {
		// Only the first character is checked, so "Y2" maps the same as "Y", and an empty string
		// throws StringIndexOutOfBoundsException. 'B' and any unrecognised letter give the same
		// label.
		switch (str.charAt(0)) {
		case 'Y':
			return "全价舱";
		case 'F':
			return "头等舱";
		case 'C':
			return "公务舱";
		case 'B':
			return "经济舱";
		default:
			return "经济舱";
		}
	}

	/** 根据城市代码查找城市名 */
	public static String findNameByCode(ArrayList array, String code) {
		// Linear scan that returns the first match; it returns an empty string when the list is
		// null or no entry has the code. A null code throws.
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				if (code.equals(((CityInfo) array.get(i)).getCode())) {
					return ((CityInfo) array.get(i)).getCity();
				}
			}
		}
		return "";
	}

	/** 注销确认弹窗 */
	public static void showLogoutDialog() {
		UiEnv uienv = UiEnv.getInstance();
		Activity activity = uienv.getCurrentActivity();
		// The positive button "取消" only dismisses the dialog; the negative button "确认" starts the
		// logout.
		new AlertDialog.Builder(activity).setMessage("您确认要注销吗？").
				setPositiveButton("取消", new DismissClickListener())
				.setNegativeButton("确认", new ReloadClickListener()).show();
	}

	/** 打开lyjinfo数据库，必要时从assets复制 */
	public static RegionDatabase openDatabase(Context context, PrefsStore store) {
		InputStream is = null;
		FileOutputStream fos = null;
		byte[] buffer = new byte[1024];
		int count = 0;
		File file = new File(AppEnv.getInstance().dbPath);
		// A stored 3 forces a fresh copy over any existing file, while the default 2 or the done
		// value 4 copies only when the file is missing. For example, on first run the key is
		// absent, so 2 is read, the file does not exist, and the copy runs.
		if (3 == store.prefs.getInt("lyjinfo", 2)) {
			if (file.exists()) {
				file.delete();
			}
			try {
				is = context.getAssets().open("lyjinfo.db");
				fos = new FileOutputStream(file);
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
					// Flushes after every chunk of up to 1024 bytes.
					fos.flush();
				}
				fos.close();
				is.close();
				// The flag is set only after a full copy; an IOException leaves it unchanged, so
				// the next call tries again.
				store.markLyjInfoDone();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (!file.exists()) {
			try {
				is = context.getAssets().open("lyjinfo.db");
				fos = new FileOutputStream(file);
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
				store.markLyjInfoDone();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Opened at the configured path whether or not a copy happened during this call.
		return new RegionDatabase(context, AppEnv.getInstance().dbPath);
	}

	public static boolean startsWithAny(String str, String[] array) {
		// A null or empty prefix array counts as matching every string.
		if (array == null || array.length == 0) {
			return true;
		} else {
			for (int i = 0; i < array.length; i++) {
				if (str.startsWith(array[i])) {
					return true;
				}
			}
			return false;
		}
	}

	public static String cutMiddle(String str) {
		return maskMiddle(str, 6, 4);
	}

	/** 当前时间是否在08:00到22:00之间 */
	public static boolean isWithinServiceHours() {
		String time = DateUtils.formatTime(new Date(System.currentTimeMillis()));
		String arr[] = time.split(":");
		int hour = Integer.valueOf(arr[0]).intValue();
		int min = Integer.valueOf(arr[1]).intValue();
		int sec = Integer.valueOf(arr[2]).intValue();
		// Seconds since midnight. For example, 08:00:00 gives 28800, which is not greater than
		// 28800, so exactly 08:00:00 and 22:00:00 both fall outside. It needs formatTime to return
		// three colon-separated numbers, otherwise parsing throws.
		long dateSec = hour * 60 * 60 + min * 60 + sec;
		if (dateSec > 8 * 60 * 60 && dateSec < 22 * 60 * 60) {
			return true;
		} else {
			return false;
		}
	}

	public static String getShortName(String str) {
		if (str.length() >= 3) {
			return maskMiddle(str, 1, 1);
		} else {
			return maskMiddle(str, 1, 0);
		}
	}

	public static String getCodeSegment(String str) {
		return maskMiddle(str, 3, 4);
	}
}
