/*
 * Downloads a file from a URL on a background thread into a fixed file under AppEnv's download
 * directory, reports progress to the starting activity's handler, and then asks the system to open
 * the saved file as an Android package. run() only calls downloadApk(), and every failure path
 * ends in notifyDownloadFailed(), so the UI gets one failure message per failed attempt. Only
 * ExActivity and ExBottomActivity receive messages; for any other activity the download and
 * install still run, but no messages are sent.
 */
package com.lanlador.framework.pay.crypto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.pay.ui.ExBottomActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ApkDownloadThread extends Thread {

	/**
	 * The activity whose handler receives progress, completion and failure messages; the installer
	 * is not launched from it.
	 */
	private Activity activity;
	private String url;

	public ApkDownloadThread(String downloadUrl, Activity downloadingActivity) {
		url = downloadUrl;
		activity = downloadingActivity;
	}

	private boolean downloadApk() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL obtainPicture = new URL(url);
			HttpURLConnection obtainConn = (HttpURLConnection) obtainPicture
					.openConnection();
			// Both the connect and read timeouts are 15 seconds; a stall longer than that throws
			// and ends in the failure message.
			obtainConn.setConnectTimeout(15000);
			obtainConn.setReadTimeout(15000);
			is = obtainConn.getInputStream();
			// 获得文件的总长度
			int totalLength = obtainConn.getContentLength();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			File directory = new File(AppEnv.getInstance().downloadDir);
			if (!directory.exists()) {
				directory.mkdirs();
			}

			// The target name is fixed, so each download overwrites the previous file in the same
			// directory.
			File apkFile = new File(
					AppEnv.getInstance().downloadDir + "/downloadapk.apk");
			apkFile.createNewFile();
			// 将下载流写入APK文件
			fos = new FileOutputStream(apkFile);
			byte buf[] = new byte[1024];
			int downLoadFileSize = 0;
			// Reads up to 1024 bytes per pass and sends a progress message after every chunk, so a
			// 1 MB file produces about a thousand messages.
			do {
				// 循环读取
				int numread = is.read(buf);
				if (numread < 0) {
					break;
				}
				fos.write(buf, 0, numread);
				downLoadFileSize += numread;
				// 发送进度
				Message msg = new Message();
				msg.what = 4662;
				// The percent is computed in long so that the byte count times 100 cannot overflow
				// int; for example, 512000 of 1024000 bytes gives 50. When the server sends no
				// length, getContentLength returns -1 and progress stays at 0.
				msg.arg1 = totalLength > 0 ? (int) ((long) downLoadFileSize * 100 / totalLength) : 0;
				if (activity instanceof ExActivity) {
					((ExActivity) (activity)).handler.sendMessage(msg);
				} else if (activity instanceof ExBottomActivity) {
					((ExBottomActivity) (activity)).handler.sendMessage(msg);
				}
			} while (true);
			try {
				fos.close();
				if (is != null) {
					is.close();
				}
			} catch (Exception ex) {
			}
			// 发送下载完毕消息
			Message msg = new Message();
			// Sent only after the loop has hit end of stream and the output has been closed, so
			// the completion message follows a fully written file.
			msg.what = 4673;
			if (activity instanceof ExActivity) {
				((ExActivity) (activity)).handler.sendMessage(msg);
			} else if (activity instanceof ExBottomActivity) {
				((ExBottomActivity) (activity)).handler.sendMessage(msg);
			}
			// Blocks this worker thread for half a second before the installer is launched; the UI
			// thread is not paused.
			SystemClock.sleep(500);
			// 安装程序
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = "application/vnd.android.package-archive";
			Uri uri = Uri.fromFile(apkFile);
			intent.setDataAndType(uri, type);
			// Launches from AppEnv's current activity rather than the field, so the installer
			// opens over whichever screen is in front at that moment.
			AppEnv.getInstance().currentActivity.startActivity(intent);
			try {
				is.close();
			} catch (Exception e) {
				Log.e("DownLoadThread", "##error: " + e.getMessage(), e);
			}
			return true;
		} catch (MalformedURLException e) {
			notifyDownloadFailed();
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			notifyDownloadFailed();
			e.printStackTrace();
		} catch (IOException e) {
			notifyDownloadFailed();
			e.printStackTrace();
		} catch (Exception e) {
			notifyDownloadFailed();
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception ex) {
			}
		}

		// Reached only after one of the catch blocks, so a false result always comes with a
		// failure message.
		return false;
	}

	/**
	 * Sends the failure code to the same handler that gets the progress messages; for other
	 * activity types it does nothing.
	 */
	private void notifyDownloadFailed() {
		Message msg = new Message();
		msg.what = 4660;
		if (activity instanceof ExActivity) {
			((ExActivity) (activity)).handler.sendMessage(msg);
		} else if (activity instanceof ExBottomActivity) {
			((ExBottomActivity) (activity)).handler.sendMessage(msg);
		}
	}

	@Override
	public final void run() {
		// The boolean result is discarded, so callers learn the outcome only through handler
		// messages.
		this.downloadApk();
	}
}
