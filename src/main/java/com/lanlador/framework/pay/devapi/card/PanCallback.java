/*
 * Receives the masked card number from a swiped card and starts a fresh EncryptedCardData for it,
 * carrying the presenter's memo. When payType is 3, the card info goes back to the calling
 * activity as the cardinfo extra with result code 273, and the activity finishes. Otherwise it
 * asks the reader for encrypted track data, which TrackCipherCallback handles. On failure it posts
 * a retry message, clears cardSearching and restarts the card search.
 */
package com.lanlador.framework.pay.devapi.card;

import android.content.Intent;

import com.lanlador.framework.pay.model.EncryptedCardData;
import com.landicorp.comm.link.MessageListener;
import com.landicorp.comm.link.emv.CardCheckParams;

final class PanCallback implements MessageListener {
	//复合到父类WaitingCardCallback
	final WaitingCardCallback flow;
	PanCallback(WaitingCardCallback flow) {
		this.flow = flow;
	}

	@Override
	public void onFailure(int code, String arg1) {
		flow.cardThread.presenter.messenger.sendMessage(flow.cardThread.presenter.messenger.statusMessage("获取卡号失败,请重试"));
		flow.cardThread.presenter.messenger.sendMessage(flow.cardThread.presenter.messenger.textMessage("获取卡号失败,请重试"));
		flow.cardThread.presenter.cardSearching = false;
		flow.cardThread.presenter.searchCard();
	}

	@Override
	public void onMessage(String mPan) {
		// A new object replaces the card data from any earlier swipe, so no fields from a previous
		// card carry over.
		flow.cardThread.presenter.cardInfo = new EncryptedCardData();
		String pan = mPan;
		flow.cardThread.presenter.cardInfo.setMaskedPan(pan);
    	flow.cardThread.presenter.cardInfo.setMemo(flow.cardThread.presenter.memo);
    	if (flow.cardThread.presenter.payType == 3) {
    		Intent data = flow.cardThread.presenter.activity.getIntent();  
        	data.putExtra("cardinfo", flow.cardThread.presenter.cardInfo);  
        	flow.cardThread.presenter.activity.setResult(273, data);  
        	flow.cardThread.presenter.activity.finish(); 
        	return;
    	}
		//获取加密的磁道数据
		flow.cardThread.presenter.cardReader.checkCard(new CardCheckParams(), new TrackCipherCallback(this));
	}
	
}
