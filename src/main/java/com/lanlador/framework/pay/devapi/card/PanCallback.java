package com.lanlador.framework.pay.devapi.card;

import android.content.Intent;

import com.lanlador.framework.pay.model.EncryptedCardData;
import com.landicorp.comm.link.bx;

/**
 * Card-number step of the card flow. On success it builds new card data and then requests the
 * track data.
 */
final class PanCallback implements bx {
	//复合到父类WaitingCardCallback
	final WaitingCardCallback flow;
	PanCallback(WaitingCardCallback flow) {
		this.flow = flow;
	}

	@Override
	public void a(int code, String arg1) {
		flow.cardThread.payPage.messenger.sendMessage(flow.cardThread.payPage.messenger.statusMessage("获取卡号失败,请重试"));
		flow.cardThread.payPage.messenger.sendMessage(flow.cardThread.payPage.messenger.promptMessage("获取卡号失败,请重试"));
		// Cleared before searchCard so that a new search can start after the failure.
		flow.cardThread.payPage.cardSearching = false;
		flow.cardThread.payPage.searchCard();
	}

	@Override
	public void a(String mPan) {
		flow.cardThread.payPage.cardInfo = new EncryptedCardData();
		String pan = mPan;
		flow.cardThread.payPage.cardInfo.setMaskedPan(pan);
    	flow.cardThread.payPage.cardInfo.setMemo(flow.cardThread.payPage.memo);
    	// Pay type 3 returns the card data to the calling activity with result code 273.
    	if (flow.cardThread.payPage.payType == 3) {
    		Intent data = flow.cardThread.payPage.activity.getIntent();  
        	data.putExtra("cardinfo", flow.cardThread.payPage.cardInfo);  
        	flow.cardThread.payPage.activity.setResult(273, data);  
        	flow.cardThread.payPage.activity.finish(); 
    	}
		//获取加密的磁道数据
		flow.cardThread.payPage.cardReader.a(new TrackCipherCallback(this));
	}
	
}
