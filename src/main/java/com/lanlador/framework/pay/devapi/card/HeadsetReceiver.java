/*
 * Reacts to headset-jack plug broadcasts for the card reader. An unplug (state 0) disconnects a
 * connected reader. A plug (state 1) posts an inserted notice and asks the presenter to connect,
 * but only when the reader exists and is not yet connected.
 */
package com.lanlador.framework.pay.devapi.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetReceiver extends BroadcastReceiver {
	private CardReadPresenter payPage;

	public HeadsetReceiver(CardReadPresenter page) {
		payPage = page;
	}

	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.HEADSET_PLUG")) {
			// A missing state extra yields -1, which matches neither case, so the broadcast is
			// ignored.
			switch (intent.getIntExtra("state", -1)) {
			case 0:
				if(payPage.cardReader != null && payPage.isConnected())payPage.cardReader.disconnect();
				break;
			case 1:
				if(payPage.cardReader != null && !payPage.isConnected()){
					try {
						payPage.messenger.sendMessage(payPage.messenger.textMessage("刷卡器已插入"));
						payPage.messenger.sendMessage(payPage.messenger.statusMessage("刷卡器已插入"));
						payPage.connectDevice();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}
}
