package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.cd;

/**
 * Track-data step that follows PanCallback. It fills in the card data that PanCallback created, so
 * it must run after that step.
 */
final class TrackCipherCallback implements cd {
	//复合到父类PanCallback
	final PanCallback trackFlow;

	TrackCipherCallback(PanCallback trackFlow) {
		this.trackFlow = trackFlow;
	}

	@Override
	public void a(int code, String arg1) {
		trackFlow.flow.cardThread.payPage.messenger.sendMessage(trackFlow.flow.cardThread.payPage.messenger.statusMessage("获取卡数据失败,请重试"));
		trackFlow.flow.cardThread.payPage.messenger.sendMessage(trackFlow.flow.cardThread.payPage.messenger.promptMessage("获取卡数据失败,请重试"));
		trackFlow.flow.cardThread.payPage.cardSearching = false;
		trackFlow.flow.cardThread.payPage.searchCard();
	}


	@Override
	public void a(String mTrack1, String mTrack2, String mTrack3,
			String mExpireDate) {
        trackFlow.flow.cardThread.payPage.cardInfo.setKsn(trackFlow.flow.cardThread.payPage.deviceSn);
        trackFlow.flow.cardThread.payPage.cardInfo.setEncTrack2(mTrack2);
        // A null track leaves the length as "0" instead of failing. Otherwise the length is the
        // character count of the encrypted string: 48 characters gives "48".
        if (trackFlow.flow.cardThread.payPage.cardInfo.getEncTrack2() != null) {
        	trackFlow.flow.cardThread.payPage.cardInfo.setTrack2Length(String.valueOf(trackFlow.flow.cardThread.payPage.cardInfo.getEncTrack2().length()));
		}else{
			trackFlow.flow.cardThread.payPage.cardInfo.setTrack2Length("0");
		}
        trackFlow.flow.cardThread.payPage.cardInfo.setEncTrack3(mTrack3);
        if (trackFlow.flow.cardThread.payPage.cardInfo.getEncTrack3() != null) {
        	trackFlow.flow.cardThread.payPage.cardInfo.setTrack3Length(String.valueOf(trackFlow.flow.cardThread.payPage.cardInfo.getEncTrack3().length()));
		}else{
			trackFlow.flow.cardThread.payPage.cardInfo.setTrack3Length("0");
		}
        trackFlow.flow.cardThread.payPage.cardInfo.setExpiryDate(mExpireDate);
        trackFlow.flow.cardThread.payPage.messenger.sendMessage(trackFlow.flow.cardThread.payPage.messenger.promptMessage("请输入密码"));
        trackFlow.flow.cardThread.payPage.messenger.sendMessage(trackFlow.flow.cardThread.payPage.messenger.statusMessage("请输入密码"));
		// Clears any earlier PIN input and keyboard state before the PIN dialog opens.
		trackFlow.flow.cardThread.payPage.pinEditText.setText("");
		trackFlow.flow.cardThread.payPage.keyboardHelper.reset();
		
		trackFlow.flow.cardThread.payPage.pinDialog.show();
	}
}
