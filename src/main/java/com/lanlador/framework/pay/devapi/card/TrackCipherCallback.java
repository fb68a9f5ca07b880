/*
 * Handles the encrypted track data from a magnetic-stripe read, the step after PanCallback. It
 * copies the device serial as KSN, tracks 2 and 3 with their lengths, and the expiry date into the
 * card info that PanCallback created. It then posts a PIN prompt, empties the PIN field, resets
 * the keyboard helper and shows the PIN dialog. A failure posts a retry message, clears
 * cardSearching and restarts the card search.
 */
package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.CardDataListener;

final class TrackCipherCallback implements CardDataListener {
	//复合到父类PanCallback
	final PanCallback trackFlow;

	TrackCipherCallback(PanCallback trackFlow) {
		this.trackFlow = trackFlow;
	}

	@Override
	public void onFailure(int code, String arg1) {
		trackFlow.flow.cardThread.presenter.messenger.sendMessage(trackFlow.flow.cardThread.presenter.messenger.statusMessage("获取卡数据失败,请重试"));
		trackFlow.flow.cardThread.presenter.messenger.sendMessage(trackFlow.flow.cardThread.presenter.messenger.textMessage("获取卡数据失败,请重试"));
		trackFlow.flow.cardThread.presenter.cardSearching = false;
		trackFlow.flow.cardThread.presenter.searchCard();
	}


	@Override
	public void onCardData(String mTrack1, String mTrack2, String mTrack3,
			String mExpireDate) {
        trackFlow.flow.cardThread.presenter.cardInfo.setKsn(trackFlow.flow.cardThread.presenter.deviceSn);
        trackFlow.flow.cardThread.presenter.cardInfo.setEncTrack2(mTrack2);
        // Lengths are stored as decimal strings of the character count; for example, a
        // 40-character track gives "40". A null track gives "0" instead of calling length() on
        // null.
        if (trackFlow.flow.cardThread.presenter.cardInfo.getEncTrack2() != null) {
        	trackFlow.flow.cardThread.presenter.cardInfo.setTrack2Length(String.valueOf(trackFlow.flow.cardThread.presenter.cardInfo.getEncTrack2().length()));
		}else{
			trackFlow.flow.cardThread.presenter.cardInfo.setTrack2Length("0");
		}
        trackFlow.flow.cardThread.presenter.cardInfo.setEncTrack3(mTrack3);
        if (trackFlow.flow.cardThread.presenter.cardInfo.getEncTrack3() != null) {
        	trackFlow.flow.cardThread.presenter.cardInfo.setTrack3Length(String.valueOf(trackFlow.flow.cardThread.presenter.cardInfo.getEncTrack3().length()));
		}else{
			trackFlow.flow.cardThread.presenter.cardInfo.setTrack3Length("0");
		}
        trackFlow.flow.cardThread.presenter.cardInfo.setExpiryDate(mExpireDate);
        trackFlow.flow.cardThread.presenter.messenger.sendMessage(trackFlow.flow.cardThread.presenter.messenger.textMessage("请输入密码"));
        trackFlow.flow.cardThread.presenter.messenger.sendMessage(trackFlow.flow.cardThread.presenter.messenger.statusMessage("请输入密码"));
		// The PIN field is emptied before the dialog opens so that digits from an earlier entry do
		// not remain.
		trackFlow.flow.cardThread.presenter.pinEditText.setText("");
		trackFlow.flow.cardThread.presenter.keyboardHelper.reset();
		
		trackFlow.flow.cardThread.presenter.pinDialog.show();
	}
}
