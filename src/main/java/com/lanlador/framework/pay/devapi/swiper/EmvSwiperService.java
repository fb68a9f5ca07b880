/*
 * Wraps a CSwiper card reader behind the DeviceApi operations. The constructor copies trade
 * settings out of a map, and openDevice creates the reader and the key store. getKsn and
 * searchCard each start a thread that reads and writes this object's package-visible fields,
 * including the plain flags reading, transacting and cancelled. openDevice must run first, because
 * those threads use swiper and keyStore.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.itron.android.lib.Logger;
import com.itron.cswiper4.CSwiper;

import java.util.Map;

/**
 * 通过刷卡器实现EMV刷卡功能
 *
 */
public class EmvSwiperService extends DeviceApi{
	private SwiperStateListener callback;
	Activity activity;
	CSwiper swiper;
	int mode;
	SwipeMessenger handler;
	int fromAct;
	PayGateway config;
	EncryptedCardData payApi;
	String tradeNo;

	int payType;

	String price = "";
	PrefsStore keyStore;

	int accountPay;
	String cardNumber = "";
	String memo = "";
	
	/**
	 * Every key is optional, and a missing key leaves the field's default. Numeric keys go through
	 * Integer.parseInt, so a value such as "abc" throws NumberFormatException out of the
	 * constructor.
	 */
	public EmvSwiperService(Activity act, int mode,SwipeMessenger handler,Map params) {
		this.activity = act;
		this.mode = mode;
		this.handler = handler;
		config = AppEnv.getInstance().cacheStore;
		if(params.containsKey("fromAct"))
			this.fromAct = Integer.parseInt(String.valueOf(params.get("fromAct")));
		if(params.containsKey("trade_no"))
			this.tradeNo = String.valueOf(params.get("trade_no"));

		if(params.containsKey("type"))
			this.payType = Integer.parseInt(String.valueOf(params.get("type")));
		if(params.containsKey("price"))
			this.price = String.valueOf(params.get("price"));

		if(params.containsKey("isAccountpay"))
			this.accountPay = Integer.parseInt(String.valueOf(params.get("isAccountpay")));
		if(params.containsKey("cardnumber"))
			this.cardNumber = String.valueOf(params.get("cardnumber"));
		if(params.containsKey("memo"))
			this.memo = String.valueOf(params.get("memo"));
	}

	@Override
	public final void openDevice() {
		Message msg = handler.stateMessage(1);
		handler.sendMessage(msg);
		callback = new SwiperStateListener(this);
		swiper = CSwiper.GetInstance(activity, callback);
		Logger.getInstance(EmvSwiperService.class).setDebug(true);
		handler.sendMessage(handler.statusMessage("请插入刷卡器..."));
		keyStore = new PrefsStore(activity);


	}


	@Override
	public final boolean isConnected() {
		if (this.swiper != null)
			return this.swiper .isDevicePresent();
		return false;
	}

	/**
	 * KsnReaderThread sets reading while it polls, so a second getKsn does nothing. ksn stays
	 * empty until the reader returns one.
	 */
	boolean reading = false;
	String ksn = "";


	@Override
	public final void getKsn() {
		new KsnReaderThread(this).start();
	}
	
	boolean transacting = false;
	@Override
	public final void searchCard() {
		if(mode==2){
			new EmvTransactionThread(this).start();
		}else{
			Log.w("AICEmvSwiperService", "invaild logic");
		}
	}

	boolean cancelled = false;
	@Override
	public final void closeDevice() {
		// Nothing shown resets cancelled. After close, a polling KsnReaderThread leaves its loop,
		// and any later getKsn returns without acting.
		cancelled = true;
		if(swiper != null){
			swiper.deleteCSwiper();
			swiper = null; //内存回收
		}
	}
	

	
}
