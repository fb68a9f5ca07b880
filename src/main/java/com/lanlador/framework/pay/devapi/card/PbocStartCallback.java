/*
 * Continues the chip-card flow once the reader returns the transaction result. It stores the ARQC
 * bytes, hex-encoded, as field 55 data on the presenter's existing card info. It then posts a PIN
 * prompt, empties the PIN field, resets the keyboard helper and shows the PIN dialog. A failure
 * posts a retry message, clears cardSearching and restarts the card search.
 */
package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.ReadEventListener;
import com.landicorp.comm.link.emv.TradeResult;
import com.landicorp.comm.util.HexUtil;

final class PbocStartCallback implements ReadEventListener {
	//复合到父类WaitingCardCallback
	final WaitingCardCallback pinFlow;
	PbocStartCallback(WaitingCardCallback pinFlow){
		this.pinFlow = pinFlow;
	}

	@Override
	public void onFailure(int  code, String arg1) {
		pinFlow.cardThread.presenter.messenger.sendMessage(pinFlow.cardThread.presenter.messenger.statusMessage("交易失败,请重试"));
		pinFlow.cardThread.presenter.messenger.sendMessage(pinFlow.cardThread.presenter.messenger.textMessage("交易失败,请重试"));
		pinFlow.cardThread.presenter.cardSearching = false;
		pinFlow.cardThread.presenter.searchCard();
	}
	/**
	 * 保存55域数据并提示输入密码
	 */
	@Override
	public void onReadEvent(TradeResult transData) {
		// cardInfo must already be non-null here; this method only adds field 55 to it and never
		// creates it.
		pinFlow.cardThread.presenter.cardInfo.setEmvTag55(HexUtil.toHex(transData.getArqc(), transData.getArqc().length));
		pinFlow.cardThread.presenter.messenger.sendMessage(pinFlow.cardThread.presenter.messenger.textMessage("请输入密码"));
		pinFlow.cardThread.presenter.messenger.sendMessage(pinFlow.cardThread.presenter.messenger.statusMessage("请输入密码"));
		pinFlow.cardThread.presenter.pinEditText.setText("");
		pinFlow.cardThread.presenter.keyboardHelper.reset();
		pinFlow.cardThread.presenter.pinDialog.show();
	}
	
}
