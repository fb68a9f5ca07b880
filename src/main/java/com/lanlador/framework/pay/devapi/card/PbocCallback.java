/*
 * Handles the end of a chip-card read and builds a new EncryptedCardData with the returned masked
 * PAN and the memo. For payType 3, the card info goes back to the calling activity under the
 * cardinfo extra with result code 273, and the activity finishes. Otherwise it fills the encrypted
 * fields from the card data and the device serial. A failure posts a retry message, clears
 * cardSearching and restarts the card search.
 */
package com.lanlador.framework.pay.devapi.card;

import android.content.Intent;

import com.lanlador.framework.pay.model.EncryptedCardData;
import com.landicorp.comm.link.WriteEventListener;
import com.landicorp.comm.link.emv.CardData;

final class PbocCallback implements WriteEventListener {
	//复合到父类WaitingCardCallback
	final WaitingCardCallback pbocFlow;
	PbocCallback(WaitingCardCallback pbocFlow){
		this.pbocFlow = pbocFlow;
	}
	public void onFailure(int code, String arg1) {
		pbocFlow.cardThread.presenter.messenger.sendMessage(pbocFlow.cardThread.presenter.messenger.statusMessage("读取卡数据失败,请重试"));
		pbocFlow.cardThread.presenter.messenger.sendMessage(pbocFlow.cardThread.presenter.messenger.textMessage("读取卡数据失败,请重试"));
		pbocFlow.cardThread.presenter.cardSearching = false;
		pbocFlow.cardThread.presenter.searchCard();
	}

	//EMV流程成功完成
	public void onWriteEvent(CardData result) {
		pbocFlow.cardThread.presenter.cardInfo = new EncryptedCardData();
        pbocFlow.cardThread.presenter.cardInfo.setMaskedPan(result.getPan());
    	pbocFlow.cardThread.presenter.cardInfo.setMemo(pbocFlow.cardThread.presenter.memo);
    	if (pbocFlow.cardThread.presenter.payType == 3) {
    		Intent data = pbocFlow.cardThread.presenter.activity.getIntent();  
        	data.putExtra("cardinfo", pbocFlow.cardThread.presenter.cardInfo);  
        	pbocFlow.cardThread.presenter.activity.setResult(273, data);  
        	pbocFlow.cardThread.presenter.activity.finish(); 
		}else{
	        pbocFlow.cardThread.presenter.cardInfo.setKsn(pbocFlow.cardThread.presenter.deviceSn);
	        pbocFlow.cardThread.presenter.cardInfo.setEncTrack2(result.getTrack2());
	        // On this path track 3 is always recorded empty with length 0. Any track 3 value the
	        // card returns goes into tag 23 below instead.
	        pbocFlow.cardThread.presenter.cardInfo.setEncTrack3("");
	        // The length is the character count of the track 2 string; for example, a 48-character
	        // string gives "48". A null track records "0".
	        if (pbocFlow.cardThread.presenter.cardInfo.getEncTrack2() != null) {
	        	pbocFlow.cardThread.presenter.cardInfo.setTrack2Length(String.valueOf(pbocFlow.cardThread.presenter.cardInfo.getEncTrack2().length()));
			}else{
				pbocFlow.cardThread.presenter.cardInfo.setTrack2Length("0");
			}
	        
	        pbocFlow.cardThread.presenter.cardInfo.setTrack3Length("0");
	        pbocFlow.cardThread.presenter.cardInfo.setEmvTag14(result.getExpiry());
			// A null track 3 is stored as an empty string rather than null.
			pbocFlow.cardThread.presenter.cardInfo.setEmvTag23(result.getTrack3() == null?"":result.getTrack3());
		}
	}
}
