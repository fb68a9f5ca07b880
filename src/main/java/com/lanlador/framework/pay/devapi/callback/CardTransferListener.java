/*
 * Receives card reader callbacks for magnetic swipes and chip (EMV) transactions and turns the
 * card data into a string map passed to BtDfbService.onCardRead. Swipe results are handed to a new
 * SwipTask thread. Chip online requests are handled inline: the TLV data are packed, second
 * issuance is requested, and the map is submitted with code 1. Chip prompts for PIN entry,
 * application selection and amount confirmation all cancel the EMV flow, so chip data are
 * submitted only from the online step. requestPin is called separately and submits an encrypted
 * PIN block with code 0.
 */
package com.lanlador.framework.pay.devapi.callback;

import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

 /**
 * 刷卡监听器,应用程序回调
 * 
 */

public final class CardTransferListener implements SwipEmvListener {

	/**
	 * Supplies cardReader, messenger, payType and price to every callback; SwipTask also reaches
	 * the service through this field.
	 */
	final BtDfbService owner;
	private String tag ;
		
	public CardTransferListener(BtDfbService owner) {
		this.owner=owner;
		this.tag = "ResponseTransferListener";
	}



	/**
	 * 输入PIN码
	 * 
	 * @return
	 */
	private PinInputEvent promptPin(String cardNumber, BigDecimal amount) {
		PinInputEvent pin = null;
		StringBuffer prompt = new StringBuffer();


		// "#.00" forces two decimals but no integer digit, so 12.5 prints "12.50" and zero prints
		// ".00".
		DecimalFormat df = new DecimalFormat("#.00");
		prompt.append("消费金额为:" + df.format(amount) + "\n请输入交易密码:");
		// Whatever startPinInput returns is passed straight back; a null here makes requestPin
		// submit nothing.
		pin = owner.cardReader.startPinInput(cardNumber,prompt.toString());//pin 输入事件
		
		
		return pin;
	}

	/**
	 * 取消操作
	 */
	@Override
	public void onCancel() {
		owner.messenger.sendMessage(owner.messenger.textMessage("用户撤销刷卡操作"));
	}

	/**
	 * 芯片卡交易中止
	 */
	@Override
	public void onError(EmvTransController controller, Exception e) {
		new StringBuilder(String.valueOf(e.getMessage())).append(",1");
		owner.messenger.sendMessage(owner.messenger.textMessage("芯片卡交易中止:" + String.valueOf(e.getMessage())));
	}

	/**
	 * qpboc交易结束
	 */
	@Override
	public void onTransInfo(EmvTransInfo trnsDetail) {
		new StringBuilder("onQpbocFinished,qpboc交易结束:").append(trnsDetail.externalToString()).append(",3");

	}

	@Override
	public void onEmvFinished(boolean isSuccess, EmvTransInfo arg1) {
		new StringBuilder("onEmvFinished,emv交易结束:").append(arg1.externalToString()).append(",3");
	}

	/**
	 * 芯片交易要求上行数据
	 */
	@Override
	public void onRequestOnline(EmvTransController controller, EmvTransInfo context) {
		new StringBuilder("onRequestOnline,controller:").append(controller).append(",context:").append(context).append(0);

		Map<String, String> dict = new HashMap<String, String>();
		//磁条信息
		SwipResult magResult = owner.cardReader.getSwipResult(1);
		if(magResult.getSecondTrackData() != null ){
			dict.put("encTrack2Eq", StringCodec.hexToUtf8(ISOUtils.hexString(magResult.getSecondTrackData())));//第二磁道
		}
		dict.put("maskedPAN", context.getCardNo());
		
		//IC卡信息
		TLVPackage tlvp = context.setExternalInfoPackage(DeviceControllerImpl.codes);
		dict.put("5F24", tlvp.getString(24356));
		dict.put("5F34", tlvp.getString(24372) == null ? "" : "0" + tlvp.getString(24372));
		
		
		// Deleting the two copied tags before pack() keeps them out of encOnlineMessage, so they
		// travel only as separate fields.
		tlvp.deleteByTag(24356);//卡有效期 (5F24)
		tlvp.deleteByTag(24372);// 序列号 (5F34)
		dict.put("encOnlineMessage", ISOUtils.hexString(tlvp.pack()));//加密的交易信息
		
		// epb is added only when the chip flow captured an online PIN.
		if(context.getOnLinePin()!=null){
			dict.put("epb", ISOUtils.hexString(context.getOnLinePin()));//加密PIN
		}

	 // Second issuance is requested with response code "00" before the map is submitted to the
	 // service.
	 SecondIssuanceRequest request = new SecondIssuanceRequest();
	request.setAuthorisationResponseCode("00");
	 controller.secondIssuance(request);
		BtDfbService.onCardRead(owner, 1, dict);//提交上送数据
	}

	/**
	 * 芯片交易发送输入密码指令
	 */
	@Override
	public void onRequestPinEntry(EmvTransController controller, EmvTransInfo context) {
	// PIN entry requested by the chip flow is not supported here and ends the EMV transaction.
	controller.cancelEmv();
	}

	/**
	 * 芯片交易要求用户选择应用
	 */
	@Override
	public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo context) {
		controller.cancelEmv();
	}

	/**
	 * 芯片交易要求确认交易金额
	 */
	@Override
	public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo arg1) {
		controller.cancelEmv();
	}

	/**
	 * 交易降级(不支持)
	 */
	@Override
	public void onFallback(EmvTransInfo fallbckInfo) {
	}

	/**
	 * 设备上的刷卡模块接收到刷卡信息
	 */
	@Override
	public void onSwipeResult(SwipResult swipRslt, BigDecimal amt) {
		new StringBuilder("onSwipMagneticCard,swipRslt:").append(swipRslt).append(",amt:").append(amt).append(",swipFlag:").append(0);
		// Decoding and power-off run on a separate thread, so this callback returns at once.
		new Thread(new SwipTask(this, swipRslt)).start();
	}



	/**
	 * Does nothing until the reader has connection parameters; payType 1 shows an amount of zero
	 * instead of price, and only a non-null PIN event leads to an onCardRead call.
	 */
	public void requestPin(String cardNumber) {

		PinInputEvent pin;
		if (owner.cardReader.getConnParams() != null) {
			if (owner.payType == 1) {
				pin = promptPin(cardNumber, new BigDecimal(0));//交易密码输入
			} else {
				pin = promptPin(cardNumber, new BigDecimal(owner.price));
			}

			if (pin != null) {
				Map<String, String> dict = new HashMap<String, String>();
				dict.put("epb", ISOUtils.hexString(pin.getEncrypPin()));//字串形式加密密码
				BtDfbService.onCardRead(owner, 0, dict);
			}
		}
	}

}
