/*
 * Message handler for CityListActivity. It reads msg.what without acting on it, logs any exception
 * under the "CityListActivity" tag, and then passes the message to Handler's default handling.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * <p>
 * 文件名称：CityListHandler.java
 * <p>
 * 文件描述：消息处理实现
 */
 class CityListHandler extends Handler {
	final CityListActivity activity;
	
	CityListHandler(CityListActivity cityListActivity) {
		activity = cityListActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			int what = msg.what;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CityListActivity", e.toString());
		}
		super.handleMessage(msg);
	}
}
