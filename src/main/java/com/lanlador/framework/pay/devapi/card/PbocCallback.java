package com.lanlador.framework.pay.devapi.card;

import android.content.Intent;

import com.lanlador.framework.pay.model.EncryptedCardData;
import com.landicorp.comm.link.bj;

/**
 * Chip-card read step. On success it replaces the card data with a new object built from the
 * result.
 */
final class PbocCallback implements bj {
	//复合到父类WaitingCardCallback
	final WaitingCardCallback pbocFlow;
	PbocCallback(WaitingCardCallback pbocFlow){
		this.pbocFlow = pbocFlow;
	}
	public void a(int code, String arg1) {
		pbocFlow.cardThread.payPage.messenger.sendMessage(pbocFlow.cardThread.payPage.messenger.statusMessage("读取卡数据失败,请重试"));
		pbocFlow.cardThread.payPage.messenger.sendMessage(pbocFlow.cardThread.payPage.messenger.promptMessage("读取卡数据失败,请重试"));
		pbocFlow.cardThread.payPage.cardSearching = false;
		pbocFlow.cardThread.payPage.searchCard();
	}

	//EMV流程成功完成
	public void a(com.landicorp.c.a.a.o result) {
		pbocFlow.cardThread.payPage.cardInfo = new EncryptedCardData();
        pbocFlow.cardThread.payPage.cardInfo.setMaskedPan(result.b());
    	pbocFlow.cardThread.payPage.cardInfo.setMemo(pbocFlow.cardThread.payPage.memo);
    	// Pay type 3 only returns the card data, with result code 273, and sets no key, track or
    	// tag fields.
    	if (pbocFlow.cardThread.payPage.payType == 3) {
    		Intent data = pbocFlow.cardThread.payPage.activity.getIntent();  
        	data.putExtra("cardinfo", pbocFlow.cardThread.payPage.cardInfo);  
        	pbocFlow.cardThread.payPage.activity.setResult(273, data);  
        	pbocFlow.cardThread.payPage.activity.finish(); 
		}else{
	        pbocFlow.cardThread.payPage.cardInfo.setKsn(pbocFlow.cardThread.payPage.deviceSn);
	        pbocFlow.cardThread.payPage.cardInfo.setEncTrack2(result.c());
	        // Track 3 is always empty on this path, so its length is fixed at "0".
	        pbocFlow.cardThread.payPage.cardInfo.setEncTrack3("");
	        if (pbocFlow.cardThread.payPage.cardInfo.getEncTrack2() != null) {
	        	pbocFlow.cardThread.payPage.cardInfo.setTrack2Length(String.valueOf(pbocFlow.cardThread.payPage.cardInfo.getEncTrack2().length()));
			}else{
				pbocFlow.cardThread.payPage.cardInfo.setTrack2Length("0");
			}
	        
	        pbocFlow.cardThread.payPage.cardInfo.setTrack3Length("0");
	        pbocFlow.cardThread.payPage.cardInfo.setEmvTag14(result.d());
			// A null tag 23 value is stored as an empty string.
			pbocFlow.cardThread.payPage.cardInfo.setEmvTag23(result.e() == null?"":result.e());
		}
	}
}
